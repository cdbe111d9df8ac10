/*
 * Triggers the two reset paths and checks where the app lands. A maintenance flag pushed by the
 * backend sends the home screen to the splash in mode 0, and the splash then shows the maintenance
 * message. A resume after a long pause also sends the app to the splash, logs out and empties the
 * slip, while a five-minute pause does none of this. Time in the background is faked by writing a
 * static timestamp with reflection. oddsButton finds an odds view by its tag so that a selection
 * can be added.
 */
package com.brabetor.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.screen.GenericSlidingActivity;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.screen.home.HomeActivity;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * Session reset: the server switching maintenance on, or a return after more than 15 minutes in the
 * background, sends the app back to its splash; the background return also logs out and clears the
 * slip.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionResetTest {

    private static Intent resetIntent(Activity from) {
        // Each call takes one intent off the started-activity queue, so it must be the next screen
        // started after the trigger; mode 0 is the extra the reset is expected to carry.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("the app was not reset", intent);
        assertEquals(SplashScreenActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("mode", -1));
        return intent;
    }

    @Test
    public void maintenancePushResetsTheAppToTheSplash() {
        StandInBackend backend = StandInBackend.getInstance(RuntimeEnvironment.getApplication());
        Activity home = TestApp.startApp();
        TestApp.idle(500);
        backend.exec("UPDATE ServerSettings SET inMaintenance = 1");
        try {
            backend.pushGlobalSettings();
            TestApp.idle(500);
            Intent reset = resetIntent(home);
            SplashScreenActivity splash = TestApp.launch(SplashScreenActivity.class, reset);
            assertTrue(TestApp.texts(splash).toString(),
                    TestApp.texts(splash).contains(splash.getString(R.string.message_maintenance)));
        } finally {
            // Maintenance is switched off and pushed again even on failure, so later tests do not
            // start in maintenance.
            backend.exec("UPDATE ServerSettings SET inMaintenance = 0");
            backend.pushGlobalSettings();
            TestApp.idle(500);
        }
    }

    private static View oddsButton(View root, int selectionId) {
        // Searches the view tree depth first and returns the first view whose tag is a
        // BettingSlipSelection with that id, or null when no view matches.
        if (root.getTag() instanceof BettingSlipSelection
                && ((BettingSlipSelection) root.getTag()).getSelectionId().intValue() == selectionId) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = oddsButton(((ViewGroup) root).getChildAt(i), selectionId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Moves the time the screens last paused back by the given minutes, as if the app had spent them
     * in the background (the app reads the wall clock, which the test host does not move).
     */
    private static void pausedMinutesAgo(int minutes) {
        try {
            Field paused = GenericSlidingActivity.class.getDeclaredField("backgroundTimestamp");
            paused.setAccessible(true);
            // The field is static, so null is passed as the target; the 1000L keeps the product a
            // long, and 16 minutes puts the timestamp 960000 ms before now.
            paused.setLong(null, System.currentTimeMillis() - minutes * 60 * 1000L);
        } catch (Exception e) {
            // A missing field or refused access fails the test instead of silently leaving the
            // timestamp unchanged.
            throw new AssertionError(e);
        }
    }

    @Test
    public void returningAfterFifteenMinutesInTheBackgroundResetsTheSession() {
        TestApp.startApp();
        TestApp.logIn();
        // A separate HomeActivity is built through a controller, so the test can drive pause,
        // stop, restart and resume by hand.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TestApp.idle(1000);
        oddsButton(home.getWindow().getDecorView(), 1000211).performClick();
        TestApp.idle(500);
        assertEquals(1, SelectionManager.getInstance().getSelectionCount());

        // a short trip to the background changes nothing
        controller.pause().stop();
        // Five minutes is under the limit, so the user stays logged in, and none of the started
        // screens drained below may be the splash.
        pausedMinutesAgo(5);
        controller.restart().resume();
        TestApp.idle(500);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, AuthenticationManager.getInstance().getAuthenticationState());
        Intent started;
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            assertTrue(started.toString(), !SplashScreenActivity.class.getName().equals(started.getComponent().getClassName()));
        }

        controller.pause().stop();
        // Sixteen minutes is over the limit: the resume must start the splash, log the user out
        // and clear the one selection.
        pausedMinutesAgo(16);
        controller.restart().resume();
        TestApp.idle(500);
        resetIntent(home);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, AuthenticationManager.getInstance().getAuthenticationState());
        assertEquals(0, SelectionManager.getInstance().getSelectionCount());
    }
}
