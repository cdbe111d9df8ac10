/*
 * Shows the activity's waitingView while a page of its WebView loads and hides it when loading
 * ends, reaching the view through the activity reference it holds.
 */
package com.brabetor.android.screen.misc;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the waiting view of the misc web page screen while a page loads.
 */
class MiscWebViewClient extends WebViewClient {

    /**
     * This is the activity whose waitingView field is toggled.
     */
    final MiscWebViewActivity activity;

    MiscWebViewClient(MiscWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.waitingView.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.waitingView.setVisibility(View.GONE);
    }
}
