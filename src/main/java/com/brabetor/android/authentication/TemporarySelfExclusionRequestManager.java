/*
 * Sends the "accountTemporarySelfExclusion" request with a reactivation date and reacts to its
 * reply. The send method rejects a null date, saves the current authentication state as the last
 * state, and sends with this object as the callback. Each callback hides the waiting view if one
 * is set. A code-1000 reply goes to AuthenticationManager.handleAuthenticationResponse with true.
 * Other codes, errors and timeouts show a toast on the activity given through setActivity.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.model.TemporarySelfExclusionRequestContent;
import com.brabetor.android.model.TemporarySelfExclusionResponseContent;
import com.brabetor.android.screen.account.closure.WaitingViewHandler;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class TemporarySelfExclusionRequestManager implements Request.Callback<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> {

    /**
     * Provides the context for toasts. When it is null, the error path logs an error instead.
     */
    private Activity activity;
    /**
     * An optional waiting view that every callback hides. No method here clears it once it is set.
     */
    private WaitingViewHandler closureView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //---------------------------//
    // Interface                 //
    //---------------------------//

    public void sendTemporarySelfExclusion(ClientChannel clientChannel, Long reactivationDate, Integer reason) {

        // Throws a NullPointerException before anything is built or sent, so a null date leaves
        // the last state untouched.
        Preconditions.checkNotNull(reactivationDate, "reactivationDate canot be null ");

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Send request to Self Exclusion
        TemporarySelfExclusionRequestContent temporaryRequestContent = new TemporarySelfExclusionRequestContent();
        temporaryRequestContent.setReactivationDate(reactivationDate);

        Request<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> temporarySelfExclusionRequest = new RequestImpl<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent>("accountTemporarySelfExclusion", temporaryRequestContent);
        // Saved before sending, so the snapshot exists before any reply is handled.
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        // Sent with this object as the callback and 30000L, half the value the permanent request
        // passes.
        clientChannel.sendRequest(temporarySelfExclusionRequest, this, 30000L);
    }

    //---------------------------//
    // Callback                  //
    //---------------------------//

    @Override
    public void requestDidSucceed(
            Request<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> request) {

        // Hidden first in every callback, so the waiting view goes away whatever the outcome.
        if (closureView != null) {
            closureView.hideWaitingView();
        }
        // Calls toString on both contents, so the reply needs a non-null response content to get
        // past this line.
        Log.d("AccountTemporaryExclusionRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse()
                + ", AccountTemporaryExclusionRequestManager = " + request.getContent().toString() + "response " + request.getResponseContent().toString());

        TemporarySelfExclusionResponseContent accountTempExclusionResponseContent = request.getResponseContent();

        // For example, code 1000 passes the response on with true, while code 1001 or any other
        // code only shows the server's message as a long toast.
        if (request.getCodeResponse() == 1000) {
            Logger.d("AccountTemporaryExclusionRequestManager", "Request did succeed with success response code 1000 and accountDisablingResponseContent %s.", accountTempExclusionResponseContent.toString());
            AuthenticationManager.getInstance().handleAuthenticationResponse(accountTempExclusionResponseContent, true);

        } else {
            Log.d("AccountTemporaryExclusionRequestManager", "Request did succeed with error code "
                    + request.getCodeResponse() + ": " + accountTempExclusionResponseContent.getMessage());
            Toast.makeText(activity.getBaseContext(), accountTempExclusionResponseContent.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void requestDidFailWithError(
            Request<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> request,
            RequestError error) {
        if (closureView != null) {
            closureView.hideWaitingView();
        }
        Log.e("AccountTemporaryExclusionRequestManager", "RequestDidFailWithError: AccountTemporaryExclusionRequestManager req = " + request.getContent() + ", error = " + error);
        // A missing activity is logged as an error here rather than skipped without a trace.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
        } else {
            Logger.e("AccountTemporaryExclusionRequestManager", "AccountTemporaryExclusionRequestManager activity is null");
        }
    }

    /**
     * Does the same as the error path, but shows a short toast and logs nothing for a missing
     * activity.
     */
    @Override
    public void requestDidTimeout(Request<TemporarySelfExclusionRequestContent, TemporarySelfExclusionResponseContent> request) {
        if (closureView != null) {
            closureView.hideWaitingView();
        }
        Log.d("AccountTemporaryExclusionRequestManager", "RequestDidTimeout: AccountTemporaryExclusionRequestManager = " + request.getResponseContent());
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void setClosureView(WaitingViewHandler closureView) {
        this.closureView = closureView;
    }
}
