/*
 * Sends the "accountSelfExclusion" request, whose content is built with no arguments, and reacts
 * to its reply. Before sending, it saves the current authentication state as the last state. Each
 * callback hides the waiting view if one is set. A code-1000 reply notifies the
 * SelfExclusionListener and then passes the response to
 * AuthenticationManager.handleAuthenticationResponse with true. Other codes, errors and timeouts
 * show toasts on the activity.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.model.PermanentSelfExclusionRequestContent;
import com.brabetor.android.model.PermanentSelfExclusionResponseContent;
import com.brabetor.android.screen.account.closure.WaitingViewHandler;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class PermanentSelfExclusionRequestManager implements Request.Callback<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> {


    /**
     * Provides the context for toasts. The error and timeout paths skip their toast when it is
     * null.
     */
    private Activity activity;
    /**
     * An optional waiting view. Unlike in AccountDisablingRequestManager, no method clears it once
     * it is set.
     */
    private WaitingViewHandler closureView;
    /**
     * An optional listener, called on a code-1000 reply before the response reaches the
     * authentication manager.
     */
    private SelfExclusionListener selfExclusionListener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //---------------------------//
    // Interface                 //
    //---------------------------//

    public void sendPermanentSelfExclusion(ClientChannel clientChannel) {
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Send request to Self Exclusion
        PermanentSelfExclusionRequestContent accountClosureRequestContent = new PermanentSelfExclusionRequestContent();

        Request<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> accountClosureRequest = new RequestImpl<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent>("accountSelfExclusion", accountClosureRequestContent);
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        // Sent with this object as the callback and 60000L, where the other requests here pass
        // 30000L.
        clientChannel.sendRequest(accountClosureRequest, this, 60000L);
    }

    //---------------------------//
    // Callback                  //
    //---------------------------//	

    @Override
    public void requestDidSucceed(
            Request<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> request) {

        // Hidden before anything else in this callback, whatever the reply code.
        if (closureView != null) {
            closureView.hideWaitingView();
        }

        Log.d("AccountClosureRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse()
                + ", PermanentSelfExclusionRequestContent = " + request.getContent());
        // Calls toString on both the sent and received contents, so this line needs a non-null
        // response content.
        Log.d("AccountClosureRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse()
                + ", PermanentSelfExclusionRequestContent = " + request.getContent().toString() + "response " + request.getResponseContent().toString());

        PermanentSelfExclusionResponseContent accountClosureResponseContent = request.getResponseContent();

        // For example, code 1000 calls onSelfExclusionSuccess and then
        // handleAuthenticationResponse(content, true), while code 1001 only shows the server
        // message as a long toast.
        if (request.getCodeResponse() == 1000) {
            if (selfExclusionListener != null) {
                selfExclusionListener.onSelfExclusionSuccess();
            }

            Logger.d("AccountClosureRequestManager", "Request did succeed with success response code 1000 and response % s.", accountClosureResponseContent.toString());
            AuthenticationManager.getInstance().handleAuthenticationResponse(accountClosureResponseContent, true);

        } else {
            Log.d("AccountClosureRequestManager", "Request did succeed with error code "
                    + request.getCodeResponse() + ": " + accountClosureResponseContent.getMessage());
            Toast.makeText(activity.getBaseContext(), accountClosureResponseContent.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the waiting view and shows a long generic error toast. The listener is not called.
     */
    @Override
    public void requestDidFailWithError(
            Request<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> request,
            RequestError error) {
        if (closureView != null) {
            closureView.hideWaitingView();
        }
        Log.e("AccountClosureRequestManager", "RequestDidFailWithError: accountDisablingResponseContent = " + request.getContent() + ", error = " + error);
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does the same as the error path, but shows a short toast.
     */
    @Override
    public void requestDidTimeout(Request<PermanentSelfExclusionRequestContent, PermanentSelfExclusionResponseContent> request) {
        if (closureView != null) {
            closureView.hideWaitingView();
        }
        Log.d("AccountClosureRequestManager", "RequestDidTimeout: accountDisablingResponseContent = " + request.getResponseContent());
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void setClosureView(WaitingViewHandler closureView) {
        this.closureView = closureView;
    }

    public void setSelfExclusionListener(SelfExclusionListener selfExclusionListener) {
        this.selfExclusionListener = selfExclusionListener;
    }


    /**
     * Has a single callback for a code-1000 reply. Errors, timeouts and other codes never reach
     * it.
     */
    public interface SelfExclusionListener {
        void onSelfExclusionSuccess();
    }
}
