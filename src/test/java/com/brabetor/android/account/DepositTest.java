/*
 * Drives the account screen's deposit button and bonus rows under Robolectric, then reads which
 * URL each web screen's WebView last loaded. deposit taps the button, takes the started screen
 * from TestApp.next and idles a second so the token request can answer before loadedUrl reads the
 * shadow WebView. The error test makes the backend leave the token request unanswered, then
 * renames the demo user. It restores both afterwards so later steps and tests find the usual data.
 */
package com.brabetor.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.webkit.WebView;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.screen.account.AccountActivity;
import com.brabetor.android.screen.webview.BonusWebViewActivity;
import com.brabetor.android.screen.webview.DepositWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * J18 deposit and J19 bonus tools and balance detail: the web pages open with the one-time token
 * the backend gives ("sso").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class DepositTest {

    /**
     * Returns null when the WebView never got a load call, which the error test relies on. The
     * deposit, bonus and balance screens all share this WebView id, so one lookup serves each of
     * them.
     */
    static String loadedUrl(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.interactive_web_view_screen_content_webview)).getLastLoadedUrl();
    }

    static Activity deposit(AccountActivity account) {
        account.findViewById(R.id.account_screen_user_informations_balance_cell_deposit_button).performClick();
        Activity deposit = TestApp.next(account);
        // One second of looper time lets the token exchange finish before any caller reads the
        // URL.
        TestApp.idle(1000);
        return deposit;
    }

    @Test
    public void depositLoadsTheDepositPageWithTheSsoToken() {
        Activity deposit = deposit(AccountTest.openAccount());
        assertTrue(deposit instanceof DepositWebViewActivity);
        String url = loadedUrl(deposit);
        // The pattern pins host, path and a token of lowercase letters and digits. The URL is the
        // assertion message, so a mismatch shows what was loaded.
        assertTrue(url, url.matches("http://localhost:8080/deposit\\.html\\?token=[0-9a-z]+"));
    }

    @Test
    public void theLoadedDepositPageStaysAfterAPauseAndResume() {
        Activity deposit = deposit(AccountTest.openAccount());
        String url = loadedUrl(deposit);
        // A pause followed by a resume must not reload the page with a new token, so equal URLs
        // show the page stayed as first loaded.
        new Instrumentation().callActivityOnPause(deposit);
        new Instrumentation().callActivityOnResume(deposit);
        TestApp.idle(1000);
        assertEquals(url, loadedUrl(deposit));
    }

    @Test
    public void aFailedSsoShowsTheDepositError() {
        AccountActivity account = AccountTest.openAccount();
        String error = account.getString(R.string.desposit_screen_message_error);

        // no answer: the request times out
        AccountTest.backend().setUnanswered("sso", true);
        Activity deposit = deposit(account);
        // Thirty-one seconds of looper time outlast the unanswered request, so the screen reaches
        // its error toast with nothing loaded.
        TestApp.idle(31000);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertNull(loadedUrl(deposit));
        // Answers come back on here, so the second case gets a real reply from the server.
        AccountTest.backend().setUnanswered("sso", false);

        // the server no longer knows the session's user: an answer other than 1000
        ShadowToast.reset();
        // Renaming the demo login leaves the session's user unknown to the server. The finally
        // block puts the name back even when an assertion fails, because the backend keeps its
        // rows for later tests.
        AccountTest.backend().exec("UPDATE Users SET login = 'gone' WHERE login = 'demo'");
        try {
            deposit = deposit(account);
            // No wait beyond deposit's own second is needed, since the refusal comes back at once,
            // unlike the timeout case.
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            assertNull(loadedUrl(deposit));
        } finally {
            AccountTest.backend().exec("UPDATE Users SET login = 'demo' WHERE login = 'gone'");
        }
    }

    @Test
    public void bonusToolsAndBalanceDetailOpenWithTheSsoToken() {
        AccountActivity account = AccountTest.openAccount();
        // Every group is expanded first so the bonus rows exist before tapRow searches for their
        // text.
        AccountTest.expandAll(account);

        AccountTest.tapRow(account, account.getString(R.string.account_bonus_tool_url_in_progress));
        Activity bonus = TestApp.next(account);
        TestApp.idle(1000);
        assertTrue(bonus instanceof BonusWebViewActivity);
        String url = loadedUrl(bonus);
        assertTrue(url, url.matches("http://localhost:8080/bonus/in-progress\\.html\\?token=[0-9a-z]+"));

        // The account screen stays usable after the bonus screen opens, so the second row is
        // tapped on it directly.
        AccountTest.tapRow(account, account.getString(R.string.account_bonus_tool_url_detail));
        Activity detail = TestApp.next(account);
        TestApp.idle(1000);
        url = loadedUrl(detail);
        assertTrue(url, url.matches("http://localhost:8080/balance\\.html\\?token=[0-9a-z]+"));
    }
}
