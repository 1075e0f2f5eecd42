/*
 * Base for game sprites that share a position (x, ground depth z, height y), a velocity, movement
 * bounds, an animation sequence and a motion level, while subclasses supply loading, actions,
 * updates and drawing. loadResources must size the static frame tables of several sprite kinds
 * before any sprite loads, and updateAll then fills one sprite's entries, data before bitmaps.
 * Movement works in stages: move sets a velocity toward the point given to setMoveTarget, step
 * decays that velocity on each axis at a pace set by setSpeedRatio, and updateMovement applies it
 * within the bounds. The effect manager and the renderer are static and shared by all sprites.
 */
package com.galvelor.effect;

import android.graphics.Bitmap;

import com.galvelor.city.GameData;
import com.galvelor.core.PlaybackSequence;
import com.galvelor.core.SelectionBase;
import com.galvelor.geometry.Geometry;
import com.galvelor.geometry.PlayerProgress;
import com.galvelor.resource.MathUtil;
import com.galvelor.game.view.GameLayer;

public abstract class Sprite extends SelectionBase implements Cloneable {
    protected int slideCounter;
    public byte facing;
    public int health;
    public int layer;
    public int zoom;
    public int alpha;
    public byte actionType;
    public String resourceName;
    protected int stateTimer;
    protected Sprite target;
    protected int[] targetPath;
    public byte direction;
    public byte nextDirection;
    public boolean looping;
    private int savedX;
    private int savedY;
    private int savedZ;
    private int speedLimit;
    /**
     * stepX paces the decay of velocityZ and stepY paces the decay of velocityX in step, with both
     * set by setSpeedRatio.
     */
    private int stepX;
    private int stepY;
    private int stepCounterX;
    byte showShadow;
    private int stepCounterY;
    private int moveDelay;
    private int moveFrames;
    private int toleranceX;
    private int toleranceZ;
    private boolean hasTarget;
    protected int x;
    protected int y;
    protected int z;
    protected int targetX;
    protected int targetY;
    protected int frameCounter;
    protected int velocityX;
    protected int velocityY;
    protected int velocityZ;
    protected int width;
    protected int height;
    protected int bodyOffset;
    protected int shadowWidth;
    protected int hitTop;
    protected int hitZ;
    /**
     * Holds min x, max x, min z and max z, in that order, as written by setBounds.
     */
    protected int[] bounds;
    int depth;
    protected int soundId;
    public byte type;
    boolean alive;
    public byte state;
    public boolean visible;
    protected int bodyHeight;
    public PlayerProgress motion;
    /**
     * Records whether the last predicted x and z fell inside the bounds; updateMovement replaces
     * the array on each call.
     */
    private boolean[] boundsFlags;
    protected PlaybackSequence animator;
    protected static Actor effectManager;
    /**
     * A status of -1 means inactive.
     */
    public byte status;
    private static GameLayer renderer;

    public abstract void drawAt(int mapScrollX, int mapScrollY);

    public abstract void load(int index, short[] dataBuffer, byte loopFlag, byte animState, String fileName);

    protected abstract void onInit();

    protected abstract void onLoadBitmaps();

    protected abstract void onLoadData();

    public abstract void onStart();

    public abstract void setAction(byte newStatus, byte newActionType);

    public abstract void update();

    {
        // The motion level starts at 1. EffectSprite uses it as the per-frame fall, and move
        // passes it to the step sums.
        bounds = new int[4];
        depth = 0;
        soundId = -1;
        type = 0;
        alive = true;
        state = 0;
        visible = true;
        bodyHeight = 20;
        motion = new PlayerProgress();
        boundsFlags = new boolean[2];
        animator = new PlaybackSequence();
        status = -1;
        for (int i = 0; i < this.boundsFlags.length; i++) {
            this.boundsFlags[i] = true;
        }
        this.motion.start();
        this.motion.setLevel(1);
        this.motion.finish();
    }

    private int[] getFrameRect() {
        return new int[] {this.x - (this.width >> 1), this.y - this.height, this.width, this.height};
    }

    private int[] getFootprint() {
        return new int[] {this.x - (this.width >> 1), this.z - (this.bodyHeight >> 1), this.width, this.bodyHeight};
    }

    public static void setRenderer(GameLayer renderer1) {
        renderer = renderer1;
    }

    public static void setEffectManager(Actor effectManager2) {
        effectManager = effectManager2;
    }

