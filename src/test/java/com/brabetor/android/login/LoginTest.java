package com.brabetor.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.screen.BlockedAccountActivity;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.account.AccountActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J11 log in: from the action bar's account button or a protected screen, with the backend's
 * account; "remember me"; the balance in the action bar; the error paths; the FR birth date.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The app version found before the FR test replaced it. It stays null in the other tests, so
     * restoreVersion then leaves the static field alone.
     */
    private GlobalSettingsManager.AppVersion version;

    /**
     * Runs after every test, even a failing one, so a changed app version cannot leak into later
     * tests.
     */
    @After
    public void restoreVersion() {
        if (version != null) {
            GlobalSettingsManager.appVersion = version;
        }
    }

    /**
     * Finds the account button by position, not by id: the action bar's third child, then the last
     * child of that group, then its last child. Any change to the child order of the action bar
     * layout breaks every test that uses this.
     */
    static View accountButton(Activity screen) {
        ViewGroup bar = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.actionbar)).getChildAt(2);
        ViewGroup actions = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return actions.getChildAt(actions.getChildCount() - 1);
    }

    /**
     * Starts the app and leaves the home screen paused, as it is once the user moves on to another
     * screen.
     */
    static Activity startHome() {
        Activity home = TestApp.startApp();
        // The tests then launch other screens directly, so this call makes the pause the system
        // would make when the user leaves home.
        new Instrumentation().callActivityOnPause(home);
        return home;
    }

    /**
     * Fills both fields, clicks submit and idles one second, so the backend's reply is handled
     * before the caller checks the state, toasts or started screens.
     */
    static void submit(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.login_screen_username_field)).setText(username);
        ((EditText) login.findViewById(R.id.login_screen_password_field)).setText(password);
        login.findViewById(R.id.login_screen_submit_button).performClick();
        TestApp.idle(1000);
    }

    /**
     * Reads the state from the single AuthenticationManager returned by getInstance; LogoutTest
     * reads it the same way.
     */
    static AuthenticationState state() {
        return AuthenticationManager.getInstance().getAuthenticationState();
    }

    /**
     * The backend the app talks to in tests. exec runs SQL on its tables, and setUnanswered stops
     * it replying to a named request.
     */
    static StandInBackend backend() {
        return StandInBackend.peek();
    }

    @Test
    public void logsInFromTheActionBarRemembersAndShowsTheBalance() {
        Activity home = TestApp.startApp();
        // Under Robolectric the click only records the intent for the login screen; the test
        // checks it and then launches the screen by hand.
        accountButton(home).performClick();
        Intent loginIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Instrumentation instrumentation = new Instrumentation();
        // Home is paused by hand before the login screen starts, as the system would do on a
        // device.
        instrumentation.callActivityOnPause(home);
        LoginActivity login = TestApp.launch(LoginActivity.class, loginIntent);
        ((CheckBox) login.findViewById(R.id.login_screen_remember_checkbox)).setChecked(true);
        submit(login, "demo", "demo1234");

        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        // A successful login closes the login screen itself.
        assertTrue(login.isFinishing());
        // back on the home screen, the account button shows the backend's balance
        instrumentation.callActivityOnPause(login);
        instrumentation.callActivityOnResume(home);
        TestApp.idle(300);
        List<String> texts = TestApp.texts(accountButton(home));
        instrumentation.callActivityOnPause(home);
        // The list of texts is the failure message, so a failing run shows what the button held
        // instead of 150.00€.
        assertTrue(texts.toString(), texts.contains("150.00€"));

        // "remember me": the login screen opened again shows the user name and password
        LoginActivity again = TestApp.launch(LoginActivity.class);
        assertEquals("demo", ((EditText) again.findViewById(R.id.login_screen_username_field)).getText().toString());
        assertEquals("demo1234", ((EditText) again.findViewById(R.id.login_screen_password_field)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.login_screen_remember_checkbox)).isChecked());
    }

    @Test
    public void aProtectedScreenOpensOnceLoggedIn() {
        // getInstance returns one shared manager, so each test that needs it logs out first rather
        // than rely on the state earlier tests left.
        AuthenticationManager.getInstance().logout();
        Activity home = startHome();
        // the account screen, as the sliding menu opens it: a protected screen
        ((ScreenNavigator) home).displayAccountScreen(false);
        LoginActivity login = (LoginActivity) TestApp.next(home);
        submit(login, "demo", "demo1234");
        // After the login, the login screen starts the account screen it stood in for, then
        // closes.
        Intent reopened = shadowOf(login).getNextStartedActivity();
        assertNotNull("the protected screen was not opened again", reopened);
        assertEquals(AccountActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void errorsKeepTheUserLoggedOut() {
        AuthenticationManager.getInstance().logout();
        startHome();
        // empty fields: both marked, nothing sent
        LoginActivity login = TestApp.launch(LoginActivity.class);
        // A password of one space is treated like an empty one, so both fields get the same error.
        submit(login, "", " ");
        String empty = login.getString(R.string.login_screen_empty_field);
        assertEquals(empty, ((EditText) login.findViewById(R.id.login_screen_username_field)).getError().toString());
        assertEquals(empty, ((EditText) login.findViewById(R.id.login_screen_password_field)).getError().toString());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());

        // a wrong password: the backend's message
        submit(login, "demo", "wrong");
        // This toast is the backend's own text, not a string resource.
        assertEquals("Incorrect login or password", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());
        // The screen stays open for another try.
        assertFalse(login.isFinishing());

        // the backend failing, then not answering: the login error toast
        String error = login.getString(R.string.authentication_login_message_error);
        // A NULL state in the demo row makes the backend fail the login, and the app reports that
        // with its generic error string.
        backend().exec("UPDATE Users SET state = NULL WHERE login = ?", "demo");
        // Clearing the toasts means the check below can only match a toast from this attempt.
        ShadowToast.reset();
        login = TestApp.launch(LoginActivity.class);
        submit(login, "demo", "demo1234");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());

        // Sets the state to 100 so that this case fails only because no answer comes.
        backend().exec("UPDATE Users SET state = 100 WHERE login = ?", "demo");
        backend().setUnanswered("login", true);
        ShadowToast.reset();
        login = TestApp.launch(LoginActivity.class);
        submit(login, "demo", "demo1234");
        // With no answer, the manager is still logging in after submit's one-second idle.
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN, state());
        // The error toast is expected only after this long idle, so the test relies on the request
        // giving up within 31 seconds.
        TestApp.idle(31000);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());
        // Switches answering back on for the login request.
        backend().setUnanswered("login", false);
    }

    @Test
    public void aBlockedPasswordOpensTheBlockedAccountScreen() {
        AuthenticationManager.getInstance().logout();
        startHome();
        // A state of 301 in the demo row gives the blocked-password result this test expects.
        backend().exec("UPDATE Users SET state = 301 WHERE login = ?", "demo");
        LoginActivity login = TestApp.launch(LoginActivity.class);
        submit(login, "demo", "demo1234");
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_BLOCKED_PASSWORD, state());
        // Instead of the protected screen, the login screen starts BlockedAccountActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BlockedAccountActivity.class.getName(), next.getComponent().getClassName());
        // Puts the demo row's state back to 100 for later logins.
        backend().exec("UPDATE Users SET state = 100 WHERE login = ?", "demo");
    }

    @Test
    public void theFrVersionSendsTheBirthDate() {
        AuthenticationManager.getInstance().logout();
        startHome();
        // Saved first, so restoreVersion can put the shared static back after this test.
        version = GlobalSettingsManager.appVersion;
        // Set before the login screen is launched, so that screen is built for the FR version,
        // which requires a birth date.
        GlobalSettingsManager.appVersion = GlobalSettingsManager.AppVersion.FR;
        LoginActivity login = TestApp.launch(LoginActivity.class);
        // no birth date yet: nothing sent
        submit(login, "demo", "demo1234");
        // With no birth date the check fails before any request: a local toast, and the state does
        // not change.
        assertEquals(login.getString(R.string.login_screen_empty_birth_date), ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());

        // a date of birth the account does not have: the backend refuses it
        pickBirthDate(login, 1991, 0, 1);
        submit(login, "demo", "demo1234");
        assertEquals("Incorrect date of birth", ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());

        // the account's date of birth (1 January 1990)
        pickBirthDate(login, 1990, 0, 1);
        // The same screen stays open after both refusals, so it is submitted again with the
        // matching date.
        submit(login, "demo", "demo1234");
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
    }

    /**
     * Clicks the birth date button, takes the DatePickerDialog it opened as the latest dialog,
     * sets the date and confirms it. The idle lets the screen take the chosen date before the next
     * submit.
     */
    static void pickBirthDate(LoginActivity login, int year, int month, int day) {
        login.findViewById(R.id.login_screen_birth_date_button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle(200);
    }
}
