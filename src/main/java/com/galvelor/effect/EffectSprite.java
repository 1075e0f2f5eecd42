/*
 * Animated effect sprite whose frame data and bitmaps sit in static tables shared by all
 * instances. The data tables are indexed by the effect number held in selection, and the bitmaps
 * by frame id. load takes the effect number and sizes from a data row, updateAll fills the tables,
 * and setAction picks the animation for a status. update advances that animation and, for looping
 * effects, moves the sprite. drawAt renders the current frame, and onStart drops the effect's
 * tables and bitmaps.
 */
package com.galvelor.effect;

import android.graphics.Bitmap;

import com.galvelor.city.GameData;
import com.galvelor.game.view.GameLayer;
import com.galvelor.game.view.LocaleConfig;

final class EffectSprite extends Sprite implements Cloneable {
    static byte[][] frameIds;
    static short[][][] frameOffsets;
    static short[][][] shortFrames;
    static byte[][][] byteFrames;
    static Bitmap[][] bitmaps;

    EffectSprite() {
        // A status of -1 marks the sprite inactive, so isActive is false until setAction assigns a
        // status.
        this.status = -1;
    }

    @Override
    public final void onStart() {
        // Null frame ids mean the effect's tables are already released, so a repeated call does
        // nothing.
        if (frameIds[this.selection] != null) {
            int j = frameIds[this.selection].length;
            int i = 0;
            while (i < j) {
                byte frame = frameIds[this.selection][i];
                bitmaps[frame] = null;
                i++;
            }
            shortFrames[this.selection] = null;
            byteFrames[this.selection] = null;
            frameOffsets[this.selection] = null;
            frameIds[this.selection] = null;
        }
    }

    @Override
    public final void update() {
        // When the animation reports its end, the effect goes inactive. Effect 0 also calls
        // attachTo(null, 1) on the shared effect manager.
        if (this.animator.advance()) {
            this.status = -1;
            if (this.selection == 0) {
                effectManager.attachTo(null, (byte) 1);
            }
        }
        this.frameCounter++;
        // Looping effects fall: each frame adds the motion level to velocityY until y reaches 0,
        // where y is clamped and vertical speed stops. With level 1, a vertical speed of -3
        // becomes -2, -1, 0, 1 over the next frames.
        if (this.looping) {
            updateMovement();
            if (this.y >= 0) {
                this.y = 0;
                setVelocity(this.velocityX, 0, this.velocityZ);
                return;
            }
            setVelocity(this.velocityX, this.velocityY + this.motion.getLevel(), this.velocityZ);
        }
    }

    @Override
    protected final void onInit() {
        this.target = null;
    }

    @Override
    public final void onLoadData() {
        // Effect 33 reads its data from a locale-specific directory; every other effect shares one
        // path.
        if (this.selection == 33) {
            GameLayer.loadData(this.selection, shortFrames, byteFrames, frameOffsets, frameIds, null,
                    new StringBuilder("/object/effect/effectData/").append(LocaleConfig.getLocaleDir()).append("effect").toString());
        } else {
            GameLayer.loadData(this.selection, shortFrames, byteFrames, frameOffsets, frameIds, null,
                    new StringBuilder("/object/effect/effectData/").append("effect").toString());
        }
    }

    @Override
    public final void onLoadBitmaps() {
        int i = 0;
        // onLoadData must run first, or frameIds[selection] is still null; updateAll keeps that
        // order.
        int image_count = frameIds[this.selection].length;
        while (i < image_count) {
            GameLayer.loadImage(frameIds[this.selection][i], bitmaps, "/object/effect/pic/");
            i++;
        }
    }

    @Override
    public final void setAction(byte newStatus, byte newActionType) {
        this.status = newStatus;
        this.actionType = newActionType;
        this.animator.setData(byteFrames[this.selection][newStatus]);
    }

    @Override
    public final void load(int index, short[] data, byte loopFlag, byte mode, String fileName) {
        // Only a loop flag of 1 makes the effect looping and subject to the fall in update.
        this.looping = loopFlag == 1;
        this.resourceName = fileName;
        this.selection = index;
        // data[0], data[1], data[2] and data[4] supply the anchor, width, height and sound id;
        // data[3] is not read here.
        this.anchor = data[0];
        this.width = data[1];
        this.height = data[2];
        this.soundId = data[4];
        this.animator.setMode(mode);
        // The bounds reach 100 pixels past each side of the base width and 50 past the base
        // height.
        setBounds(-100, GameData.baseWidth + 100, -50, GameData.baseHeight + 50);
    }

    @Override
    public final void drawAt(int mapScrollX, int mapScrollY) {
        // The map scroll is subtracted, and y is added to z so that height shows as a vertical
        // offset on screen. nextDirection is passed to the draw call.
        GameLayer.drawFrames(bitmaps, shortFrames[this.selection][this.animator.getValue()], frameOffsets[this.selection], this.x - mapScrollX, (this.z + this.y) - mapScrollY, this.nextDirection);
    }
}
