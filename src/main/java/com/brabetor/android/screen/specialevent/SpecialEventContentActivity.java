/*
 * Shows the special content page in a JavaScript-enabled web view, with the account action and the
 * configured content period name in the action bar. onCreate installs SpecialEventChromeClient and
 * SpecialEventWebViewClient, then loads the special content URL from GlobalSettingsManager. The
 * web view client hands links starting with "invoke" back to handleInvoke, which can close the
 * screen or retitle the action bar, and it shows or hides loadingView as pages start and finish.
 */
package com.brabetor.android.screen.specialevent;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.brabetor.android.R;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

public class SpecialEventContentActivity extends GenericActivity {

	static final String LOG_TAG = SpecialEventContentActivity.class.getSimpleName();
	protected WebView webView;
	protected View loadingView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_page_screen);
		
		 mActionBar = (ActionBar) findViewById(R.id.actionbar);
		 mAccountAction = new AccountAction(getUserBalance(), this);
		 mActionBar.addAction(mAccountAction);
	     
		 String contentPeriodName = GlobalSettingsManager.getInstance().getContentPeriodName();
	     mActionBar.setTitle(contentPeriodName);
		
		webView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
		loadingView = findViewById(R.id.interactive_web_view_screen_waiting_view);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new SpecialEventChromeClient(this));
		
		webView.setWebViewClient(new SpecialEventWebViewClient(this));
		
		String url = GlobalSettingsManager.getInstance().getSpecialContentUrl();
		// Throws a NullPointerException when no special content URL is configured, before any load
		// starts.
		Preconditions.checkNotNull(url, "Special content url cannot be null at this stage");
		Logger.i(LOG_TAG, "Special content url is %s", url);
		webView.loadUrl(url);
	}
	
	/**
	 * Handle specific request sent within a *INVOKE* URL e.g.
	 * 
	 * invoke:closeWebView
	 * 
	 * @param invokeUrl
	 *            the URL used for the request
	 */
	protected void handleInvoke(String invokeUrl) {
		// Splits on every colon: "invoke:setTitle:Team%20News" gives three tokens and the decoded
		// title "Team News", while a title holding a raw colon yields more than three tokens and
		// leaves the title unchanged.
		String[] invokeTokens = invokeUrl.split(":");
		if (invokeTokens.length > 1) {
			String actionName = invokeTokens[1];

			if (actionName.equals("closeWebView")) {
				finish();
			} else if (actionName.equals("setTitle")) {
				String title = null;
				if (invokeTokens.length == 3) {
					title = Uri.decode(invokeTokens[2]).toString();
				}
				if (mActionBar != null && title != null) {
					mActionBar.setTitle(title);
				}
			}
			Log.d(LOG_TAG, "Unknow action name for invoke: " + actionName + ".");
		} else {
			Log.d(LOG_TAG, "URL with invoke request must contain an actionName. URL: " + invokeUrl);
		}
	}

}