    /**
     * Person tables load first, then every per-part table is sized by the matching GameData info
     * array. The bitmap arrays have fixed slot counts (30, 30 and 110) and are indexed by frame
     * id, so frame ids must stay below those counts.
     */
    public static void loadResources() {
        Person.loadStaticTables();
        int part_count = GameData.artInfo.length;
        ArticlesSprite.pictures = new Bitmap[30][];
        ArticlesSprite.frameIds = new byte[part_count][];
        ArticlesSprite.shortOffsets = new short[part_count][][];
        ArticlesSprite.shortFrames = new short[part_count][][];
        ArticlesSprite.byteFrames = new byte[part_count][][];
        BallSprite.allocateTables();
        int part_count3 = GameData.skillInfo.length;
        SkillSprite.pictures = new Bitmap[30][];
        SkillSprite.frameIds = new byte[part_count3][];
        SkillSprite.shortOffsets = new short[part_count3][][];
        SkillSprite.shortFrames = new short[part_count3][][];
        SkillSprite.byteFrames = new byte[part_count3][][];
        int count = GameData.effectInfo.length;
        EffectSprite.bitmaps = new Bitmap[110][];
        EffectSprite.frameIds = new byte[count][];
        EffectSprite.frameOffsets = new short[count][][];
        EffectSprite.shortFrames = new short[count][][];
        EffectSprite.byteFrames = new byte[count][][];
        System.gc();
    }

    public static void releaseResources() {
        Person.resetBall();
        BallSprite.releaseTables();
    }

    /**
     * The position is saved first so that hasMoved compares against it. x and z advance only when
     * the predicted next point lies inside the bounds on both axes, while y always advances. With
     * max x 900, x 895 and velocityX 10, the prediction of 905 freezes x and z for this frame.
     */
    protected void updateMovement() {
        saveState();
        int x2 = getCurrentX();
        int z2 = getCurrentZ();
        int min_x = this.bounds[0];
        int max_x = this.bounds[1];
        int min_z = this.bounds[2];
        int max_z = this.bounds[3];
        boolean[] bounds_flags = new boolean[2];
        if (x2 < min_x || x2 > max_x) {
            bounds_flags[0] = false;
        } else {
            bounds_flags[0] = true;
        }
        if (z2 < min_z || z2 > max_z) {
            bounds_flags[1] = false;
        } else {
            bounds_flags[1] = true;
        }
        this.boundsFlags = bounds_flags;
        if (this.boundsFlags[0] && this.boundsFlags[1]) {
            this.x += this.velocityX;
            this.z += this.velocityZ;
        }
        this.y += this.velocityY;
    }

    public final int[] getBoundingBox() {
        return new int[] {this.x - (this.width >> 1), this.z + this.y - this.height, this.width, this.height};
    }

    public final int[] getState() {
        return new int[] {this.x, this.y, this.z, this.velocityX, this.velocityY, this.velocityZ, this.width, this.height, this.bodyHeight};
    }

    public final boolean isActive() {
        return this.status != -1;
    }

    public boolean isReady() {
        return this.status != -1 && this.stateTimer == 0;
    }

    public int[] getExtraRect() {
        return null;
    }

    public int getType() {
        return 0;
    }

    public final void updateAll() {
        onLoadData();
        onLoadBitmaps();
    }

    public int getIndex() {
        return -1;
    }

    public void onReset() {
    }

    /**
     * Sums the half widths, giving the centre distance at which two sprites' widths touch. Widths
     * 40 and 30 give 20 + 15 = 35.
     */
    protected final int distanceX(Sprite other) {
        return (this.width >> 1) + (other.width >> 1);
    }

    /**
     * An immediate change copies direction into nextDirection; otherwise nextDirection is derived
     * from it through MathUtil.parity.
     */
    public final void setDirection(byte direction2, boolean immediate) {
        this.direction = direction2;
        if (!immediate) {
            this.nextDirection = MathUtil.parity(this.direction);
        } else {
            this.nextDirection = this.direction;
        }
    }

    public final void setDepth(int depth2) {
        this.depth = depth2;
    }

    /**
     * The larger magnitude divided by the smaller, by integer division, becomes the step count of
     * the other axis's counter, and a zero on either side sets both to 1. Values 6 and 2 give
     * stepX 3 and stepY 1.
     */
    final void setSpeedRatio(int stepX2, int stepY2) {
        this.stepCounterY = 0;
        this.stepCounterX = 0;
        int abs_step_x = Math.abs(stepX2);
        int abs_step_y = Math.abs(stepY2);
        if (abs_step_x == 0 || abs_step_y == 0) {
            this.stepX = 1;
            this.stepY = 1;
            return;
        }
        if (abs_step_x > abs_step_y) {
            this.stepX = abs_step_x / abs_step_y;
            this.stepY = 1;
        } else if (abs_step_x < abs_step_y) {
            this.stepY = abs_step_y / abs_step_x;
            this.stepX = 1;
        } else {
            this.stepX = 1;
            this.stepY = 1;
        }
    }

