package com.galvelor.effect;

/**
 * Implemented by SkillSprite, where getFrame returns damage and getDirection returns range.
 */
public interface Dimensions
{

    public abstract int getFrame();

    public abstract int getDirection();
}
