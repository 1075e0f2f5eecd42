package com.galvelor.menu;

import com.galvelor.game.view.Util;

/**
 * Runs the owner InfoDialog's firstAnimation via Util.runAnimation.
 */
final class ReleaseFirstRunnable implements Runnable
{
    private InfoDialog owner;

    ReleaseFirstRunnable(InfoDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Util.runAnimation(owner.firstAnimation);
    }
}
