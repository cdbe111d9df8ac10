package com.brabetor.android.screen.splashscreen;

class HideBannerTask implements Runnable {
    final SplashScreenActivity activity;

    HideBannerTask(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skips stopping while the live sync manager is not set.
        if (activity.liveSyncManager != null) {
            activity.liveSyncManager.stop();
        }
    }
}
