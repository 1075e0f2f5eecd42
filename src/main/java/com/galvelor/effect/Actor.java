/*
 * Declares the operations that BallSprite, SkillSprite and TargetFinder call on effectManager.
 * They start, move and remove effects by skill id, spawn one-off effects, report pause state and
 * the ball holder, and look up sprites by kind and index. Callers pass world positions x, y and z
 * as ints, and sides, lanes and kinds as bytes.
 */
package com.galvelor.effect;

public interface Actor {
    public abstract boolean isReady();

    public abstract void attachTo(Sprite sprite, byte kind);

    public abstract void shootBall(Sprite sprite, int shot[]);

    public abstract byte getFormation(byte side);

    /**
     * TargetFinder casts the result to Person and reads its x and z, so for the kinds it asks
     * about it expects a Person back.
     */
    public abstract Sprite findSprite(byte kind, boolean value, byte index);

    public abstract int getLaneZ(byte lane, byte element);

    public abstract void setStateOf(byte kind, SpriteState spriteState);

    public abstract void spawnEffect(byte kind, int effectId, byte direction, int x, int y,
    		int z);

    public abstract void setState(SpriteState spriteState);

    public abstract void playSound(int soundId);

    public abstract byte pickLane(int z, boolean userSide);

    public abstract void setTargetPoint(int x, int z, int radius);

    /**
     * BallSprite calls this on every update, paused or not, so the effect keeps to the ball's
     * position.
     */
    public abstract void updateEffect(int skillId, int x, int y, int z);

    public abstract void startEffect(int skillId, int power, int x, int y, int z,
    		byte direction, byte side, byte facing, byte animState);

    public abstract byte getResult();

    public abstract void takePossession(byte side);

    public abstract void setTarget(SpriteState spriteState);

    public abstract void removeEffect(int skillId);

    public abstract int[] getTargetPoint();

    public abstract boolean hasPossession(byte side);

    public abstract void reset();

    public abstract SpriteState getKeeper(byte side);

    public abstract int[] getBallPosition();

    public abstract int getDifficulty(byte side);

    public abstract boolean isPaused();

    public abstract Sprite getBallSprite();

    public abstract byte getMatchState();

    /**
     * Returns the player holding the ball as a SpriteState, or null while no one holds it, which
     * BallSprite's call checks.
     */
    public abstract SpriteState getHolder();

    public abstract byte getMatchPhase();

    public abstract long getTime();

    public abstract byte getDrift();

    public abstract boolean isVisible();

    public abstract void advance();

    public abstract boolean isFinished();
}
