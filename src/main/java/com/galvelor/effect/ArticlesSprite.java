/*
 * Animates a fixed object from frame tables that every instance shares. load reads the size and a
 * variant code from dataBuffer, onLoadData and onLoadBitmaps fill the tables, and drawAt paints
 * the current frame. update chains actions when an animation ends, and onStart releases a row of
 * the tables again. Loading and drawing index the tables by anchor, while releasing indexes them
 * by selection.
 */
package com.galvelor.effect;

import android.graphics.Bitmap;

import com.galvelor.game.view.GameLayer;

final class ArticlesSprite extends Sprite implements Cloneable {

    static Bitmap pictures[][];
    static byte frameIds[][];
    static short[][][] shortFrames;
    static byte[][][] byteFrames;
    static short[][][] shortOffsets;
    private byte variant;

    @Override
    public final void onStart()
    {
        // A row that is already released is left alone, so calling onStart twice does no harm.
        if(frameIds[selection] == null)
            return;
        for(int i = frameIds[selection].length; i-- > 0;)
        {
            byte frameId = frameIds[selection][i];
            pictures[frameId] = null;
        }

        frameIds[selection] = null;
        shortFrames[selection] = null;
        byteFrames[selection] = null;
        shortOffsets[selection] = null;
    }

    @Override
    public final void update()
    {
        // Moves to status actionType with next action 0. For example, status 2 with actionType 1
        // becomes status 1, then status 0, which then repeats.
        if(animator.isFinished())
            setAction(actionType, (byte)0);
    }

    @Override
    public final void onInit()
    {
    }

    @Override
    public final void onLoadData()
    {
        GameLayer.loadData(anchor, shortFrames, byteFrames, shortOffsets, frameIds, null, "/object/articles/data/");
    }

    @Override
    public final void onLoadBitmaps()
    {
        for(int i = frameIds[anchor].length; i-- > 0;)
            GameLayer.loadImage(frameIds[anchor][i], pictures, "/object/articles/pic/");

    }

    @Override
    public final void setAction(byte newStatus, byte newActionType)
    {
        status = newStatus;
        actionType = newActionType;
        animator.setData(byteFrames[anchor][newStatus]);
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
        variant = (byte)dataBuffer[4];
        // Variants 0 and 2 give state 4, variant 1 gives state 1, and every other value gives
        // state 2.
        switch(variant)
        {
        default:
            state = 2;
            break;

        case 0:
            state = 4;
            break;

        case 2:
            state = 4;
            break;

        case 1:
            state = 1;
            break;
        }
        animator.setMode(animState);
    }

    @Override
    public final void drawAt(int mapScrollX, int mapScrollY)
    {
        GameLayer.drawFrames(pictures, shortFrames[anchor][animator.getValue()], shortOffsets[anchor], x - mapScrollX, z + y - mapScrollY, nextDirection);
    }

}
