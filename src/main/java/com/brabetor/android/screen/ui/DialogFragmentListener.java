package com.brabetor.android.screen.ui;

/**
 * Receives the button clicks and the cancellation of an AlertDialogFragment.
 */
public interface DialogFragmentListener {

    /** The positive (first) button was clicked. */
    void onDialogFragmentPositiveClick();

    /** The negative (second) button was clicked. */
    void onDialogFragmentNegativeClick();

    /** The neutral (third) button was clicked. */
    void onDialogFragmentNeutralClick();

    /** The dialog was cancelled (back key or touch outside). */
    void onDialogFragmentCancelled();
}
