package com.galvelor.effect;

import android.graphics.Bitmap;

import com.galvelor.game.view.GameLayer;

/**
 * Skill effect sprite. All of its shared tables are indexed by selection.
 */
final class SkillSprite extends Sprite implements SkillEffects, Cloneable {

    static Bitmap pictures[][];
    static byte frameIds[][];
    static short[][][] shortFrames;
    static byte[][][] byteFrames;
    static short[][][] shortOffsets;
    private int trailEffectId;
    private int hitEffectId;

    /**
     * Status -1 marks that no action is set. update resets it to -1 whenever the animation
     * finishes.
     */
    public SkillSprite() {
        status = -1;
    }

    @Override
    public final void onStart()
    {
    	if(frameIds[selection] == null)
            return;
    	for(int j = frameIds[selection].length; j-- > 0;) {
    		byte frameId = frameIds[selection][j];
    		pictures[frameId] = null;
    	}

        shortFrames[selection] = null;
        byteFrames[selection] = null;
        shortOffsets[selection] = null;
        frameIds[selection] = null;
    }

    @Override
    public final void update() {
        // Once finished, an inactive skill stops here without restarting and without spawning.
        if(animator.isFinished()) {
            status = -1;
            if(!isActive())
                return;
            setAction(actionType, (byte) 0);
        }
        // A trail id of -1 disables spawning. Otherwise an effect spawns on each key frame at height
        // 0, one step in front in z.
        if(trailEffectId != -1 && animator.advance())
            effectManager.spawnEffect((byte) 0, trailEffectId, nextDirection, x, 0, z
            		- 1);
    }

    @Override
    public final void onInit() {
        switch(anchor) {
        default:
            break;

        // Type 10 uses the same layer formula as setLayer: alpha plus the offset.
        case 10:
            layer = alpha + targetPath[0];
            break;
        }
    }

    @Override
    public final void onLoadData() {
        GameLayer.loadData(selection, shortFrames, byteFrames, shortOffsets,
        		frameIds, null,
        		"/object/effect/skillData/effect");
    }

    @Override
    public final void onLoadBitmaps() {
        for(int i = frameIds[selection].length; i-- > 0;) {
            GameLayer.loadImage(frameIds[selection][i], pictures,
            		"/object/effect/pic/");
        }
    }

    /**
     * The effect spawned on each key frame, and the effect shown where the skill hits.
     */
    @Override
    public final int getTrailEffectId() {
        return trailEffectId;
    }

    @Override
    public final int getHitEffectId() {
        return hitEffectId;
    }

    @Override
    public final void setAction(byte newStatus, byte newActionType) {
        status = newStatus;
        actionType = newActionType;
        animator.setData(byteFrames[selection][newStatus]);
    }

    @Override
    public final void load(int index, short[] dataBuffer, byte loopFlag, byte animState, String fileName)
    {
    	resourceName = fileName;
        looping = loopFlag == 1;
        selection = index;
        anchor = dataBuffer[0];
        width = dataBuffer[1];
        height = dataBuffer[2];
        bodyHeight = dataBuffer[3];
        // dataBuffer holds [0] type and [1..3] size. [4] is alpha for type 10 and zoom for type
        // 11; other types ignore it. Then come [5] trail effect, [6] hit effect and [7] sound.
        state = 4;
        if(anchor == 10)
            alpha = dataBuffer[4];
        else
        if(anchor == 11)
            zoom = dataBuffer[4];
        trailEffectId = dataBuffer[5];
        hitEffectId = dataBuffer[6];
        soundId = dataBuffer[7];
        animator.setMode(animState);
    }

    @Override
    public final void setHealth(int i)
    {
        super.setHealth(i);
    }

    @Override
    public final void setLayer(int i)
    {
        layer = alpha + i;
    }

    @Override
    public final void drawAt(int mapScrollX, int mapScrollY)
    {
        GameLayer.drawFrames(pictures, shortFrames[selection][animator.getValue()], shortOffsets[selection], x - mapScrollX, z + y - mapScrollY, nextDirection);
    }

}
