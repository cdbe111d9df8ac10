/*
 * Closes the dialog whose button was clicked; the activity's error dialog uses it for its OK
 * button.
 */
package com.brabetor.android.screen.account.completion.recovery;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final CompletionRecoveryActivity activity;

    DismissDialogListener(CompletionRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
