/*
 * Checks that logging out in the IT version starts the summary screen with the session's stake
 * total and a duration. The test switches the static app version, inserts two stakes for the
 * logged-in user and taps logout. It then drains the started intents to find the summary one and
 * launches that screen itself. The version goes back to COM at the end because the setting is
 * shared by later tests in the process.
 */
package com.brabetor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.account.AccountActivity;
import com.brabetor.android.screen.account.SummaryAccountActivity;
import com.brabetor.android.settings.GlobalSettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J39 the IT version's end-of-session summary: logging out of a session shows how long it lasted
 * and how much was bet in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SummaryTest {

    @Test
    public void loggingOutInItShowsTheSessionSummary() {
        AccountActivity account = AccountTest.openAccount();
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        // two bets of the session, 12.50 in all
        AccountTest.backend().exec("INSERT INTO Stakes (userId, amount, oddsValue, isMultiple, insertedDate, status, bonus) "
                + "VALUES (1001, 10, 2, 0, strftime('%s','now'), 0, 0), (1001, 2.5, 3, 0, strftime('%s','now'), 0, 0)");

        account.findViewById(R.id.account_screen_user_informations_username_cell_logout_button).performClick();
        TestApp.idle(1000);
        Intent intent = null;
        Intent started;
        // Logout can start more than one screen. The loop empties the queue of started activities
        // and keeps the intent aimed at the summary screen.
        while ((started = shadowOf(account).getNextStartedActivity()) != null) {
            if (SummaryAccountActivity.class.getName().equals(started.getComponent().getClassName())) {
                intent = started;
            }
        }
        assertNotNull("no summary after the logout", intent);
        // Robolectric only records started intents, so the summary screen is built here from the
        // intent and its extras.
        Activity summary = TestApp.launch(SummaryAccountActivity.class, intent);
        // The two stakes add up to 10 + 2.5 = 12.50, shown with two decimals and the euro sign.
        assertEquals("12.50€", ((TextView) summary.findViewById(R.id.account_summary_amount)).getText().toString());
        String duration = ((TextView) summary.findViewById(R.id.account_summary_duration)).getText().toString();
        // Only the shape of two two-digit pairs is checked, as the exact duration depends on how
        // long the test took.
        assertTrue(duration, duration.matches("\\d\\d:\\d\\d"));
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.COM;
    }
}
