/*
 * WebChromeClient that keeps a reference to its activity and overrides no callback, so
 * WebChromeClient's default behaviour applies.
 */
package com.brabetor.android.screen;

import android.webkit.WebChromeClient;

class ResponsableGamingWebChromeClient extends WebChromeClient {

    final ResponsableGamingWebViewActivity activity;

    ResponsableGamingWebChromeClient(ResponsableGamingWebViewActivity activity) {
        this.activity = activity;
    }

}
