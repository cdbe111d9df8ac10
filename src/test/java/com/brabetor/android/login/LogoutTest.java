/*
 * Robolectric tests of logging out from the account screen. Each test logs in, opens the account
 * screen through the home screen's account button, expands the first group of its expandable list
 * and clicks the logout button there. It then checks the manager's state, the backend's session,
 * the toast and any screen started next. The tests reuse LoginTest's startHome and accountButton,
 * and save and restore the shared static app version the same way LoginTest does.
 */
package com.brabetor.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.screen.account.AccountActivity;
import com.brabetor.android.screen.account.SummaryAccountActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J13 log out: the account screen's logout button sends the logout request; the account screen
 * closes; the IT version then shows the session summary; a failure shows the logout error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LogoutTest {

    /**
     * Holds the app version the IT test replaced; it stays null in the other tests.
     */
    private GlobalSettingsManager.AppVersion version;

    /**
     * Runs even after a failing test, so the IT version never stays set for later tests.
     */
    @After
    public void restoreVersion() {
        if (version != null) {
            GlobalSettingsManager.appVersion = version;
        }
    }

    /** Logs in and opens the account screen from the home screen's account button. */
    private static AccountActivity logInAndOpenAccount(Activity home) {
        // Logging in first makes the account button open the account screen itself rather than the
        // login screen, which is why the result can be cast to AccountActivity.
        TestApp.logIn();
        LoginTest.accountButton(home).performClick();
        AccountActivity account = (AccountActivity) TestApp.next(home);
        // Idles one second so the account screen can load its data before its list is used.
        TestApp.idle(1000);
        return account;
    }

    /** Taps the logout button of the account screen's user information. */
    private static void logOut(AccountActivity account) {
        // The logout button sits in the first group's rows, so the group is expanded and the list
        // given time to build them before the button is looked up. The 4000dp screen height in the
        // class's qualifiers leaves room for those rows.
        ExpandableListView list = (ExpandableListView) account.findViewById(R.id.account_screen_expandablelist);
        list.expandGroup(0);
        TestApp.idle(500);
        account.findViewById(R.id.account_screen_user_informations_username_cell_logout_button).performClick();
        // One second for the logout request to be answered.
        TestApp.idle(1000);
    }

    private static AuthenticationState state() {
        return AuthenticationManager.getInstance().getAuthenticationState();
    }

    @Test
    public void theLogoutButtonLogsOutAndClosesTheAccountScreen() {
        AccountActivity account = logInAndOpenAccount(LoginTest.startHome());
        logOut(account);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());
        // The backend itself no longer has a session login, which shows the request reached it and
        // the change is not only local.
        assertNull(StandInBackend.peek().getSessionLogin());
        // The account screen is protected, so it has to close on logout.
        assertTrue("the protected account screen stays open", account.isFinishing());
        assertEquals(account.getString(R.string.authentication_logout_message_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theItVersionShowsTheSessionSummary() {
        Activity home = LoginTest.startHome();
        // Saved before the switch so that the @After method restores it.
        version = GlobalSettingsManager.appVersion;
        // Switched before the account screen opens; the test expects the IT version to start a
        // summary screen after logout.
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.IT;
        AccountActivity account = logInAndOpenAccount(home);
        // a bet of this session
        StandInBackend.peek().exec("INSERT INTO Stakes (userId, amount, oddsValue, isMultiple, insertedDate, status) "
                + "VALUES (1001, 12.5, 2.0, 0, strftime('%s','now'), 0)");
        // The stake's insertedDate is SQLite's strftime('%s','now'), the current Unix time in
        // seconds, so it falls inside the session just opened. Its amount of 12.5 is what the
        // summary shows as 12.50€.
        logOut(account);
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());
        // The account screen starts the summary screen, and the test launches it by hand from that
        // intent.
        Intent next = shadowOf(account).getNextStartedActivity();
        assertNotNull("no session summary", next);
        assertEquals(SummaryAccountActivity.class.getName(), next.getComponent().getClassName());
        Activity summary = TestApp.launch(SummaryAccountActivity.class, next);
        assertEquals("12.50€", ((TextView) summary.findViewById(R.id.account_summary_amount)).getText().toString());
        // The duration depends on elapsed time, so only its form of two digits, a colon and two
        // digits is checked.
        assertTrue(((TextView) summary.findViewById(R.id.account_summary_duration)).getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void aLogoutWithoutAnswerShowsTheErrorAndStaysLoggedIn() {
        AccountActivity account = logInAndOpenAccount(LoginTest.startHome());
        // Only the logout request goes unanswered, because the login above has already succeeded.
        StandInBackend.peek().setUnanswered("logout", true);
        logOut(account);
        // The error toast is expected only after 31 seconds of idle time.
        TestApp.idle(31000);
        assertEquals(account.getString(R.string.authentication_logout_message_error), ShadowToast.getTextOfLatestToast());
        // With no answer, the user stays logged in.
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        // Switches answering back on for the logout request.
        StandInBackend.peek().setUnanswered("logout", false);
    }
}
