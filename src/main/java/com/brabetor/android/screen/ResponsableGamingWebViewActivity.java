/*
 * Shows the responsible-gaming page in a WebView below an action bar with a back action and an
 * account action. onCreate builds the bar, reads the url extra and asks a MiscWebViewLoader for
 * the RESPONSIBLE_GAMING page. The loader answers through onDisplayMiscWebView, which enables
 * JavaScript, loads the given URL and installs the chrome and view clients.
 */
package com.brabetor.android.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.brabetor.android.R;
import com.brabetor.android.model.Misc;
import com.brabetor.android.screen.misc.webview.MiscWebViewLoader;
import com.brabetor.android.screen.misc.webview.MiscWebViewLoader.MiscWebViewListener;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

public class ResponsableGamingWebViewActivity extends GenericActivity implements MiscWebViewListener {

    private static final String TAG = ResponsableGamingWebViewActivity.class.getSimpleName();
    private String url;
    private ActionBar.Action homeAction;
    private MiscWebViewLoader presenter;
    private WebView webView;
    View waitingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.responsable_gaming_web_view_screen);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        homeAction = new GenericActivity.BackAction(this);
        mActionBar.setHomeAction(homeAction);
        mActionBar.addAction(mAccountAction);

        webView = (WebView) findViewById(R.id.misc_web_view_screen_content_webview);
        waitingView = (View) findViewById(R.id.misc_web_view_screen_waiting_view);
        // getExtras must not be null, or this line throws. The url extra is only logged; the page
        // shown is the URL the loader reports.
        url = (String) getIntent().getExtras().get("url");
        Logger.i(TAG, "url : " + url);
        presenter = new MiscWebViewLoader();
        // The listener is set before loading so that the loader's answer reaches
        // onDisplayMiscWebView.
        presenter.setListener(this);
        presenter.loadMiscPage(Misc.RESPONSIBLE_GAMING);

    }

    private void loadWebPage(String url) {

        webView.getSettings().setJavaScriptEnabled(true);
        Log.d(TAG, "waiting for the web view");

        webView.loadUrl(url);
        webView.setWebChromeClient(new ResponsableGamingWebChromeClient(this));
        webView.setWebViewClient(new ResponsableGamingWebViewClient(this));

    }

    @Override
    public void onDisplayMiscWebView(String url) {
        this.loadWebPage(url);
    }


}
