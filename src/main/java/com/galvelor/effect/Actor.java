package com.galvelor.effect;

/**
 * Its method names match the calls made on effectManager by BallSprite, SkillSprite and
 * TargetFinder, so renaming one here means renaming those calls.
 */
public interface Actor {
    public abstract boolean isReady();

    public abstract void attachTo(Sprite sprite, byte kind);

    public abstract void attachWithOffsets(Sprite sprite, int offsets[]);

    public abstract byte getSpeedOf(byte kind);

    public abstract Sprite findSprite(byte kind, boolean value, byte index);

    public abstract int getIndex(byte first, byte second);

    public abstract void setStateOf(byte kind, SpriteState spriteState);

    public abstract void spawnEffect(byte kind, int i, byte direction, int j, int k,
    		int l);

    public abstract void setState(SpriteState spriteState);

    public abstract void playSound(int soundId);

    public abstract byte getDelayOf(int i, boolean value);

    public abstract void placeBall(int i, int j, int k);

    public abstract void updateEffect(int i, int j, int k, int l);

    /**
     * Five ints then four bytes, all positional. Swapping two arguments of the same type still
     * compiles.
     */
    public abstract void startEffect(int i, int j, int k, int l, int i1,
    		byte first, byte second, byte third, byte fourth);

    public abstract byte getKind();

    public abstract void setKind(byte kind);

    public abstract void setTarget(SpriteState spriteState);

    public abstract void removeEffect(int i);

    public abstract int[] getOffsets();

    public abstract boolean isActive(byte kind);

    public abstract void reset();

    public abstract SpriteState getState(byte kind);

    public abstract int[] getBallPosition();

    public abstract int getValue(byte kind);

    public abstract boolean isPaused();

    public abstract Sprite getOwner();

    public abstract byte getMatchState();

    /**
     * Returns SpriteState, not Sprite. BallSprite's call with this name treats null as no ball
     * placed yet.
     */
    public abstract SpriteState getBall();

    public abstract byte getMatchPhase();

    public abstract long getTime();

    public abstract byte getDrift();

    public abstract boolean isVisible();

    public abstract void advance();

    public abstract boolean isFinished();
}
