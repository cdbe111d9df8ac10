/*
 * Default WebChromeClient that only keeps a reference to the owning InteractiveWebViewActivity and
 * overrides no callbacks.
 */
package com.brabetor.android.screen.webview;

import android.webkit.WebChromeClient;

class InteractiveWebChromeClient extends WebChromeClient {
  final InteractiveWebViewActivity activity;

  InteractiveWebChromeClient(InteractiveWebViewActivity interactiveWebViewActivity) {
    super();
    this.activity = interactiveWebViewActivity;
  }

}
