/*
 * Routes the content web view's navigation and drives its loading indicator. Links starting with
 * "invoke" go to SpecialEventContentActivity.handleInvoke, links matching a fixed set of host
 * fragments open in an external viewer, and everything else loads in the same web view. Page start
 * and finish show and hide the activity's loadingView, and SSL errors cancel the load.
 */
package com.brabetor.android.screen.specialevent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabetor.android.settings.GlobalSettingsManager;

class SpecialEventWebViewClient extends WebViewClient {
    final SpecialEventContentActivity activity;

    SpecialEventWebViewClient(SpecialEventContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(SpecialEventContentActivity.LOG_TAG, "setWebViewClient with URL : " + url + ".");

        boolean returnedValue = false;
        // Any URL with this prefix is consumed here and never loaded.
        if (url.startsWith("invoke")) {
            activity.handleInvoke(url);
            returnedValue = true;
        } else if (url.contains(".gouv.fr") || url.contains(".joueurs-info-service.fr")
                || url.contains(".arjel.fr") || url.contains(".gibraltar.gov.gi")
                || url.contains(".gamcare.org.uk")

                || ((url.contains("www.bookmaker-fr.example") || url.contains("www.bookmaker-it.example")
                        || url.contains("bookmaker-fr.example") || url.contains("m.bookmaker-it.example") || url
                            .contains("bookmakerstage-it.example")) && GlobalSettingsManager.appVersion
                        .equals(GlobalSettingsManager.AppVersion.COM))) {
            // Hands the URL to whichever app handles ACTION_VIEW for it, leaving the web view on
            // its current page.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            returnedValue = true;
        } else {
            // Loads the link in this same web view; every branch returns true, so the web view
            // never handles a link on its own.
            view.loadUrl(url);
            returnedValue = true;
        }
        return returnedValue;
    }



    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }



    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loadingView.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }



    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancels the load on any SSL error instead of proceeding, so such pages are not shown.
        handler.cancel();

    }


}
