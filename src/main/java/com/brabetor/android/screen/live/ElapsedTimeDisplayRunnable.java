/*
 * Asks the scoreboard held by an elapsed-time task to refresh its elapsed-time display when run.
 */
package com.brabetor.android.screen.live;

class ElapsedTimeDisplayRunnable implements Runnable {

    final ElapsedTimeTask task;

    ElapsedTimeDisplayRunnable(ElapsedTimeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.scoreboard.manageElapsedTimeDsiplay();
    }
}
