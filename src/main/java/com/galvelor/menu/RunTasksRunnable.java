package com.galvelor.menu;

/**
 * Runs each task in the owner's tasks array in order, reading the array when run.
 */
final class RunTasksRunnable implements Runnable
{
    private InfoDialog owner;

    RunTasksRunnable(InfoDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        for (int i = 0; i < owner.tasks.length; i++)
        {
            owner.tasks[i].run();
        }
    }
}
