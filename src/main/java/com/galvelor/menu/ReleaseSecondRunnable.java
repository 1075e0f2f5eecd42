package com.galvelor.menu;

import com.galvelor.game.view.Util;

/**
 * Runs the owner InfoDialog's secondAnimation via Util.runAnimation.
 */
final class ReleaseSecondRunnable implements Runnable
{
    private InfoDialog owner;

    ReleaseSecondRunnable(InfoDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Util.runAnimation(owner.secondAnimation);
    }
}
