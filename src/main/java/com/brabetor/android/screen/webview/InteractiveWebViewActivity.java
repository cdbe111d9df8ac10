/*
 * Base screen for a JavaScript-enabled WebView that pages can drive through "invoke:" links.
 * onCreate installs InteractiveWebViewClient, which sends those links to handleInvoke, and either
 * restores a saved WebView state or loads the "url" extra. handleInvoke can close the screen, set
 * the title, or start a reverse SSO login through ReverseSSORequestManager. The bonus and deposit
 * subclasses reuse webView and waitingView and load their own URLs. onSaveInstanceState and
 * onBackPressed tie the WebView's state and history into the activity lifecycle.
 */
package com.brabetor.android.screen.webview;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.ReverseSSORequestManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

public class InteractiveWebViewActivity extends GenericActivity {

  protected WebView webView;
  protected View waitingView;
  /**
   * Created in onCreate and bound to this activity; handleInvoke uses it for the login calls after
   * a registration.
   */
  private ReverseSSORequestManager ssoHelper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.interactive_web_view_screen);
    this.ssoHelper = new ReverseSSORequestManager();
    this.ssoHelper.setActivity(this);

    mActionBar = (ActionBar) findViewById(R.id.actionbar);
    mActionBar.setTitle(getIntent().getStringExtra("title"));

    this.webView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
    this.waitingView = findViewById(R.id.interactive_web_view_screen_waiting_view);

    WebSettings webSettings = this.webView.getSettings();
    webSettings.setJavaScriptEnabled(true);

    this.webView.setWebChromeClient(new InteractiveWebChromeClient(this));
    this.webView.setWebViewClient (new InteractiveWebViewClient(this));

    // A saved state takes priority over the intent URL, so after recreation the page and history
    // come back instead of reloading the starting URL.
    if (savedInstanceState != null) {
      Log.i("InteractiveWebViewActivity", "reusing a saved state webView !!"); //$NON-NLS-1$ //$NON-NLS-2$
      this.webView.restoreState(savedInstanceState);
    } else {
      if (getIntent().getStringExtra("url") != null) {
        this.webView.loadUrl(getIntent().getStringExtra("url"));
        this.webView.requestFocus(View.FOCUS_DOWN);
      } else {
        new IllegalArgumentException("Interactive WebView needs an extra url to be loaded."); //$NON-NLS-1$
      }
    }
  }
    
  @Override
  protected void onStart() {
    super.onStart();

    if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
      mActionBar.showItTopBanner();
    }
  }
  /**
   * The URL is split on every ":", so parts must be percent-encoded to hold a colon and are
   * decoded only after splitting. For "invoke:setTitle:My%20Page", elements are ["invoke",
   * "setTitle", "My%20Page"] and the title becomes "My Page".
   */
  protected void handleInvoke(String url) {
    String[] elements = url.split(":"); //$NON-NLS-1$
    String actionName = null;

    if (elements.length > 1) {
      actionName = elements[1];

      if ("closeWebView".equals(actionName)) { //$NON-NLS-1$
        finish();
      } else if ("setTitle".equals(actionName)) { //$NON-NLS-1$
        // The title is used only when exactly three elements exist; extra segments leave the title
        // unchanged.
        String title = (elements.length == 3) ? Uri.decode(elements[2]).toString() : null;
        if (mActionBar != null && title != null) {
          mActionBar.setTitle(title);
        }
      } else if ("userDidRegister".equals(actionName)) { //$NON-NLS-1$
        // Username, password and birth date are taken from positions 2, 3 and 4 when present. With
        // both username and password, login goes through the birth-date variant, which may pass a
        // null birth date. Otherwise the plain variant runs with a null password; for
        // "invoke:userDidRegister:bob", for example, the username is "bob".
        String username = (elements.length >= 3) ? Uri.decode(elements[2]) : null;
        String password = (elements.length >= 4) ? Uri.decode(elements[3]) : null;
        String birthDate = (elements.length >= 5) ? Uri.decode(elements[4]) : null;
        Logger.i("InteractiveWebViewActivity", "ProcessInvoke ACTION_NAME_USER_DID_REGISTER: %s", username);
        if (username != null && password != null) {
          // Do SSO
          Logger.i("InteractiveWebViewActivity", "ProcessInvoke SSO new : username %s|passWord: %s | birthdate %s ", username, "***", birthDate);
          this.ssoHelper.reverseSSOLoginWithBirthDate(getClientChannel(), username, password, birthDate);
        } else {
          Logger.i("InteractiveWebViewActivity", "ProcessInvoke SSO old : username %s ", username);
          this.ssoHelper.reverseSSOLogin(getClientChannel(), username, null);
        }

        // Clear the navigation history after registration.
        this.webView.clearHistory();
      } else if ("userDidRegisterWithPassword".equals(actionName)) { //$NON-NLS-1$
        // Unlike userDidRegister, this always calls the plain login, passing whichever of username
        // and password are missing as null.
        String username = (elements.length >= 3) ?  Uri.decode(elements[2]) : null;
        String password = (elements.length >= 4) ?  Uri.decode(elements[3]) : null;

        // Only "***" or null is logged, so the password text never reaches the log.
        Logger.i("InteractiveWebViewActivity", "setWebViewClient userPassword %s ", password != null ? "***" : null);
        // Do SSO
        this.ssoHelper.reverseSSOLogin(getClientChannel(), username, password);

        // Clear the navigation history after registration.
        this.webView.clearHistory();
      } else {
        Logger.d("InteractiveWebViewActivity", "Unknow action name for invoke: %s .", actionName);
      }
    } else {
      Logger.d("InteractiveWebViewActivity", "URL with invoke request must contain an actionName. URL: %s", url); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (null != this.webView) {
      // Saves WebView state into the same bundle that onCreate passes to restoreState.
      this.webView.saveState(outState);
    }
  }
    
  @Override
  public void onBackPressed() {
    // Back steps through WebView history first and leaves the activity only when no earlier page
    // exists.
    if (null != this.webView && this.webView.canGoBack()) {
      this.webView.goBack();
    } else {
      super.onBackPressed();  
    }
  }

}
