package com.galvelor.menu;

/**
 * Runs each animation in the owner's levelAnimations array in order, reading the array when run.
 */
final class LevelAnimationTask implements Runnable
{
    private ContrastDialog owner;

    LevelAnimationTask(ContrastDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        for (int i = 0; i < owner.levelAnimations.length; i++)
        {
            owner.levelAnimations[i].run();
        }
    }
}
