/*
 * Keeps one boolean in the private SharedPreferences file "tutorial". The single instance is
 * created by initialize or on the first getInstance call, and the flag reads false until
 * setShown(true) is called.
 */
package com.brabetor.android.screen.tutorial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, across launches, whether the betting slip tutorial has been shown.
 */
public class TutorialManager {

    private static final String PREFERENCES_NAME = "tutorial";
    private static final String KEY_SHOWN = "betting_slip_tutorial_shown";

    private static TutorialManager instance;

    private final SharedPreferences preferences;

    private TutorialManager(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Creates the manager; later calls keep the first one.
     */
    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new TutorialManager(context);
        }
    }

    public static synchronized TutorialManager getInstance(Context context) {
        initialize(context);
        return instance;
    }

    public boolean isShown() {
        return preferences.getBoolean(KEY_SHOWN, false);
    }

    public void setShown(boolean shown) {
        // commit writes synchronously on the calling thread.
        preferences.edit().putBoolean(KEY_SHOWN, shown).commit();
    }
}
