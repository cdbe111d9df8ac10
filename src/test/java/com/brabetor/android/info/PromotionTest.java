/*
 * Drives the promotions web page of the side menu under Robolectric. Each test seeds two
 * challenges with promotions(), opens the page through InfoSteps and feeds it "invoke:" URLs
 * through invoke(), as the page's script would when it navigates. Results are checked on screen
 * (title, dialog, toast, waiting view) and in the backend's PromotionSubscriptions table.
 * promotions() empties that table first, so every COUNT starts from zero. tearDown leaves screen
 * cleanup to InfoSteps after every test, passed or failed.
 */
package com.brabetor.android.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.brabetor.android.R;
import com.brabetor.android.TestApp;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.screen.promotion.PromotionPageActivity;
import com.motwin.android.standin.StandInBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32: the promotions page of the side menu and its challenge subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    @After
    public void tearDown() {
        InfoSteps.closeAll();
    }

    @Test
    public void joiningAChallengeShowsTheBackendsAnswer() {
        // The user is logged in before the menu is built, so the join below goes straight to the
        // backend rather than to the login screen that the second test expects.
        TestApp.logIn();
        Activity sports = InfoSteps.sportsWithMenu();
        // Seeds challenge 21 (running) and 22 (over) and clears the subscriptions before the page
        // is opened.
        promotions();
        Activity promotion = InfoSteps.tapMenu(sports, R.id.promotions);
        WebView web = (WebView) promotion.findViewById(R.id.interactive_web_view_screen_content_webview);
        assertEquals("http://localhost:8080/promotions.html", shadowOf(web).getLastLoadedUrl());
        // The command is percent-encoded, so %20 has to come back as a space in the title, which
        // is the first text of the screen.
        invoke(promotion, "invoke:setTitle:My%20Offers");
        assertEquals("My Offers", TestApp.texts(promotion).get(0));

        // The first join of challenge 21 succeeds: the answer comes as a dialog, and exactly one
        // subscription row exists for user 1001 and promotion 21.
        invoke(promotion, "invoke:participateToChallengeId:21");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no answer shown", dialog);
        assertTrue(TestApp.texts(dialog.getWindow().getDecorView()).contains("You take part in Spring challenge"));
        assertEquals(1L, StandInBackend.peek().queryValue("SELECT COUNT(*) FROM PromotionSubscriptions WHERE userId = 1001 AND promotionContentId = 21"));

        // Refusals come back as a toast, not a dialog. Joining 21 again is refused as a duplicate,
        // and 22 is refused because promotions() set its end date one day in the past.
        invoke(promotion, "invoke:participateToChallengeId:21");
        assertEquals("Request did fail with Error  : You already take part in Spring challenge", ShadowToast.getTextOfLatestToast());
        invoke(promotion, "invoke:participateToChallengeId:22");
        assertEquals("Request did fail with Error  : This challenge is over", ShadowToast.getTextOfLatestToast());
        // The count over all promotions is still 1, so neither refusal wrote a row.
        assertEquals(1L, StandInBackend.peek().queryValue("SELECT COUNT(*) FROM PromotionSubscriptions WHERE userId = 1001"));

        // the backend does not answer: after 5 s the user is told so
        StandInBackend.peek().setUnanswered("addUserPromotionSubscription", true);
        // try/finally makes the backend answer again even if an assertion below fails, because the
        // backend and its unanswered flag outlive this test.
        try {
            invoke(promotion, "invoke:participateToChallengeId:21");
            // While the request is pending, the waiting view covers the page.
            assertEquals(View.VISIBLE, promotion.findViewById(R.id.interactive_web_view_screen_waiting_view).getVisibility());
            // Advancing 5000 ms reaches the timeout: a timeout toast replaces the last refusal
            // text, and the waiting view goes away.
            TestApp.idle(5000);
            assertEquals("Request Did Timeout Error", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, promotion.findViewById(R.id.interactive_web_view_screen_waiting_view).getVisibility());
        } finally {
            StandInBackend.peek().setUnanswered("addUserPromotionSubscription", false);
        }
    }

    @Test
    public void loggedOutTheChallengeAsksForTheLoginAndIsJoinedOnceLoggedIn() {
        // Logs out only if an earlier test left the user logged in; the 1000 ms idle lets the
        // logout finish before the menu is built.
        if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            AuthenticationManager.getInstance().logout();
            TestApp.idle(1000);
        }
        Activity sports = InfoSteps.sportsWithMenu();
        promotions();
        Activity promotion = InfoSteps.tapMenu(sports, R.id.promotions);
        // Logged out, a join does not reach the backend. It opens the login screen, and the count
        // for challenge 21 stays 0.
        invoke(promotion, "invoke:participateToChallengeId:21");
        Activity login = InfoSteps.next(promotion);
        assertTrue("no login asked", login instanceof LoginActivity);
        assertEquals(0L, StandInBackend.peek().queryValue("SELECT COUNT(*) FROM PromotionSubscriptions WHERE promotionContentId = 21"));

        ((EditText) login.findViewById(R.id.login_screen_username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.login_screen_password_field)).setText("demo1234");
        login.findViewById(R.id.login_screen_submit_button).performClick();
        // The 2000 ms idle lets both the login and the pending join finish. The subscription
        // appears without a second tap, and the login leads back to the promotions page.
        TestApp.idle(2000);
        assertEquals(1L, StandInBackend.peek().queryValue("SELECT COUNT(*) FROM PromotionSubscriptions WHERE userId = 1001 AND promotionContentId = 21"));
        assertTrue("the login did not lead back to the promotions", InfoSteps.next(login) instanceof PromotionPageActivity);
    }

    /** The challenges of the test: one running, one over. */
    static void promotions() {
        // Clearing every subscription makes the COUNT checks absolute. End dates are Unix seconds:
        // now + 86400 (one day) keeps 21 open, and now - 86400 makes 22 over. INSERT OR REPLACE
        // lets each run rewrite both rows without a key clash.
        StandInBackend.peek().exec("DELETE FROM PromotionSubscriptions");
        StandInBackend.peek().exec("INSERT OR REPLACE INTO Promotions (promotionContentId, caption, endDate) VALUES (21, 'Spring challenge', ?), (22, 'Winter challenge', ?)",
                System.currentTimeMillis() / 1000 + 86400, System.currentTimeMillis() / 1000 - 86400);
    }

    /**
     * Hands the URL to the WebView's client, as a navigation by the page would. The client must
     * return true, meaning it handled the invoke: command instead of loading it. The 1000 ms idle
     * then lets the resulting request and UI work run.
     */
    static void invoke(Activity promotion, String url) {
        WebView web = (WebView) promotion.findViewById(R.id.interactive_web_view_screen_content_webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        TestApp.idle(1000);
    }
}