    public final void setPosition(int x2, int y2, int z2) {
        saveState();
        this.x = x2;
        this.y = y2;
        this.z = z2;
    }

    /**
     * setAction runs here, so an effect's frame data must already be loaded. A sound plays only
     * when soundId is not -1, through the effect manager, which must already be set.
     */
    public final void reset(int x2, int y2, int z2, byte direction2, byte type2) {
        setPosition(x2, y2, z2);
        setAction((byte) 0, (byte) 0);
        setDirection(direction2, true);
        setVelocity(0, 0, 0);
        this.type = type2;
        this.frameCounter = 0;
        this.alive = true;
        if (this.soundId != -1) {
            effectManager.playSound(this.soundId);
        }
    }

    public final void setBounds(int min_x, int max_x, int min_z, int max_z) {
        this.bounds[0] = min_x;
        this.bounds[1] = max_x;
        this.bounds[2] = min_z;
        this.bounds[3] = max_z;
    }

    /**
     * onInit runs after the target is stored so that a subclass can react to it.
     */
    public final void setTarget(Sprite target2, int[] path) {
        this.target = target2;
        this.targetPath = path;
        this.hasTarget = true;
        onInit();
    }

    public final void setAlive(boolean alive) {
        this.alive = alive;
    }

    public final boolean isAlive() {
        return this.alive;
    }

    public final void move() {
        // targetY is used as the target z. The first result becomes velocityX, the second becomes
        // velocityZ, and the step sum becomes velocityY.
        int[] data = MathUtil.computeAngleTriple(this.moveDelay, this.x, this.z, this.targetX, this.targetY);
        int velocity_x = data[0];
        int velocity_y = data[1];
        this.moveFrames = data[2];
        int[] temp_array = MathUtil.computeStepSums(this.motion.getLevel(), this.speedLimit);
        int velocity_z = temp_array[0];
        // Only the z direction is signed here, negative when the target lies at a smaller z. The
        // sign of x comes from direction in setVelocity.
        if (this.targetY != this.z && this.targetY < this.z) {
            velocity_y = -velocity_y;
        }
        setSpeedRatio(velocity_x, velocity_y);
        setVelocity(velocity_x, velocity_z, velocity_y);
    }

    /**
     * Each call moves velocityX toward 0 by step_size every stepY calls, and velocityZ every stepX
     * calls. With velocityX 6, velocityZ 2, stepX 3 and step_size 1, x falls by 1 on each call and
     * z by 1 on every third call, so both reach 0 after six calls.
     */
    final void step(int step_size) {
        if (this.velocityX != 0) {
            this.stepCounterY++;
            if (this.stepCounterY >= this.stepY) {
                this.stepCounterY = 0;
                if (this.velocityX < 0) {
                    setVelocity(this.velocityX + step_size, this.velocityY, this.velocityZ);
                } else if (this.velocityX > 0) {
                    setVelocity(this.velocityX - step_size, this.velocityY, this.velocityZ);
                }
            }
        } else {
            // Once x has stopped, stepX becomes 1, so z then decays on every call; the reverse
            // happens when z stops.
            this.stepX = 1;
        }
        if (this.velocityZ != 0) {
            this.stepCounterX++;
            if (this.stepCounterX >= this.stepX) {
                this.stepCounterX = 0;
                if (this.velocityZ < 0) {
                    setVelocity(this.velocityX, this.velocityY, this.velocityZ + step_size);
                } else if (this.velocityZ > 0) {
                    setVelocity(this.velocityX, this.velocityY, this.velocityZ - step_size);
                }
            }
        } else {
            this.stepY = 1;
        }
    }

    public final void setLifetime(int move_delay, int speed_limit) {
        this.moveDelay = move_delay;
        this.speedLimit = speed_limit;
    }

    /**
     * The sign of velocity_x is ignored: direction 0 makes velocityX zero or negative, and any
     * other direction makes it zero or positive.
     */
    public final void setVelocity(int velocity_x, int velocity_y, int velocity_z) {
        if (this.direction == 0) {
            this.velocityX = -Math.abs(velocity_x);
        } else {
            this.velocityX = Math.abs(velocity_x);
        }
        this.velocityY = velocity_y;
        this.velocityZ = velocity_z;
    }

