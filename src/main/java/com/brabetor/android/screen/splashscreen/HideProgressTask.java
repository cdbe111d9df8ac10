package com.brabetor.android.screen.splashscreen;

class HideProgressTask implements Runnable {
    final SplashScreenActivity activity;

    HideProgressTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips stopping while the sync manager is not set.
        if (activity.carouselSyncManager != null) {
            activity.carouselSyncManager.stop();
        }
    }
}
