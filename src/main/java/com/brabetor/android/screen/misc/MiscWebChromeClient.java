/*
 * A WebChromeClient tied to its web view activity that overrides none of the base callbacks.
 */
package com.brabetor.android.screen.misc;

import android.webkit.WebChromeClient;

class MiscWebChromeClient extends WebChromeClient {

    final MiscWebViewActivity activity;

    MiscWebChromeClient(MiscWebViewActivity activity) {
        this.activity = activity;
    }

}
