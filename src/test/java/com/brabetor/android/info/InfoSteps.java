package com.brabetor.android.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.screen.GenericSlidingActivity;
import com.brabetor.android.screen.sports.SportsActivity;
import com.brabetor.android.settings.GlobalSettingsManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does to reach the information screens: the side menu of the sports page, its entries,
 * the screens they open (the one left pauses and stops).
 */
final class InfoSteps {

    private static final List<Activity> resumed = new ArrayList<Activity>();

    private InfoSteps() {
    }

    /** The sports page with its side menu opened from the action bar's home button. */
    static Activity sportsWithMenu() {
        Activity sports = launch(SportsActivity.class, IntentFactory.getSportsIntent(RuntimeEnvironment.getApplication()));
        TestApp.idle(1000);
        ViewGroup bar = (ViewGroup) ((ViewGroup) sports.findViewById(R.id.actionbar)).getChildAt(2);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(0).performClick();
        TestApp.idle(300);
        return sports;
    }

    /**
     * The sports page of the given version with its side menu opened. The app is started first, as
     * its start loads the settings asset (and its version), then the version is switched.
     */
    static Activity sportsWithMenu(GlobalSettingsManager.AppVersion version) {
        Activity first = launch(SportsActivity.class, IntentFactory.getSportsIntent(RuntimeEnvironment.getApplication()));
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(first);
        instrumentation.callActivityOnStop(first);
        resumed.remove(first);
        GlobalSettingsManager.appVersion = version;
        return sportsWithMenu();
    }

    /** Taps the entry of the opened side menu and returns the screen it opens. */
    static Activity tapMenu(Activity screen, int entry) {
        View menu = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.sliding_menu_fragment).getView();
        View view = menu.findViewById(entry);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        Activity next = next(screen);
        assertNotNull("the menu entry opened no screen", next);
        return next;
    }

    /** The screen the given one started, launched over it; the given one pauses and stops. Null when none. */
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Instrumentation instrumentation = new Instrumentation();
        if (resumed.remove(from)) {
            instrumentation.callActivityOnPause(from);
        }
        Activity screen = launch(TestApp.activityClass(intent), intent);
        instrumentation.callActivityOnStop(from);
        return screen;
    }

    static <T extends Activity> T launch(Class<T> screenClass, Intent intent) {
        T screen = TestApp.launch(screenClass, intent);
        resumed.add(screen);
        return screen;
    }

    /** Leaves the given screen back to the one under it, as the back key does. */
    static void back(Activity from, Activity to) {
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(from);
        resumed.remove(from);
        instrumentation.callActivityOnRestart(to);
        instrumentation.callActivityOnStart(to);
        instrumentation.callActivityOnResume(to);
        resumed.add(to);
        instrumentation.callActivityOnStop(from);
        TestApp.idle(500);
    }

    /** Leaves the screens still resumed, as leaving the app does. */
    static void closeAll() {
        Instrumentation instrumentation = new Instrumentation();
        for (int i = resumed.size() - 1; i >= 0; i--) {
            Activity screen = resumed.get(i);
            if (!screen.isFinishing()) {
                instrumentation.callActivityOnPause(screen);
                instrumentation.callActivityOnStop(screen);
            }
        }
        resumed.clear();
        TestApp.idle(500);
    }

    static boolean menuShowing(Activity screen) {
        return ((GenericSlidingActivity) screen).getSlidingMenu().isMenuShowing();
    }
}
