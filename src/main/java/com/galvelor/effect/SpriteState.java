/*
 * Declares a player's stats and actions as Actor passes them around. It pairs getters and setters
 * for energy, bonuses, health, stamina, experience, condition, grade, mode and user side. Ball
 * handling goes through hasBall, takeBall, shootBall and loseBall, and targeting through
 * setBounds, setLists, checkRegion and clearTargets.
 */
package com.galvelor.effect;

/**
 * Sprite state passed to and from Actor through setState, setStateOf, setTarget, getKeeper and
 * getHolder. Health, stamina, speed are set as short, grade and next command as byte; values must
 * fit those types.
 */
public interface SpriteState
{

    public abstract int getEnergy();

    public abstract byte getPosition();

    public abstract int getShootBonus();

    public abstract int getDefendBonus();

    public abstract int getStealBonus();

    public abstract int getSpeedBonus();

    public abstract int getSpeed();

    public abstract int getHealth();

    public abstract int getStamina();

    public abstract byte getGradeTier();

    public abstract byte getLevel();

    /**
     * The next command is a byte; the command codes are not defined in this interface.
     */
    public abstract void setNextCommand(byte nextCommand);

    public abstract void setFrame(byte slot, int value);

    /**
     * Sets the starting point, side, type, destination and team in one call; side, type and team
     * are bytes.
     */
    public abstract void setBounds(int startX, int startZ, byte side, byte type, int destX, int destY, byte team);

    public abstract void copyFrom(SpriteState spriteState);

    public abstract void setSpeed(short speed);

    /**
     * Takes two sprite groups, the same split into firstGroup and secondGroup that TargetFinder
     * scans.
     */
    public abstract void setLists(Sprite firstGroup[], Sprite secondGroup[]);

    public abstract boolean checkRegion(byte action, int targetX, int targetZ, int spanX, int spanZ);

    public abstract int getCondition();

    public abstract int getExperience();

    public abstract byte getGrade();

    public abstract boolean isUserSide();

    public abstract byte getMode();

    public abstract boolean hasBall();

    public abstract byte getRole();

    public abstract byte getAttackDirection();

    public abstract int getSkillCost();

    public abstract void takeBall();

    public abstract void shootBall();

    public abstract void clearTargets();

    public abstract void loseBall();

    public abstract boolean isPaused();

    public abstract boolean isLocked();

    public abstract int countHits(byte kind, boolean value);

    public abstract void setGrade(byte grade);

    /**
     * Health and stamina take a short, so values above 32767 cannot be passed in, even though
     * getHealth and getStamina return int.
     */
    public abstract void setHealth(short health);

    public abstract void setUserSide(boolean userSide);

    public abstract void setMode(byte mode);

    public abstract void setSkills(int rangeMin, int rangeMax, int minDistance);

    public abstract void setStamina(short stamina);

    public abstract void setEnergy(int energy);

    public abstract void setShootBonus(int bonus);

    public abstract void setDefendBonus(int bonus);

    public abstract void setStealBonus(int bonus);

    public abstract void setSpeedBonus(int bonus);

    public abstract void setExperience(int experience);

    public abstract void setCondition(int condition);
}
