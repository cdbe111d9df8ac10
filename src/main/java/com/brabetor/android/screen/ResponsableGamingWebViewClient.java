/*
 * Shows and hides the activity's waitingView by reading that field directly, so the activity must
 * set it before the first page starts loading. Each page start makes it visible and each page
 * finish hides it.
 */
package com.brabetor.android.screen;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the waiting view of the responsible gaming screen while a page loads.
 */
class ResponsableGamingWebViewClient extends WebViewClient {

    /**
     * Only its waitingView is used, from both callbacks.
     */
    final ResponsableGamingWebViewActivity activity;

    ResponsableGamingWebViewClient(ResponsableGamingWebViewActivity activity) {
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
