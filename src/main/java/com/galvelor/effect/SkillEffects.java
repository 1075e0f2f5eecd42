package com.galvelor.effect;

/**
 * Implemented by SkillSprite: the ids of the effects a skill spawns.
 */
public interface SkillEffects
{

    public abstract int getTrailEffectId();

    public abstract int getHitEffectId();
}
