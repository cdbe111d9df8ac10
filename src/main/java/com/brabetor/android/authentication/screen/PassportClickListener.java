package com.brabetor.android.authentication.screen;

import android.util.Log;
import android.view.View;

/**
 * Handles the cases related to the user click.
 */
class PassportClickListener implements View.OnClickListener {

    /** Documents activity. */
    final DocumentsActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity DocumentsActivity
     */
    PassportClickListener(DocumentsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Log.d("DocumentsActivity", "on click passport card");
        // Stored as an ordinal; reordering DocumentButton changes which button this value refers
        // to.
        activity.showChoiceDialog((DocumentsActivity.DocumentButton.BUTTON_PASSEPORT).ordinal());
        activity.selectedButton = (DocumentsActivity.DocumentButton.BUTTON_PASSEPORT).ordinal();

    }
}
