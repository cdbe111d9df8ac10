package com.brabetor.android.screen.splashscreen;

class NavigateTask implements Runnable {
    final SplashScreenActivity activity;

    NavigateTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Unlike DelayedStartTask, this shows the timeout message whether or not queries are
        // active.
        activity.showTimeoutMessage();
    }
}
