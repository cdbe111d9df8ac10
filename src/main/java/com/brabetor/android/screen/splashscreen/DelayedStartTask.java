package com.brabetor.android.screen.splashscreen;

class DelayedStartTask implements Runnable {
    final SplashScreenActivity activity;

    DelayedStartTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows the timeout message only when no query is still running.
        if (!activity.hasActiveQueries()) {
            activity.showTimeoutMessage();
        }
    }
}
