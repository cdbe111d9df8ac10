/*
 * Shows the promotion web page in a JavaScript-enabled WebView and turns the page's invoke links
 * into native actions. The WebView client routes those links to handleInvokeUrl, which either
 * retitles the action bar or subscribes the user to a challenge. When the user is logged out, the
 * id is kept in pendingChallengeId and the login screen opens, and PromotionAuthReceiver finishes
 * the subscription after login. The result comes back through onUserPromotionSubscriptionResponse.
 */
package com.brabetor.android.screen.promotion;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.ReverseSSORequestManager;
import com.brabetor.android.challenge.AddPromotionSubscriptionProcessor;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

public class PromotionPageActivity extends GenericActivity implements
        AddPromotionSubscriptionProcessor.SubscriptionListener {
    /** The tag value used to identify this class in the logs. */
    static final String TAG = PromotionPageActivity.class.getSimpleName();
    protected WebView webView;
    protected View waitingView;

    private ReverseSSORequestManager subscription;

    private AlertDialogFragment alertDialog;

    /** Challenge Id we want to subscribe after user is logged. */
    Integer pendingChallengeId;

    // AuthReceiver.
    private BroadcastReceiver authReceiver;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_page_screen);
        subscription = new ReverseSSORequestManager();
        subscription.setActivity(this);

        // mActionBar and waitingView must be set here, since handleInvokeUrl ignores every invoke
        // link while either is null.
        mActionBar = (ActionBar) this.findViewById(R.id.actionbar);
        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        mActionBar.setTitle(getString(R.string.promotion_title));

        webView = (WebView) this
                .findViewById(R.id.interactive_web_view_screen_content_webview);
        waitingView = this
                .findViewById(R.id.interactive_web_view_screen_waiting_view);

        // Enable JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // set WebView
        webView.setWebChromeClient(new PromotionChromeClient(this));
        webView.setWebViewClient(new PromotionWebViewClient(this));

        String url = GlobalSettingsManager.getInstance().getPromotionUrl();
        // Fails fast with a NullPointerException when the settings hold no promotion URL, rather
        // than loading nothing.
        Preconditions.checkNotNull(url,
                "Promotion url cannot be null at this stage");
        Logger.i(TAG, "The promotion url is: %s", new Object[] { url });

        // Start loading page.
        webView.loadUrl(url);

        // Registered for the whole create-to-destroy lifetime, so a login made on the login screen
        // opened from here is still received.
        authReceiver = new PromotionAuthReceiver(this);
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(
                        authReceiver,
                        new IntentFilter(
                                "com.brabetor.android.authentication.IntentAuthenticationUpdate"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for subscription results while resumed; onPause clears the listener again.
        AddPromotionSubscriptionProcessor.getInstance().setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AddPromotionSubscriptionProcessor.getInstance().clearListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                authReceiver);

        if (alertDialog != null) {
            alertDialog.dismissDialog();
        }
    }

    /**
     * Parses links of the form invoke:action:value, so invoke:participateToChallengeId:42 yields
     * 42, and invoke:setTitle:My%20Deals sets the title My Deals. Splitting happens before
     * decoding, so a colon inside the value must be percent-encoded or it starts a fourth part.
     */
    final void handleInvokeUrl(String url) {
        if (waitingView != null && mActionBar != null) {
            // Extract the value in the URL.
            String[] decompUrl = url.split(":");
            String actionName = null;

            // A link with no colon, such as plain invoke, has one part and is only logged.
            if (decompUrl.length > 1) {
                actionName = decompUrl[1];

                if (actionName.equals("participateToChallengeId")) {
                    String challengeId = null;

                    // A value is available.
                    if (decompUrl.length >= 3) {
                        String encodedUrl = decompUrl[2];
                        challengeId = Uri.decode(encodedUrl);
                    }

                    // A missing value leaves challengeId null, and a value such as abc cannot be
                    // parsed; both throw NumberFormatException, so the link is dropped and
                    // pendingChallengeId keeps its previous value.
                    try {
                        pendingChallengeId = Integer.valueOf(challengeId);
                    } catch (NumberFormatException e) {
                        Log.d(TAG, "Invalid challenge id for invoke: " + challengeId + ".");
                        return;
                    }

                    // Needs both the logged-in state and a known user id; otherwise the id stays
                    // pending for PromotionAuthReceiver to subscribe after login.
                    if (AuthenticationManager.getInstance()
                            .getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
                            && AuthenticationManager.getInstance().getUserId() != null) {
                        AddPromotionSubscriptionProcessor.getInstance()
                                .subscribe(pendingChallengeId);
                        waitingView.setVisibility(View.VISIBLE);
                    } else {
                        displayLoginScreen(getIntent());
                    }
                } else if (actionName.equals("setTitle")) {
                    String title = null;

                    // The value is used only with exactly three parts; a link without a value, or
                    // with an unencoded extra colon, sets a null title.
                    if (decompUrl.length == 3) {
                        String encodedUrl = decompUrl[2];
                        title = Uri.decode(encodedUrl).toString();
                    }

                    mActionBar.setTitle(title);

                } else {
                    Log.d(TAG, "Unknow action name for invoke: " + actionName
                            + ".");
                }
            } else {
                Log.d(TAG, "URL with invoke request must contain an actionName. "
                        + "URL: " + url);
            }
        }
    }

    @Override
    public void onUserPromotionSubscriptionResponse(boolean isSuccess,
            String message, int responseCode) {
        // Hides the waiting view shown by whichever path started the subscription, before
        // reporting the result.
        waitingView.setVisibility(View.GONE);

        // Success shows a dialog kept in alertDialog so onDestroy can dismiss it; failure shows
        // only a short toast with the message.
        if (isSuccess) {
            alertDialog = AlertDialogFragment
                    .newInstance(null, message, getString(R.string.button_ok), null,
                            null, -1, true, false, false);
            alertDialog.show(this);
        } else {
            Toast.makeText(PromotionPageActivity.this, message,
                    Toast.LENGTH_SHORT).show();
        }

    }
}
