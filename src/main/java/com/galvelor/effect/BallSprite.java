/*
 * Moves and draws the ball and keeps an attached skill effect with it. onInit reads a launch
 * command from targetPath. Each update runs one tick of flight, bouncing and rolling while the
 * game is not paused, and setAction switches between rest (status 0) and moving (status 1). While
 * an effect id is held the ball is hidden, and the effect is started, moved and removed through
 * effectManager. Frame and bitmap tables are static and shared by all balls, so allocateTables
 * must run before any ball loads.
 */
package com.galvelor.effect;

import android.graphics.Bitmap;

import com.galvelor.city.GameData;
import com.galvelor.resource.MathUtil;
import com.galvelor.game.view.GameLayer;

final class BallSprite extends Sprite implements Cloneable {

    private static Bitmap[][] bitmaps;
    private static byte[][] frameIds;
    private static short[][][] shortFrames;
    private static byte[][][] byteFrames;
    private static short[][][] shortOffsets;
    private static String basePath;
    private int effectId;

    static {
        basePath = "/object/ball/";
    }

    public BallSprite() {
        // -1 means no effect is attached; stopEffect and load both return it to that value.
        effectId = -1;
    }

    static void releaseTables() {}

    static void allocateTables() {
        // One row per ballInfo entry, addressed by anchor when loading and by selection when
        // releasing.
        int i = GameData.ballInfo.length;
        frameIds = new byte[i][];
        bitmaps = new Bitmap[1][];
        shortOffsets = new short[i][][];
        shortFrames = new short[i][][];
        byteFrames = new byte[i][][];
    }

    /**
     * Detaches the effect and sets effectId to -1, so a second call does nothing. It also makes
     * the ball drawable again and clears its health.
     */
    private void stopEffect() {
        if(effectId != -1) {
            effectManager.removeEffect(effectId);
            effectId = -1;
        }
        alive = true;
        health = 0;
    }

    @Override
    public final int getType() {
        // Reports the attached effect id, or -1 while none is attached.
        return effectId;
    }

    @Override
    public final void onStart() {
        if(frameIds[selection] == null) {
            return;
        }
        int i = frameIds[selection].length;
        for(int ij = 0; ij < i; ij++) {
            byte frameId = frameIds[selection][ij];
            bitmaps[frameId] = null;
        }

        shortFrames[selection] = null;
        byteFrames[selection] = null;
        shortOffsets[selection] = null;
        frameIds[selection] = null;
    }

    @Override
    public final void update() {
        if(!effectManager.isPaused()) {
            if(stateTimer > 0) {
                stateTimer--;
            }
            // health counts down by one per tick and stops at 0.
            health--;
            if(health < 0) {
                health = 0;
            }
            // This is the same box that load passes to setBounds. The test is strict, so x = -100
            // already counts as off screen.
            boolean onScreen =  ((x > -100 && x < (100 + GameData.baseWidth)) && (y + z) > -50 && (y + z) < (50 + GameData.baseHeight));
            if(!onScreen) {
                stopEffect();
                setVelocity(0, 0, 0);
                setAction((byte) 0, (byte) 0);
            } else
                if(y >= 0) {
                    boolean still = isStill();
                    boolean moved = hasMoved();
                    // A moving ball that has come to rest goes back to status 0, and a resting
                    // ball that moves goes to status 1.
                    if(still && !moved) {
                        if(status == 1) {
                            setAction((byte) 0, (byte) 0);
                            stopEffect();
                        }
                    } else
                        if(status == 0)
                            setAction((byte) 1, (byte) 0);
                }
            updateMovement();
            setVelocity(velocityX, velocityY + motion.getLevel(), velocityZ);
            if(y >= 0) {
                y = 0;
                // Each ground contact divides the bounce strength by 16. A strength of 300 gives
                // bounces of 18 and then 1, and the third contact leaves 0 and ends them.
                hitTop /= 16;
                step(1);
                if(hitTop > 0) {
                    // sums[0] becomes the new vertical velocity, and sums[1] is the step count
                    // used to project the landing point.
                    int sums[] = MathUtil.computeStepSums(motion.getLevel(), hitTop);
                    setVelocity(velocityX, sums[0], velocityZ);
                    // Only while no one holds the ball: projects where this bounce ends. For
                    // example x = 100, velocityX = 3 and sums[1] = 4 give landX = 112.
                    if(effectManager.getHolder() == null) {
                        int landX = x;
                        int landZ = z;
                        for(int j = 0; j < sums[1]; j++) {
                            landX += velocityX;
                            landZ += velocityZ;
                        }

                        effectManager.setTargetPoint(landX, landZ, 0);
                    }
                } else {
                    // With no strength left, the ball keeps only its x and z velocity.
                    setVelocity(velocityX, 0, velocityZ);
                }
            }
            if(animator.isFinished())
                setAction(actionType, (byte) 0);
        }
        // The attached effect follows the ball even while paused
        if(effectId != -1)
            effectManager.updateEffect(effectId, x, y, z);
    }

