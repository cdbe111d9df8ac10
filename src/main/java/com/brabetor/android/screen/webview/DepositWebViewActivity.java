/*
 * Opens a deposit page in the inherited WebView after fetching a jump token with an "sso" request
 * over the client channel. The request is sent on resume only until one success has loaded the
 * page. onPause drops the pending request reference. A success with code 1000 builds the URL from
 * the configured deposit base and the response body; other results show an error toast.
 */
package com.brabetor.android.screen.webview;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class DepositWebViewActivity extends InteractiveWebViewActivity
    implements Request.Callback<Object, String> {

  private static final String TAG = "DepositWebViewActivity";
  
  private Request<Object, String> request;

  /**
   * Set once a code-1000 response has been loaded. It stops later resumes from requesting and
   * reloading, so the user's position in the deposit page survives pausing.
   */
  private boolean depositPageLoaded;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!this.depositPageLoaded) {
      this.request = new RequestImpl<Object, String>("sso", null);
      // Times out after 30 000 ms.
      getClientChannel().sendRequest(request,this,30 * 1000L);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (this.request != null) {
      // TODO: cancel this.request ?
      this.request = null;
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void requestDidFailWithError(Request<Object, String> request, RequestError error) {
    Log.e(TAG, "RequestDidFailWithError: error = " + error);
    Toast.makeText(getBaseContext(), R.string.desposit_screen_message_error, Toast.LENGTH_LONG)
        .show();
  }

  @Override
  public void requestDidSucceed(Request<Object, String> request) {
    // Ignores responses from requests that are no longer current, such as ones dropped in onPause.
    if (request != this.request) {
      return;
    }
    String despositURLResponseContent = request.getResponseContent();
    Log.d(TAG,
        "RequestDidSucceed: responseCode = " + request.getCodeResponse()
            + ", despositURLResponseContent = " + despositURLResponseContent);

    if (request.getCodeResponse() == 1000) {
      String depositJumpURL = request.getResponseContent();
      // The body is a path or query appended directly to the base. With base "B" and body "J" the
      // page loaded is "BJ"; no separator is added.
      String despositURL = GlobalSettingsManager.getInstance().getDepositBaseUrl() + depositJumpURL;
      Log.d(TAG, "Request did succeed with success response code. Deposit Url : " + despositURL); //$NON-NLS-1$
      // Set before loadUrl so that a resume during loading does not send another request.
      this.depositPageLoaded = true;
      this.webView.loadUrl(despositURL);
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
    Log.d(TAG, "RequestDidTimeout"); //$NON-NLS-1$
    Toast.makeText(getBaseContext(), R.string.desposit_screen_message_error, Toast.LENGTH_SHORT)
        .show();

  }

}
