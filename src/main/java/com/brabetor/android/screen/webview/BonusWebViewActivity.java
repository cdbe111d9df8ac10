/*
 * Loads a bonus page into the inherited WebView after first fetching a token over the client
 * channel. onCreate stores the URL prefix from the intent. Each onResume sends an "sso" request,
 * and onPause drops the reference so that a stale callback no longer matches. Every callback first
 * compares the request it receives with the current field. On response code 1000 the prefix and
 * the response body are joined and loaded; any other outcome shows a toast.
 */
package com.brabetor.android.screen.webview;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class BonusWebViewActivity extends InteractiveWebViewActivity implements Request.Callback<Object, String> {

  private static final String TAG = "BonusWebViewActivity";
  private Request<Object, String> request;
  private String mUrlBonus;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Prefix that the SSO response is appended to; null if the intent lacks "urlBonus".
    mUrlBonus = getIntent().getStringExtra("urlBonus");
    Logger.i(TAG, " mUrlBonus is %s ", mUrlBonus);

    mActionBar = (ActionBar) findViewById(R.id.actionbar);

    mActionBar.setIcon(R.drawable.actionbar_logo);

  }


  @Override
  protected void onResume() {
    super.onResume();
    // A fresh request is sent on every resume, even if a page was already loaded, so each return
    // to the screen fetches a new token and reloads. The timeout is 30 000 ms.
    this.request = new RequestImpl<Object, String>("sso", null);
    getClientChannel().sendRequest(request,this,30 * 1000L);
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.request != null) {
      // Late callbacks of this request are ignored.
      this.request = null;
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
      mActionBar.showItTopBanner();
    }
  }

  @Override
  public void requestDidFailWithError(Request<Object, String> request, RequestError error) {

    // Identity comparison, so a callback from a request replaced by a later resume, or dropped in
    // onPause, is ignored.
    if (request != this.request) {
      return;
    }
    Log.e(TAG, "RequestDidFailWithError: error = " + error);
    Toast.makeText(getBaseContext(), R.string.desposit_screen_message_error, Toast.LENGTH_LONG)
        .show();
  }

  @Override
  public void requestDidSucceed(Request<Object, String> request) {

    if (request != this.request) {
      return;
    }
    String despositURLResponseContent = request.getResponseContent();
    Log.d(TAG, "RequestDidSucceed: responseCode = " + request.getCodeResponse()
        + ", despositURLResponseContent = " + despositURLResponseContent);

    // Only code 1000 counts as success. For prefix "P" and body "T", the URL loaded is "PT".
    if (request.getCodeResponse() == 1000) {
      Log.d(TAG, "Request did succeed with success response code."); //$NON-NLS-1$

      String despoitUrl = request.getResponseContent();
      StringBuilder sb = new StringBuilder();
      sb.append(this.mUrlBonus);
      sb.append(despoitUrl);
      this.webView.loadUrl(sb.toString());
    } else {
      Log.d(TAG, "Request did succeed with error code " + request.getCodeResponse() + ": " //$NON-NLS-1$ //$NON-NLS-2$  
                 + request.getContent());
      Toast.makeText(getBaseContext(),
          R.string.desposit_screen_message_error,
          Toast.LENGTH_LONG).show();
    }


  }

  @Override
  public void requestDidTimeout(Request<Object, String> request) {
    if (request != this.request) {
      return;
    }
    // Same message as a failure, shown with the short toast duration.
    Log.d(TAG, "RequestDidTimeout"); //$NON-NLS-1$  

    //TODO add a timeout error message to the string res.
    Toast.makeText(getBaseContext(), R.string.desposit_screen_message_error, Toast.LENGTH_SHORT)
        .show();
  }

}
