/*
 * Wraps the animation call in a Runnable; owner.startAnimation is read each time run() executes,
 * not when the task is built.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

/**
 * Runs the owner ContrastDialog's startAnimation via Util.runAnimation.
 */
final class StartAnimationTask implements Runnable
{
    private ContrastDialog owner;

    StartAnimationTask(ContrastDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        Util.runAnimation(owner.startAnimation);
    }
}
