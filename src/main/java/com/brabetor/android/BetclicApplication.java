package com.brabetor.android;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.brabetor.android.screen.tutorial.TutorialManager;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;

import org.acra.annotation.ReportsCrashes;

import java.lang.ref.WeakReference;

@ReportsCrashes
public class BetclicApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Initialisation runs off the main thread so onCreate returns at once. The application
        // context is passed because it outlives any activity.
        new InitTask(getApplicationContext()).execute();
    }

    /**
     * Initialisation asynchrone du contexte
     *
     */
    private static class InitTask extends AsyncTask<Void, Void, Void> {
        /**
         * Held weakly so the pending task does not keep the context alive. If the context is gone,
         * init is skipped and only the start and finish lines are logged.
         */
        private final WeakReference<Context> contextRef;

        public InitTask(final Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Logger.i("Aplication", "Start AsyncTask init");
            if (contextRef != null && contextRef.get() != null) {
                final Context context = contextRef.get();
                // init Tutorial Manager
                TutorialManager.initialize(context);

                // init Settings Manager
                GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
                // Loading comes before applying, so the apply step works on the settings just read
                // for the same context.
                globalSettingsManager.loadSettings(context);
                globalSettingsManager.applySettings(context);

                // adapt androidQuery configure to device
                AjaxCallback.setNetworkLimit(8);
                // No need to cache too much icon, memory could be quite a concern on Android.
                BitmapAjaxCallback.setIconCacheLimit(2);
                // decrease cache limits by default to provide a good memory footprint.
                BitmapAjaxCallback.setCacheLimit(2);
                // all images exceeding the pixel limit will scaled down proportionally to 160K pixels
                BitmapAjaxCallback.setPixelLimit(400 * 400);
                // upper limit of pixels for a single image
                BitmapAjaxCallback.setMaxPixelLimit(2000 * 2000);
            }
            Logger.i("Aplication", "Finish AsyncTask init");
            return null;
        }
    }
}
