/*
 * Handles the accept button of the terms-and-transactions screen by choosing between a
 * rate-limited error toast and sending the acknowledgement. It reads and writes state shared with
 * the activity: cguAccepted, the checkbox, statusUpdated and the static delayElapsed flag that the
 * delay thread sets again.
 */
package com.brabetor.android.authentication.screen.cgulasttransactions;

import android.view.View;
import android.widget.Toast;

import com.brabetor.android.authentication.AuthenticationManager;

import java.util.List;

class AcceptCguClickListener implements View.OnClickListener {
    final CguAndLastTransactionsActivity activity;
    private final List messageIds;

    AcceptCguClickListener(CguAndLastTransactionsActivity activity, List messageIds) {
        this.activity = activity;
        this.messageIds = messageIds;
    }

    @Override
    public void onClick(View v) {
        // The error path runs only when the terms were not already accepted and the box is
        // unchecked.
        if (!activity.cguAccepted && !activity.checkBox.isChecked()) {
            if (CguAndLastTransactionsActivity.delayElapsed) {
                // Clearing the flag and posting to delayHandler allows at most one toast until the
                // background task sets the flag true about a second later.
                CguAndLastTransactionsActivity.delayElapsed = false;
                Toast.makeText(activity.getBaseContext(), AuthenticationManager.getInstance().getTandCErrorMessage(), Toast.LENGTH_LONG).show();
                CguAndLastTransactionsActivity.delayHandler.sendEmptyMessage(0);
            }

        } else if (!activity.statusUpdated) {
            // After a send succeeds, statusUpdated stays true and further taps do nothing.
            activity.overlay.setVisibility(View.VISIBLE);
            activity.presenter.setListener(activity);

            activity.presenter.sendListUpdate(activity.getClientChannel(), activity.checkBox.isChecked(), messageIds);
        }
    }
}
