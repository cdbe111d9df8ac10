/*
 * Keeps a reference to the content activity that installs it on its web view; it overrides no
 * WebChromeClient callback.
 */
package com.brabetor.android.screen.specialevent;

import android.webkit.WebChromeClient;

class SpecialEventChromeClient extends WebChromeClient {
    final SpecialEventContentActivity activity;

    SpecialEventChromeClient(SpecialEventContentActivity activity) {
        this.activity = activity;
    }


}
