package com.brabetor.android.authentication.screen;

import android.util.Log;
import android.view.View;

/**
 * Handles the cases related to the user click.
 */
class RibClickListener implements View.OnClickListener {

    /** Documents activity. */
    final DocumentsActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity DocumentsActivity
     */
    RibClickListener(DocumentsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Log.d("DocumentsActivity", "on click RIB button");
        // Stored as an ordinal; reordering DocumentButton changes which button this value refers
        // to.
        activity.showChoiceDialog((DocumentsActivity.DocumentButton.BUTTON_RIB).ordinal());
        activity.selectedButton = (DocumentsActivity.DocumentButton.BUTTON_RIB).ordinal();

    }
}
