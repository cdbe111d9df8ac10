/*
 * Drives the home and sports screens through their tab bar, options menu and back key under
 * Robolectric, and checks which screen each action starts by reading the next started intent off
 * the activity's shadow. tapTab finds a tab by its text inside the tab bar view and clicks it.
 * opened and assertOpened consume that intent, so each check takes one start and the next check
 * sees only what the following action started. The exit check reads the AuthenticationManager
 * singleton after TestApp.logIn. The back test sends a real touch to the slip handle through the
 * decor view.
 */
package com.brabetor.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.calendar.CalendarActivity;
import com.brabetor.android.screen.home.HomeActivity;
import com.brabetor.android.screen.live.LiveActivity;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.brabetor.android.screen.sports.SportsActivity;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J37: the tab bar and the options menu open the main screens; exit goes back to the splash in exit
 * mode; back closes an open slip panel before anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsAndMenuTest {

    /**
     * Consumes the next start recorded on the activity's shadow, so two calls in a row return two
     * different intents; fails when the action started nothing.
     */
    static Intent opened(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        return intent;
    }

    /**
     * Compares class names rather than Class objects because the intent's component carries only a
     * name.
     */
    static void assertOpened(Activity from, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), opened(from).getComponent().getClassName());
    }

    /** Taps the tab of the tab bar that shows the text. */
    static void tapTab(Activity screen, String label) {
        // The text lookup is limited to the tab bar so that matching text elsewhere on the screen
        // is not picked.
        View tabBar = screen.findViewById(R.id.tabbar_views);
        assertNotNull("no tab bar on " + screen, tabBar);
        View tab = TestApp.withText(tabBar, label);
        // On failure the message lists the texts found in the bar, to show which labels the tabs
        // actually carry.
        assertNotNull("no tab " + label + " in " + TestApp.texts(tabBar), tab);
        tab.performClick();
        TestApp.idle(300);
    }

    @Test
    public void tabBarOpensTheMainScreens() {
        Activity home = TestApp.startApp();
        // Each tap is checked before the next one, so each assertOpened consumes exactly the start
        // that tap caused.
        tapTab(home, "Sports");
        assertOpened(home, SportsActivity.class);
        tapTab(home, "Live");
        assertOpened(home, LiveActivity.class);
        tapTab(home, "Calendar");
        assertOpened(home, CalendarActivity.class);
        // On the home screen the Home tab starts nothing, so no start is left to consume.
        tapTab(home, "Home");
        assertNull("the home tab reopened the home screen", shadowOf(home).getNextStartedActivity());

        // The other direction needs a second screen: from sports the Home tab must start the home
        // screen.
        Activity sports = TestApp.launch(SportsActivity.class);
        tapTab(sports, "Home");
        assertOpened(sports, HomeActivity.class);
    }

    @Test
    public void optionsMenuOpensTheMainScreensAndExitReturnsToTheSplashInExitMode() {
        Activity home = TestApp.startApp();
        // Each menu pick is checked right away, so it consumes only the start that item caused.
        shadowOf(home).clickMenuItem(R.id.global_menu_item_sports);
        assertOpened(home, SportsActivity.class);
        shadowOf(home).clickMenuItem(R.id.global_menu_item_calendar);
        assertOpened(home, CalendarActivity.class);
        shadowOf(home).clickMenuItem(R.id.global_menu_item_live);
        assertOpened(home, LiveActivity.class);

        Activity sports = TestApp.launch(SportsActivity.class);
        shadowOf(sports).clickMenuItem(R.id.global_menu_item_home);
        assertOpened(sports, HomeActivity.class);

        // Logging in first means the exit check sees the state move from logged in to logged out.
        TestApp.logIn();
        shadowOf(sports).clickMenuItem(R.id.global_menu_item_exit);
        Intent exit = opened(sports);
        assertEquals(SplashScreenActivity.class.getName(), exit.getComponent().getClassName());
        // The mode extra is read with -1 as default, so a missing extra fails the check instead of
        // matching.
        assertEquals(1, exit.getIntExtra("mode", -1));
        assertEquals(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT,
                AuthenticationManager.getInstance().getAuthenticationState());
    }

    @Test
    public void backClosesAnOpenSlipPanelFirst() {
        Activity home = TestApp.startApp();
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) home.findViewById(R.id.sliding_layout);
        View handle = home.findViewById(R.id.betting_slip_image_view);
        int[] at = new int[2];
        handle.getLocationOnScreen(at);
        // The tap point is the centre of the handle in screen coordinates: a handle at (0, 700)
        // that is 80 by 60 gives (40, 730).
        float x = at[0] + handle.getWidth() / 2f;
        float y = at[1] + handle.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = home.getWindow().getDecorView();
        // Down and up at the same point 50 ms apart go through the decor view, so the panel layout
        // gets them as a finger would deliver them.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle(500);
        assertTrue("a tap on the slip handle did not open the slip", panel.isOpen());

        // The first back only closes the panel: no screen starts and the activity does not finish.
        home.onBackPressed();
        TestApp.idle(300);
        assertFalse("back left the slip open", panel.isOpen());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        // With the panel closed, back starts an intent in the HOME category, the launcher, instead
        // of finishing the activity.
        home.onBackPressed();
        assertTrue(opened(home).hasCategory(Intent.CATEGORY_HOME));
    }
}
