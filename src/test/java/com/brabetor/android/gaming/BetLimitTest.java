/*
 * Tests the betting-limits screen opened from the account's status actions, with GamingSteps
 * reopening the account before each test and reading the user's stored values. type fills bet,
 * losses, validity and password, taps confirm and idles a second so the answer comes before the
 * toast is read. One test changes the limits and reopens the screen to see them read back. The
 * other sends a wrong password and checks that nothing was stored.
 */
package com.brabetor.android.gaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J24 betting limits, from the account screen's status actions: the screen shows the user's
 * current limits and sends the new ones; the account query then gives them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BetLimitTest {

    @Before
    public void openAccount() {
        // Reopening the account before each test gives each one a freshly loaded account screen.
        GamingSteps.reopenAccount();
    }

    private static String field(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, String bet, String losses, String validity, String password) {
        ((EditText) screen.findViewById(R.id.account_bet_limit_bet_value)).setText(bet);
        ((EditText) screen.findViewById(R.id.account_bet_limit_losses_value)).setText(losses);
        ((EditText) screen.findViewById(R.id.account_bet_limit_validity_value)).setText(validity);
        ((EditText) screen.findViewById(R.id.account_bet_limit_password)).setText(password);
        screen.findViewById(R.id.account_bet_limit_confirm_button).performClick();
        TestApp.idle(1000);
    }

    @Test
    public void showsAndChangesTheLimits() {
        Activity screen = GamingSteps.openStatusAction(R.string.account_screen_status_action_update_account_limits_text);
        assertEquals("200", field(screen, R.id.account_bet_limit_bet_value));
        assertEquals("500", field(screen, R.id.account_bet_limit_losses_value));

        // Sends a bet limit of 100, a losses limit of 300 and a validity of 7, with 1234, the
        // password the backend accepts.
        type(screen, "100", "300", "7", "1234");
        assertEquals("Your weekly bet limit is now 100 EUR", ShadowToast.getTextOfLatestToast());
        // A successful change closes the limits screen.
        assertTrue(screen.isFinishing());

        // back on the account screen, its query gives the new limits to the limits screen
        GamingSteps.back(screen, GamingSteps.account);
        Activity again = GamingSteps.openFromAccount(GamingSteps.account, R.string.account_screen_status_action_update_account_limits_text);
        assertEquals("100", field(again, R.id.account_bet_limit_bet_value));
        assertEquals("300", field(again, R.id.account_bet_limit_losses_value));
    }

    @Test
    public void aRefusalIsShownAsTheBackendsMessage() {
        Activity screen = GamingSteps.openStatusAction(R.string.account_screen_status_action_update_account_limits_text);
        type(screen, "100", "300", "7", "9999");
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open with its waiting view hidden, so the user can type
        // again.
        assertFalse(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.waiting_view).getVisibility());
        // The stored weekly bet limit keeps its starting value of 200.
        assertEquals(200L, GamingSteps.userValue("weeklyBetLimit"));
    }
}