    public final void setMoveTarget(int targetX, int targetY, int toleranceX, int toleranceZ) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.toleranceX = toleranceX;
        this.toleranceZ = toleranceZ;
    }

    /**
     * Both sprites are tested as overlapping when the other is no more than 25 pixels away in x
     * and 100 in z, and its y lies in the range -(hitTop + height) to 0, excluding the lower end.
     */
    final boolean isOverlapping(Sprite other) {
        boolean contact_y;
        boolean overlap_x = false;
        boolean overlap_z = false;
        int other_y = other.y;
        int other_x = other.x;
        int other_z = other.z;
        if (other_y > 0 || other_y <= (-(this.hitTop + this.height))) {
            contact_y = false;
        } else {
            contact_y = true;
        }
        if (Math.abs(other_x - this.x) <= 25) {
            overlap_x = true;
        }
        if (Math.abs(other_z - this.z) <= 100) {
            overlap_z = true;
        }
        if (!overlap_x || !contact_y || !overlap_z) {
            return false;
        }
        return true;
    }

    /**
     * Returns 1 when the target lies to the right, 0 when it lies to the left, and the current
     * direction when it is level in x.
     */
    public final byte getFacing() {
        if (this.targetX == this.x) {
            return this.direction;
        }
        if (this.targetX > this.x) {
            return 1;
        }
        return 0;
    }

    protected final int distanceY(Sprite other) {
        return (this.bodyHeight >> 1) + (other.bodyHeight >> 1);
    }

    public void setHealth(int health2) {
        this.health = health2;
        // Negative health is clamped to 0.
        if (this.health < 0) {
            this.health = 0;
        }
    }

    final boolean isNear(int pointX, int pointZ) {
        // The test uses the tolerances from setMoveTarget, and a difference equal to the tolerance
        // still counts as near.
        if (Math.abs(this.x - pointX) > this.toleranceX || Math.abs(this.z - pointZ) > this.toleranceZ) {
            return false;
        }
        return true;
    }

    public final int getHitTop() {
        return this.hitTop;
    }

    public void setLayer(int layer2) {
        this.layer = layer2;
    }

    /**
     * The shadow is an oval 10 pixels smaller than the width and body height, centred on (x, z)
     * less the scroll. When showShadow is nonzero, an oval 5 pixels larger on every side is drawn
     * first beneath it.
     */
    public final void drawShadow(int x2, int y2) {
        int width2 = this.width - 10;
        int height2 = this.bodyHeight - 10;
        int x3 = (this.x - (width2 >> 1)) - x2;
        int y3 = (this.z - (height2 >> 1)) - y2;
        if (this.showShadow != 0) {
            GameLayer.fillOval(16777215, x3 - 5, y3 - 5, width2 + 10, height2 + 10);
        }
        GameLayer.fillOval(4737096, x3, y3, width2, height2);
    }

    /**
     * Sprites collide only when both the ground footprints, centred on z, and the frame
     * rectangles, rising from y, intersect.
     */
    public final boolean collidesWith(Sprite other) {
        boolean bodyOverlap = Geometry.intersects(getFootprint(), other.getFootprint());
        boolean frameOverlap = Geometry.intersects(getFrameRect(), other.getFrameRect());
        return bodyOverlap && frameOverlap;
    }

    public int getHealth2() {
        return this.health;
    }

    public int getLayer2() {
        return this.layer;
    }

    public final PlaybackSequence getAnimator() {
        return this.animator;
    }

    public final boolean isStill() {
        return this.velocityX == 0 && this.velocityY == 0 && this.velocityZ == 0;
    }

    /**
     * Compares the current position with the one saved by the last saveState call, which
     * setPosition and updateMovement make before they move the sprite.
     */
    public final boolean hasMoved() {
        return (this.x == this.savedX && this.z == this.savedZ && this.y == this.savedY) ? false : true;
    }

    protected final void saveState() {
        this.savedX = this.x;
        this.savedY = this.y;
        this.savedZ = this.z;
    }

    public final int getTargetX() {
        return this.targetX;
    }

    public final int getTargetY() {
        return this.targetY;
    }

    public final int getVelocityX() {
        return this.velocityX;
    }

    public final int getVelocityY() {
        return this.velocityY;
    }

    public final int getVelocityZ() {
        return this.velocityZ;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getZ() {
        return this.z;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getBodyHeight() {
        return this.bodyHeight;
    }

    /**
     * Gives the x of the next frame at the current velocity, which updateMovement tests against
     * the bounds; getCurrentZ does the same for z.
     */
    public final int getCurrentX() {
        return this.x + this.velocityX;
    }

    public final int getCurrentZ() {
        return this.z + this.velocityZ;
    }

    public final Sprite clone() {
        Sprite o = null;
        try {
            // The object clone is shallow, so motion and animator are cloned separately to animate
            // independently. bounds and targetPath stay shared with the original. If cloning
            // fails, the stack trace is printed and null is returned.
            o = (Sprite) super.clone();
            o.motion = this.motion.clone();
            o.animator = this.animator.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
