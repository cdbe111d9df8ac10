/*
 * Reports the outcome of placing a bet: failure with a message, or success.
 */
package com.brabetor.android.screen.bettingslip;

public interface PlaceBetCallback {
    void onPlaceBetDidFail(String str);

    void onPlaceBetDidSuccess(String str, boolean z, int i);
}
