/*
 * Sends the "accountDisabling" request and turns its reply into either an authentication state
 * change or an error toast. Both send methods build an AccountDisablingRequestContent, save the
 * current authentication state as the last state, and send with this object as the callback. Each
 * callback hides the waiting view, if one is set, before any toast. A code-1000 reply is passed to
 * AuthenticationManager.handleAuthenticationResponse with true. Other replies, errors and timeouts
 * show a toast on the activity given through setActivity.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.model.AccountDisablingRequestContent;
import com.brabetor.android.model.AccountDisablingResponseContent;
import com.brabetor.android.screen.account.closure.WaitingViewHandler;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

/**
 * This class is a helper for the account disabling request.
 *
 */
public class AccountDisablingRequestManager implements Request.Callback<AccountDisablingRequestContent, AccountDisablingResponseContent> {

    /**
     * Provides the context for every toast the callbacks show. The error and timeout paths skip
     * their toast when it is null.
     */
    private Activity    activity;
    /**
     * An optional waiting view that each callback hides once an outcome arrives.
     */
    private WaitingViewHandler closureView;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setClosureView(WaitingViewHandler closureView) {
        this.closureView = closureView;
    }

    /**
     * After this call, later replies still toast and update the authentication state but leave the
     * view alone.
     */
    public void clearClosureView() {
        this.closureView = null;
    }

    //---------------------------//
    // Interface                 //
    //---------------------------//

    public void sendAccountDisabling(ClientChannel clientChannel, Long date, Integer reason, String comment) {

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // The date, reason and comment are passed through as given.
        // sendAccountDisablingWithoutDate builds the content from the reason and comment only.
        AccountDisablingRequestContent accountDisablingRequestContent = new AccountDisablingRequestContent(date, reason, comment);

        Request<AccountDisablingRequestContent, AccountDisablingResponseContent> accountDisablingRequest
                = new RequestImpl<AccountDisablingRequestContent, AccountDisablingResponseContent>("accountDisabling", accountDisablingRequestContent);


        // Saved before sending, so the snapshot exists before any reply is handled.
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());

        // The reply comes back to this object through the Request.Callback methods below. 30000L
        // is the limit passed with the request.
        clientChannel.sendRequest(accountDisablingRequest, this, 30000L);
    }

    /**
     * Does the same as sendAccountDisabling, including the request name, but sends no date.
     */
    public void sendAccountDisablingWithoutDate(ClientChannel clientChannel, Integer reason, String comment) {

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        AccountDisablingRequestContent accountDisablingRequestContent = new AccountDisablingRequestContent(reason, comment);

        Request<AccountDisablingRequestContent, AccountDisablingResponseContent> accountDisablingRequest
                = new RequestImpl<AccountDisablingRequestContent, AccountDisablingResponseContent>("accountDisabling", accountDisablingRequestContent);


        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        clientChannel.sendRequest(accountDisablingRequest, this, 30000L);
    }

    //---------------------------//
    // Callback                  //
    //---------------------------//

    @Override
    public void requestDidFailWithError(
            Request<AccountDisablingRequestContent, AccountDisablingResponseContent> request,
            RequestError error) {
        Log.e("AccountDisablingRequestManager", "RequestDidFailWithError: accountDisablingResponseContent = " + request.getContent() + ", error = " + error);
        // Hidden before the toast, so the waiting view does not stay up after a failure.
        if (closureView != null) {
            closureView.hideWaitingView();
        }
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The reply code, not this method's name, decides the outcome. Code 1000 forwards the response
     * content to handleAuthenticationResponse with true, which the compiler accepts as an
     * authentication response. Any other code, for example 1001, only shows the server's message
     * as a long toast.
     */
    @Override
    public void requestDidSucceed(Request<AccountDisablingRequestContent, AccountDisablingResponseContent> request) {

        Log.d("AccountDisablingRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", accountDisablingResponseContent = " + request.getContent());

        AccountDisablingResponseContent accountDisablingResponseContent = request.getResponseContent();

        // Hidden for every reply code, before the code is examined.
        if(closureView != null) {
            closureView.hideWaitingView();
        }

        if (request.getCodeResponse() == 1000) {
            Log.d("AccountDisablingRequestManager", "Request did succeed with success response code.");

            AuthenticationManager.getInstance().handleAuthenticationResponse(accountDisablingResponseContent, true);

        } else {
            Log.d("AccountDisablingRequestManager", "Request did succeed with error code " + request.getCodeResponse() + ": " + accountDisablingResponseContent.getMessage());
            Toast.makeText(activity.getBaseContext(), accountDisablingResponseContent.getMessage() , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Does the same steps as the error path, but shows a short toast instead of a long one.
     */
    @Override
    public void requestDidTimeout(Request<AccountDisablingRequestContent, AccountDisablingResponseContent> request) {
        Log.d("AccountDisablingRequestManager", "RequestDidTimeout: accountDisablingResponseContent = " + request.getResponseContent());
        if (closureView != null) {
            closureView.hideWaitingView();
        }
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
        }
    }
}
