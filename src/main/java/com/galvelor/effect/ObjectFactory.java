/*
 * Builds a sprite from a type name. createByName picks the class, then createObject loads the
 * sprite with its data and refreshes it with updateAll.
 */
package com.galvelor.effect;

import com.galvelor.game.view.GameConstants;

public final class ObjectFactory implements GameConstants {

    public static Sprite createByName(String name)
            throws ClassNotFoundException {
        // Names must match exactly. A null name throws NullPointerException, which createObject
        // also turns into IllegalArgumentException.
        if(name.equals("Ball"))
            return new BallSprite();
        if(name.equals("Person"))
            return new Person();
        if(name.equals("Effect"))
            return new EffectSprite();
        if(name.equals("Articles"))
            return new ArticlesSprite();
        if(name.equals("Skill"))
            return new SkillSprite();
        else
            throw new ClassNotFoundException();
    }

    public static Sprite createObject(String name, int id,
    		short[] dataBuffer, int loopFlag, byte animState, String fileName) {
        Sprite state = null;
        // An unknown name is printed and thrown on as IllegalArgumentException.
        try {
            state = createByName(name);
        } catch(Exception e) {
            System.out.println((new StringBuilder(
                    "GameHelper getObject  who==")).append(name).append(" e=")
                    .append(e).toString());
            throw new IllegalArgumentException(name, e);
        }
        // BallSprite, SkillSprite and ArticlesSprite loop only when loopFlag is 1. The cast keeps
        // only the low byte, so 257 also counts as 1.
        state.load(id, dataBuffer, (byte) loopFlag, animState, fileName);
        state.updateAll();
        return state;
    }
}
