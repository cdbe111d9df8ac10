/*
 * Routes WebView navigation for InteractiveWebViewActivity and toggles its loading overlay. Links
 * starting with "invoke" go to the activity's handleInvoke. Listed regulator and help hosts, plus
 * certain sportsbook hosts in the COM version, open in an external viewer. Every other URL loads
 * in the same WebView. Any SSL error cancels the load.
 */
package com.brabetor.android.screen.webview;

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

class InteractiveWebViewClient extends WebViewClient {
  final InteractiveWebViewActivity activity;

  InteractiveWebViewClient(InteractiveWebViewActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // handle invoke links
    Log.i("InteractiveWebViewActivity", "setWebViewClient with URL : " + (url.startsWith("invoke") ? "invoke" : url) + "."); //$NON-NLS-1$ //$NON-NLS-2$
    // Returning true keeps the WebView from trying to load the invoke scheme itself.
    if (url.startsWith("invoke")) { //$NON-NLS-1$
      activity.handleInvoke(url);
      return true;
    } else if (url.contains(".gouv.fr") ||
               url.contains(".joueurs-info-service.fr") ||
               url.contains(".arjel.fr") ||
               url.contains(".gibraltar.gov.gi") || 
               url.contains(".gamcare.org.uk") ||
               (url.contains("www.sportsbook-fr.example") ||
                url.contains("www.sportsbook-it.example") || 
                url.contains("sportsbook-fr.example") ||
                url.contains("m.sportsbook-it.example") ||
                url.contains("sportsbookstage-it.example")) && GlobalSettingsManager.appVersion.equals(GlobalSettingsManager.AppVersion.COM)) {
         // open these links in an external browser
         Intent intent = new Intent(Intent.ACTION_VIEW);
         // Reached for the first five host checks in every app version; because of how && binds,
         // the grouped sportsbook hosts qualify only when appVersion is COM. Matching is a
         // substring test on the whole URL.
         intent.setData(Uri.parse(url));
         activity.startActivity(intent);
         return true;
    }
    // Every remaining URL is loaded explicitly in this WebView, so no link leaves the app except
    // through the branch above.
    view.loadUrl(url);
    return true;
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    super.onLoadResource(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // Shown at each page start and hidden in onPageFinished, so the overlay covers every load,
    // including redirects.
    activity.waitingView.setVisibility(View.VISIBLE);
    super.onPageStarted(view, url, favicon);
  }
 
  
  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    activity.waitingView.setVisibility(View.GONE);
  }

  @Override
  public void onReceivedSslError(WebView view,
      SslErrorHandler handler, SslError error) {
    // Any certificate error aborts the load; the page is not shown and no prompt is offered.
    handler.cancel();
  }

}
