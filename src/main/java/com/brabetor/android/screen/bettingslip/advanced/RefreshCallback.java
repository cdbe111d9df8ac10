/*
 * Callback with a single method, onRefresh, used to ask its implementer to refresh.
 */
package com.brabetor.android.screen.bettingslip.advanced;

public interface RefreshCallback {
  public void onRefresh();
}
