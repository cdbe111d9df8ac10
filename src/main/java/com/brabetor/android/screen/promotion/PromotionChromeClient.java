/*
 * Chrome client for the promotion WebView that keeps a reference to its activity but overrides
 * nothing.
 */
package com.brabetor.android.screen.promotion;

import android.webkit.WebChromeClient;

class PromotionChromeClient extends WebChromeClient {

    final PromotionPageActivity activity;

    PromotionChromeClient(PromotionPageActivity activity) {
        this.activity = activity;
    }

}
