/*
 * Click handler for the permanent exclusion button: it only opens the confirmation dialog, and the
 * request is sent later from the dialog's positive-click callback.
 */
package com.brabetor.android.screen.account.exclusion;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final PermanentExclusionActivity activity;

    ConfirmClickListener(PermanentExclusionActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        activity.showConfirmDialog();
    }

}
