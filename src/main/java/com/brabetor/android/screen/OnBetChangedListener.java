package com.brabetor.android.screen;

public interface OnBetChangedListener {

    /**
     * Callback method to be invoked when the bet of an AdvancedBetView has been changed.
     *
     * @param view The view whose value has been updated
     * @param amount  New bet value of the view
     */
    public void onBetChanged(AdvancedBetView view, Float amount);
}
