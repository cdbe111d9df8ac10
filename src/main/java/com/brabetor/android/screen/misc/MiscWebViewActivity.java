/*
 * Shows a web page for the Misc item passed in the launching intent under the "misc" extra, with
 * the intent's "title" extra as the action-bar title. onCreate hands the Misc to a
 * MiscWebViewLoader and registers this activity as its listener. The loader answers through
 * onDisplayMiscWebView with a URL, which loadWebPage opens in the WebView with JavaScript enabled
 * and this screen's own chrome and view clients. onStop finishes the activity, so the page does
 * not stay in the back stack once hidden.
 */
package com.brabetor.android.screen.misc;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.brabetor.android.R;
import com.brabetor.android.model.Misc;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.misc.webview.MiscWebViewLoader;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

public class MiscWebViewActivity extends GenericActivity  implements MiscWebViewLoader.MiscWebViewListener {

    private WebView         webView;
    View                    waitingView;
    private Misc            misc;
    private MiscWebViewLoader presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_web_view_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitle(getIntent().getStringExtra("title"));

        mAccountAction = new AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);

        webView = (WebView) findViewById(R.id.misc_web_view_screen_content_webview);
        waitingView = (View) findViewById(R.id.misc_web_view_screen_waiting_view);
        misc = (Misc) getIntent().getExtras().get("misc");
        Logger.i("miscWebViewActivity", "Misc : "+misc);
        presenter = new MiscWebViewLoader();
        // The listener is set before loadMiscPage so the URL callback has a target as soon as the
        // loader produces one.
        presenter.setListener(this);
        presenter.loadMiscPage(misc);

    }

    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop() {
        // finish() runs before super.onStop(), so the activity is destroyed as soon as it stops
        // being visible rather than waiting to be resumed.
        finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadWebPage(String url){
        // JavaScript is enabled before loadUrl, so scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        Log.d("miscWebViewActivity", "waiting for the web view");
        webView.loadUrl(url);
        webView.setWebChromeClient(new MiscWebChromeClient(this));
        webView.setWebViewClient(new MiscWebViewClient(this));
    }


    @Override
    public void onDisplayMiscWebView(final String url) {
        loadWebPage(url);
    }
}
