/*
 * The field is read when run, not when built, so whatever animation the dialog holds at that
 * moment is started.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

/**
 * Runs the owner ContrastDialog's totalEnergyAnimation via Util.runAnimation.
 */
final class EnergyAnimationTask implements Runnable
{
    private ContrastDialog owner;

    EnergyAnimationTask(ContrastDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Util.runAnimation(owner.totalEnergyAnimation);
    }
}
