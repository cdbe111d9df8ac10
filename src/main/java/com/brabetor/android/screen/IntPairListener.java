/*
 * Callback for a change of an int value, receiving the previous value and the new one.
 */
package com.brabetor.android.screen;

public interface IntPairListener {
    void onValuesChanged(int previousValue, int newValue);
}
