/*
 * Exercises the alerts configuration screen reached from the side menu, and the per-sport
 * team-alerts screen, moving between activities with SideMenuTest's helpers. Each toggle click is
 * followed by idling so that the backend request it sends can complete. The Alerts rows of user
 * 1001 are then counted through alerts(type, team) to check what was stored. Reopening a screen
 * reads its state back from the backend. An unanswered request and a row deleted behind the
 * screen's back show how the toggles reflect failure and outside changes.
 */
package com.brabetor.android.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.alert.FavoriteSportAlerts;
import com.google.android.gcm.GCMRegistrar;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * J27: the alerts screen of the side menu switches notifications (the push registration), the default
 * "alert on my bets" and the live-start alert; the screen of a sport sets the alerts of each favourite
 * team, stored in the backend and shown again when the screen reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAlertsTest {

    /** The alerts screen, opened from the side menu of the sports page. */
    static Activity alertsScreen(Activity[] sports) {
        // The sports activity goes into the one-slot array so that callers can go back to it
        // later; only the alerts screen is returned.
        sports[0] = SideMenuTest.sportsWithMenu();
        SideMenuTest.menu(sports[0]).findViewById(R.id.alerts).performClick();
        // forward pauses and stops the sports screen around launching the intent the menu entry
        // started.
        Activity alerts = SideMenuTest.forward(sports[0], SideMenuTest.opened(sports[0]));
        TestApp.idle(1000);
        return alerts;
    }

    static CheckBox box(Activity screen, int id) {
        return (CheckBox) screen.findViewById(id);
    }

    /**
     * queryValue returns an Object, so the COUNT is read through Number. The live-start toggle of
     * the configuration screen stores its row with team -1, as the first test shows.
     */
    static long alerts(int type, int team) {
        return ((Number) StandInBackend.peek().queryValue(
                "SELECT COUNT(*) FROM Alerts WHERE userId = 1001 AND alertTypeId = ? AND contestantExternalId = ?", type, team)).longValue();
    }

    @Test
    public void notificationsDefaultBetAlertAndLiveStartAlert() {
        Context app = RuntimeEnvironment.getApplication();
        TestApp.logIn();
        Activity[] sports = new Activity[1];
        Activity alerts = alertsScreen(sports);
        CheckBox notifications = box(alerts, R.id.push_alert_configuration_screen_notifications_toggle_button);
        // Before any registration the notifications toggle is off, and the default-bet toggle
        // stays disabled.
        assertFalse(notifications.isChecked());
        assertFalse("bet alerts editable while notifications are off", box(alerts, R.id.match_result_alert_default_toggle_button).isEnabled());

        // Turning notifications on registers the device with GCM; the idle lets that registration
        // run before it is checked.
        notifications.performClick();
        TestApp.idle(500);
        assertTrue(GCMRegistrar.isRegistered(app));
        CheckBox betDefault = box(alerts, R.id.match_result_alert_default_toggle_button);
        assertTrue(betDefault.isEnabled());
        assertTrue("the default follows the registration", betDefault.isChecked());
        betDefault.performClick();
        // getBoolean's fallback is true, so this passes only if the click actually stored false
        // under defaultSetting.
        assertFalse(app.getSharedPreferences("BetclicNotificationsSharedPreferences", 0).getBoolean("defaultSetting", true));

        assertEquals(0, alerts(1, -1));
        // Each click on live_start adds or removes the type-1 row for team -1; the idle lets the
        // request finish before counting.
        box(alerts, R.id.live_start).performClick();
        TestApp.idle(1000);
        assertEquals(1, alerts(1, -1));
        assertTrue(box(alerts, R.id.live_start).isChecked());
        box(alerts, R.id.live_start).performClick();
        TestApp.idle(1000);
        assertEquals(0, alerts(1, -1));

        // reopened, the screen shows what was set
        SideMenuTest.back(alerts, sports[0]);
        alerts = alertsScreen(sports);
        assertTrue(box(alerts, R.id.push_alert_configuration_screen_notifications_toggle_button).isChecked());
        assertFalse(box(alerts, R.id.match_result_alert_default_toggle_button).isChecked());
        assertFalse(box(alerts, R.id.live_start).isChecked());

        // Turning notifications off unregisters from GCM and disables the live-start toggle.
        box(alerts, R.id.push_alert_configuration_screen_notifications_toggle_button).performClick();
        TestApp.idle(500);
        assertFalse(GCMRegistrar.isRegistered(app));
        assertFalse(box(alerts, R.id.live_start).isEnabled());
    }

    @Test
    public void teamAlertsAreStoredAndListedAgainAndAFailedRequestShowsTheStoredState() {
        TestApp.logIn();
        Activity[] sports = new Activity[1];
        Activity alerts = alertsScreen(sports);
        // openSport expands the first team, so its toggles exist for the checks below.
        Activity football = openSport(alerts, "Football");
        assertTrue(TestApp.texts(football).toString(), TestApp.texts(football).contains("Arsenal"));
        // The restore in theLastAlertRemovedInTheBackendShowsSwitchedOff shows the stored rows for
        // team 1001: type 1, and type 2, which is the match-opening toggle's type.
        assertTrue("the stored match-opening alert", box(football, R.id.match_oppening_toggle_button).isChecked());
        assertFalse(box(football, R.id.score_evolution_toggle_button).isChecked());

        // Score evolution stores type 3; the match-opening click below removes the type-2 row.
        box(football, R.id.score_evolution_toggle_button).performClick();
        TestApp.idle(1000);
        assertEquals(1, alerts(3, 1001));
        box(football, R.id.match_oppening_toggle_button).performClick();
        TestApp.idle(1000);
        assertEquals(0, alerts(2, 1001));

        // Going back and reopening Football builds a new screen, whose toggles must come from the
        // backend.
        SideMenuTest.back(football, alerts);
        football = openSport(alerts, "Football");
        assertTrue(box(football, R.id.score_evolution_toggle_button).isChecked());
        assertFalse(box(football, R.id.match_oppening_toggle_button).isChecked());

        // The backend stops answering addOrRemoveMobileAlerts. The finally restores it even if the
        // click throws, so later tests get replies.
        StandInBackend.peek().setUnanswered("addOrRemoveMobileAlerts", true);
        try {
            box(football, R.id.live_start_toggle_button).performClick();
            // 31 seconds of looper time pass, so any timeout handling the screen has runs before
            // the checks.
            TestApp.idle(31000);
        } finally {
            StandInBackend.peek().setUnanswered("addOrRemoveMobileAlerts", false);
        }
        // No type-4 row was stored, and the toggle goes back to unchecked while staying visible.
        assertEquals(0, alerts(4, 1001));
        assertFalse("a timed-out alert shows as set", box(football, R.id.live_start_toggle_button).isChecked());
        assertEquals(View.VISIBLE, box(football, R.id.live_start_toggle_button).getVisibility());
    }

    @Test
    public void theSportScreenRecreatedShowsItsTeamsAgain() {
        TestApp.logIn();
        Activity football = openSport(alertsScreen(new Activity[1]), "Football");
        // rotated: Robolectric's controller of the screen recreates it from its intent and saved state
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(football), "controller");
        screen.recreate();
        TestApp.idle(1000);
        Activity again = (Activity) screen.get();
        // A different instance proves the activity was really recreated.
        assertTrue(again != football);
        assertTrue(TestApp.texts(again).toString(), TestApp.texts(again).contains("Arsenal"));
    }

    @Test
    public void theLastAlertRemovedInTheBackendShowsSwitchedOff() {
        TestApp.logIn();
        Activity football = openSport(alertsScreen(new Activity[1]), "Football");
        assertTrue(box(football, R.id.match_oppening_toggle_button).isChecked());
        // Deletes every alert of user 1001 directly in the backend. The idle lets any update reach
        // the open screen, and the finally puts back the two seed rows other tests expect.
        StandInBackend.peek().exec("DELETE FROM Alerts WHERE userId = 1001");
        try {
            TestApp.idle(1000);
            assertFalse("a removed alert shows as set", box(football, R.id.match_oppening_toggle_button).isChecked());
        } finally {
            StandInBackend.peek().exec("INSERT INTO Alerts (userId, alertTypeId, contestantExternalId, contestantTypeId) VALUES (1001, 1, 1001, 1), (1001, 2, 1001, 1)");
        }
    }

    /** Taps the row of the sport on the alerts screen and returns the sport's screen, its first team expanded. */
    static Activity openSport(Activity alerts, String sport) {
        ExpandableListView list = (ExpandableListView) alerts.findViewById(R.id.alerts_screen_expandablelist);
        // withText returns a descendant view. The loop climbs to the list's direct child, because
        // getPositionForView expects a child of the list.
        View row = TestApp.withText(list, sport);
        assertNotNull(TestApp.texts(list).toString(), row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // performItemClick with the position and its id runs the list's click listener as a tap
        // would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Intent intent = shadowOf(alerts).getNextStartedActivity();
        assertNotNull("the sport opened nothing", intent);
        assertEquals(FavoriteSportAlerts.class.getName(), intent.getComponent().getClassName());
        Activity screen = SideMenuTest.forward(alerts, intent);
        TestApp.idle(1000);
        ExpandableListView teams = (ExpandableListView) screen.findViewById(R.id.alert_exp_list);
        // Expanding group 0 creates the first team's rows and toggle buttons; the idle lets them
        // lay out.
        teams.expandGroup(0);
        TestApp.idle(300);
        return screen;
    }
}