    /**
     * targetPath holds [0] command, [1] direction and [2] effect id. Command 0 also reads [3]
     * bounce strength, [4..6] velocity, [7] health, [8] type and [9] facing.
     */
    @Override
    public final void onInit() {
        int data[] = targetPath;
        byte command = (byte) data[0];
        setDirection((byte) data[1], true);
        switch(command) {
        case 0:
            // Command 0 launches the ball, command 1 only detaches the current effect, and other
            // commands just set the direction.
            stateTimer = 3;
            hitTop = data[3];
            setVelocity(data[4], data[5], data[6]);
            health = data[7];
            type = (byte) data[8];
            facing = (byte) data[9];
            setAction((byte) 1, (byte) 0);
            break;

        case 1:
            stopEffect();
            break;

        default:
            break;
        }
        // The speed ratio comes from the horizontal velocity set above, or the unchanged velocity
        // for other commands.
        setSpeedRatio(velocityX, velocityZ);
        // The effect id is read for every command. A real id starts the effect one step in front
        // in z, hides the ball and adds the skill's entry [4] to its health.
        effectId = data[2];
        if(effectId != -1) {
            effectManager.startEffect(effectId, 0, x, y, z - 1, nextDirection, type, facing, (byte) 0);
            alive = false;
            health += GameData.skillInfo[effectId][4];
        }
        target = null;
    }

    @Override
    public final void onLoadData() {
        GameLayer.loadData(anchor, shortFrames, byteFrames, shortOffsets, frameIds, null, (new StringBuilder(String.valueOf(basePath))).append("data/").append("ball").toString());
    }

    @Override
    public final void onLoadBitmaps() {
        int i = frameIds[anchor].length;
        for(int ij  = 0; ij < i; ij++) {
            GameLayer.loadImage(frameIds[anchor][ij], bitmaps, (new StringBuilder(String.valueOf(basePath))).append("pic/").toString());
        }
    }

    @Override
    public final void setAction(byte newStatus, byte newActionType) {
        status = newStatus;
        actionType = newActionType;
        animator.setData(byteFrames[anchor][newStatus]);
        switch(status) {
        case 0:
            // Entering rest detaches any effect, shows the ball again and stops it.
            stopEffect();
            animator.setMode((byte) 1);
            setVelocity(0, 0, 0);
            break;

        case 1:
            animator.setMode((byte) 0);
            break;

        default:
            break;
        }
    }

    @Override
    public final void load(int index, short[] dataBuffer, byte loopFlag, byte animState, String fileName) {
        resourceName = fileName;
        looping = loopFlag == 1;
        selection = index;
        anchor = dataBuffer[0];
        width = dataBuffer[1];
        height = dataBuffer[2];
        bodyHeight = dataBuffer[3];
        // Cleared here so that a reused instance starts with no effect attached.
        effectId = -1;
        animator.setMode(animState);
        hitTop = 0;
        setBounds(-100, 100 + GameData.baseWidth, -50, 50 + GameData.baseHeight);
    }

    @Override
    public final void drawAt(int mapScrollX, int mapScrollY) {
        // alive is false while an effect is attached, so the effect is drawn instead of the ball;
        // stopEffect sets it back.
        if(!alive) {
            return;
        } else {
            drawShadow(mapScrollX, mapScrollY);
            GameLayer.drawFrames(bitmaps, shortFrames[anchor][animator.getValue()], shortOffsets[anchor], x - mapScrollX, z + y - mapScrollY, nextDirection);
            return;
        }
    }

}
