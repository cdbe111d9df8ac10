/*
 * Ties page loading in the message WebView to the activity's controls. While a page loads, the
 * waiting view is shown and delete is disabled; both are restored when the page finishes.
 */
package com.brabetor.android.screen.mailbox;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MailBoxWebViewClient extends WebViewClient {
	
	final MailBoxMessageActivity activity;
	
	MailBoxWebViewClient(MailBoxMessageActivity activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public void onLoadResource(WebView view, String url) {
    	super.onLoadResource(view, url);
    }
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.waitingView.setVisibility(View.VISIBLE);
		// While the button is disabled, it cannot start deleting a message whose content is still
		// loading.
		activity.deleteButton.setEnabled(false);
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.waitingView.setVisibility(View.GONE);
		activity.deleteButton.setEnabled(true);
	}
	
	
}
