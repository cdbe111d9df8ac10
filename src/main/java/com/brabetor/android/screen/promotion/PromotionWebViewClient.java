/*
 * Steers the promotion WebView. Links starting with invoke go to the activity's handleInvokeUrl,
 * and every other link is loaded in the same WebView. The activity's waiting view is shown from
 * the start of each page load until it finishes.
 */
package com.brabetor.android.screen.promotion;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.motwin.android.log.Logger;

class PromotionWebViewClient extends WebViewClient {

    final PromotionPageActivity activity;

    PromotionWebViewClient(PromotionPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.i(PromotionPageActivity.TAG,
                "setWebViewClient with URL : %s.", new Object[] { url });
        // Returning true marks every link as handled here, so none is opened outside this WebView;
        // ordinary links are loaded explicitly below.
        boolean retVal = true;

        // The prefix has no colon, so any link starting with invoke, such as invokeX, is routed to
        // the activity.
        if (url.startsWith("invoke")) {
            activity.handleInvokeUrl(url);
        } else {
            // Load url.
            view.loadUrl(url);
        }

        return retVal;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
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

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Never load pages whose certificate could not be verified.
        handler.cancel();
    }

}
