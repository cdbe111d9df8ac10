package com.brabetor.android.authentication.screen;

import android.util.Log;
import android.view.View;

/**
 * Handles the cases related to the user click.
 */
class IdentityCardClickListener implements View.OnClickListener {

    /** Documents activity. */
    final DocumentsActivity activity;

    /**
     * Default constructor.
     * 
     * @param activity DocumentsActivity
     */
    IdentityCardClickListener(DocumentsActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        Log.d("DocumentsActivity", "on click identity card");
        // The button is identified by its ordinal, so reordering DocumentButton changes both the
        // shown button and the stored selection.
        activity.showChoiceDialog((DocumentsActivity.DocumentButton.BUTTON_CARD).ordinal());
        activity.selectedButton = (DocumentsActivity.DocumentButton.BUTTON_CARD).ordinal();

    }
}
