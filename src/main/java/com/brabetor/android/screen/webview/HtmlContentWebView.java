/*
 * Displays HTML passed through intent extras inside a notice template taken from the app's assets.
 * The title extra, when present, replaces the action bar logo. The content extra is inserted into
 * the template and loaded straight into the WebView. When there is no content, the WebView is
 * hidden.
 */
package com.brabetor.android.screen.webview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.brabetor.android.R;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

public class HtmlContentWebView extends GenericActivity {

  /**
   * Public extra keys that callers use when building the intent; they are static but not final, so
   * reassigning them changes what loadExtras reads.
   */
  public static String htmlContentKey = "html_content_to_show";
  public static String htmlTitleKey = "html_title_to_show";
  
  private String title = null;
  private String content = null;
  private WebView contentWebView;
  private RelativeLayout waitingView;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.interactive_web_view_screen);
    mActionBar = (ActionBar) findViewById(R.id.actionbar);
    waitingView = (RelativeLayout) findViewById(R.id.interactive_web_view_screen_waiting_view);
    // Content is local, so the loading overlay used by the shared layout is hidden from the start.
    waitingView.setVisibility(View.GONE);
    loadExtras();
    if (title != null) {
      mActionBar = (ActionBar) findViewById(R.id.actionbar);
      mActionBar.setTitle(title);
    } else {
      Drawable actionBarDrawable = getResources().getDrawable(R.drawable.actionbar_logo);
      mActionBar.setIcon(actionBarDrawable);
    }
    // Only non-null content is wrapped and loaded. The null base URL and inline data mean no
    // network fetch of the page itself.
    if (content != null) {
      content = loadDeactivationNotice(content);
      contentWebView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
      contentWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    } else {
      contentWebView = (WebView) findViewById(R.id.interactive_web_view_screen_content_webview);
      contentWebView.setVisibility(View.GONE);
    }
    
  }
  
  private void loadExtras() {
    if (getIntent() != null && getIntent().getExtras() != null) {
      Bundle extras = getIntent().getExtras();
      // Either value stays null when its key is absent, which selects the fallback branches in
      // onCreate.
      title = extras.containsKey(htmlTitleKey) ? extras.getString(htmlTitleKey) : null;
      content = extras.containsKey(htmlContentKey) ? extras.getString(htmlContentKey) : null;
    }
  }
  
  /**
   * Picks the template asset by brand and reads it whole. Every literal "$1" is then replaced with
   * the given text, since String.replace takes no regex. For template "<p>$1</p>" and content
   * "Hi", the result is "<p>Hi</p>".
   */
  private String loadDeactivationNotice(String content) {
    try {
      String fileName = "deactivation_notice_betclic.html"; //$NON-NLS-1$
      if (GlobalSettingsManager.isSecondaryBrand()) {
        fileName = "deactivation_notice_brabetor.html"; //$NON-NLS-1$
      }
      InputStream in = getAssets().open(fileName);
      byte[] contentBytes = new byte[in.available()];
      in.read(contentBytes);
      in.close();

      // The bytes are decoded with the platform default charset.
      content = new String(contentBytes).replace("$1", content); //$NON-NLS-1$
    } catch (IOException e) {
      // if failed, the text will be displayed as it was.
    }

    return content;
  }
}
