/*
 * Drives the account-creation flow under Robolectric. openFromLogin starts from the home screen,
 * logs out, taps the login screen's create-account button and launches InteractiveWebViewActivity
 * from the captured intent. follow then hands a URL to the web view's client as a link tap would,
 * and lets the looper run. Tests seed the user row with registered before following an invoke:
 * link, so the login that the link starts can succeed against the backend. They then check the
 * authentication state, the backend session login, toasts, the action-bar title, outside
 * ACTION_VIEW intents and whether the page finishes.
 */
package com.brabetor.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.webview.InteractiveWebViewActivity;
import com.motwin.android.standin.StandInBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * J15 create an account: the login screen opens the registration page in the interactive web
 * view; the page's invoke: links log the new user in, set the title and close the view; regulator
 * sites open outside.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** The registration web view, opened from the login screen's "create account" button. */
    private static InteractiveWebViewActivity openFromLogin() {
        LoginTest.startHome();
        // Logging out after startHome makes every caller start from the logged-out state, which
        // aRefusedRegistrationLoginShowsTheError compares against.
        AuthenticationManager.getInstance().logout();
        LoginActivity login = TestApp.launch(LoginActivity.class);
        login.findViewById(R.id.login_screen_create_account_button).performClick();
        // Robolectric records the started intent instead of running it, so the test launches the
        // activity itself from that intent and its extras reach it.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(InteractiveWebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen passes the page address in the "url" extra, and this pins it to the
        // local registration page.
        assertEquals("http://localhost:8080/register.html", intent.getStringExtra("url"));
        return TestApp.launch(InteractiveWebViewActivity.class, intent);
    }

    /** The page following a link, as the web view asks its client. */
    private static boolean follow(InteractiveWebViewActivity page, String url) {
        WebView webView = (WebView) page.findViewById(R.id.interactive_web_view_screen_content_webview);
        // The shadow returns the WebViewClient that the activity installed. Calling
        // shouldOverrideUrlLoading on it directly is how a link reaches the page's handling here,
        // since no page content is loaded.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        boolean handled = client.shouldOverrideUrlLoading(webView, url);
        // One second of idle lets the request that an invoke link starts, and its reply, run
        // before the caller asserts.
        TestApp.idle(1000);
        // True means the client took the URL itself instead of letting the web view load it.
        return handled;
    }

    /** The account the registration page created on the backend. */
    private static void registered(String login, String password) {
        // The login is also stored as nickName, and login@localhost as email. Without this row the
        // login that the invoke link triggers is refused, which is exactly the case
        // aRefusedRegistrationLoginShowsTheError relies on by not calling this.
        StandInBackend.peek().exec("INSERT INTO Users (login, password, email, birthday, firstName, lastName, usualName, nickName, "
                + "balance, gameBonusBalance, currency, state, documentsStatus, registrationDate, conditionsValidated, contractValidated) "
                + "VALUES (?, ?, ?, 631152000, 'Kim', 'Lee', 'Lee', ?, 0, 0, 'EUR', 100, 2, strftime('%s','now'), 1, 1)",
                login, password, login + "@localhost", login);
    }

    private static AuthenticationState state() {
        return AuthenticationManager.getInstance().getAuthenticationState();
    }

    @Test
    public void theRegisteredUserIsLoggedIn() {
        // from the home screen's registration banner
        Activity home = LoginTest.startHome();
        AuthenticationManager.getInstance().logout();
        // The home screen's registration banner is a second way into the same web view, so this
        // test does not use openFromLogin.
        home.findViewById(R.id.home_screen_registration_banner_button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(InteractiveWebViewActivity.class.getName(), intent.getComponent().getClassName());
        InteractiveWebViewActivity page = TestApp.launch(InteractiveWebViewActivity.class, intent);
        // Seeded before following, because the link logs in straight away.
        registered("fresh", "fresh1234");
        // The link carries the method name, then the login, then the password in encoded form; the
        // login must match the row seeded just above.
        assertTrue(follow(page, "invoke:userDidRegisterWithPassword:fresh:ZnJlc2gxMjM0"));
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertEquals("fresh", AuthenticationManager.getInstance().getUsername());
        // Checks the backend's session too, not only the app's local authentication state.
        assertEquals("fresh", StandInBackend.peek().getSessionLogin());
    }

    @Test
    public void theRegistrationWithBirthDateLogsInToo() {
        InteractiveWebViewActivity page = openFromLogin();
        registered("kim", "kim12345");
        // The userDidRegister form adds a birth-date field after the encoded password, and it logs
        // in just as the WithPassword form does.
        assertTrue(follow(page, "invoke:userDidRegister:kim:a2ltMTIzNDU=:01011990"));
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN, state());
        assertEquals("kim", StandInBackend.peek().getSessionLogin());
    }

    @Test
    public void aRefusedRegistrationLoginShowsTheError() {
        InteractiveWebViewActivity page = openFromLogin();
        // No row is seeded for this login, so the login fails; the handled flag is not asserted
        // here.
        follow(page, "invoke:userDidRegisterWithPassword:nobody:bm9ib2R5");
        // The failure shows up only as the reverse_sso_message_error toast, and the state stays
        // logged out.
        assertEquals(page.getString(R.string.reverse_sso_message_error), ShadowToast.getTextOfLatestToast());
        assertEquals(AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT, state());
    }

    @Test
    public void thePageSetsTheTitleClosesTheViewAndOpensRegulatorSitesOutside() {
        InteractiveWebViewActivity page = openFromLogin();
        // The %20 in the link must be decoded, since the action bar is expected to show "Step 2".
        assertTrue(follow(page, "invoke:setTitle:Step%202"));
        assertTrue(TestApp.texts(page.findViewById(R.id.actionbar)).contains("Step 2"));

        // An ordinary http link is also handled by the client, but it goes to an ACTION_VIEW
        // intent carrying the same URL instead of loading in the view.
        assertTrue(follow(page, "http://www.arjel.fr/jeu-responsable"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertNotNull(outside);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://www.arjel.fr/jeu-responsable", outside.getDataString());
        // The outside link leaves the registration page open; only closeWebView finishes it.
        assertFalse(page.isFinishing());

        assertTrue(follow(page, "invoke:closeWebView"));
        assertTrue(page.isFinishing());
    }
}
