package com.brabetor.android.authentication.screen;

import android.view.View;

/**
 * Handles the cases related to the user click.
 */
class ActivationCodeClickListener implements View.OnClickListener {
    
    /** Unregistered user activation code activity. */
    final ActivationCodeActivity activity;
    
    /**
     * Default constructor.
     * 
     * @param activity ActivationCodeActivity
     */
    ActivationCodeClickListener(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Submits the code text exactly as typed; this listener does no checking of its own.
        activity.activationRequest.sendActivationRequest(activity.getClientChannel(), activity.codeField.getText().toString());
    }
}
