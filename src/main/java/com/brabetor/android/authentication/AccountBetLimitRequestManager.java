/*
 * Sends the "updateUserLimits" request over a ClientChannel and reacts to the reply with toasts,
 * by finishing the activity, or by notifying a listener. Either send method builds a
 * UserLimitsRequestContent, saves the AuthenticationManager's current state as its last state, and
 * sends the request with this object as the callback. setActivity and setListener must therefore
 * be called before a reply arrives for the UI steps to run. After an error or a timeout (when an
 * activity is set), or after a reply code other than 1000, the listener is told the exchange has
 * ended. On code 1000 the activity is finished instead and the listener is not called.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.model.UserLimitsRequestContent;
import com.brabetor.android.authentication.model.UserLimitsResponseContent;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class AccountBetLimitRequestManager implements Request.Callback<UserLimitsRequestContent, UserLimitsResponseContent> {

    /**
     * Gives the context for every toast and is finished on code 1000. When it is null, the error
     * and timeout paths skip the toast and the listener.
     */
    private Activity activity;
    /**
     * Optional listener. It is called after an error, a timeout or a reply code other than 1000
     * has been handled.
     */
    private BetLimitListener listener;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //---------------------------//
    // Interface                 //
    //---------------------------//

    public void sendUserLimits(ClientChannel clientChannel, Integer password, Integer userBetLimit, Integer userLossesLimit, Integer userLimitValidity) {

        // The singleton is fetched only so its current state can be saved as the last state before
        // sending.
        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        // Only a masked placeholder is logged. The password argument is passed to neither logger.
        Logger.i("Test","BetLimit Password: password = %s", "***");
        Log.d("AccountBetLimitRequestManager", "BetLimit;Password: password = ***");


        // The four-argument content carries the numeric password, both limits and the validity.
        // sendUserLimitsWithPassword instead uses the two-argument form, with a String password
        // and the bet limit.
        UserLimitsRequestContent accountDisablingRequestContent = new UserLimitsRequestContent(password, userBetLimit, userLossesLimit, userLimitValidity);

        Request<UserLimitsRequestContent, UserLimitsResponseContent> accountDisablingRequest = new RequestImpl<UserLimitsRequestContent, UserLimitsResponseContent>("updateUserLimits", accountDisablingRequestContent);
        // The state is saved before sendRequest, so the snapshot is already in place before any
        // callback can run.
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        // This object is the callback, so the reply comes back through one of the three callback
        // methods below. 30000L is the limit given to this request.
        clientChannel.sendRequest(accountDisablingRequest, this, 30000L);
    }

    /**
     * Follows the same flow and uses the same request name as sendUserLimits, but carries only a
     * String password and the bet limit.
     */
    public void sendUserLimitsWithPassword(ClientChannel clientChannel, String password, Integer userBetLimit) {

        AuthenticationManager authenticationManager = AuthenticationManager.getInstance();

        Logger.i("Test","BetLimit:password = %s", "***");
        Log.d("AccountBetLimitRequestManager", "BetLimit;Password: password = ***");


        UserLimitsRequestContent accountDisablingRequestContent = new UserLimitsRequestContent(password, userBetLimit );

        Request<UserLimitsRequestContent, UserLimitsResponseContent> accountDisablingRequest = new RequestImpl<UserLimitsRequestContent, UserLimitsResponseContent>("updateUserLimits", accountDisablingRequestContent);
        authenticationManager.setLastState(authenticationManager.getAuthenticationState());
        clientChannel.sendRequest(accountDisablingRequest, this, 30000L);
    }

    //---------------------------//
    // Callback                  //
    //---------------------------//

    @Override
    public void requestDidFailWithError(
            Request<UserLimitsRequestContent, UserLimitsResponseContent> request,
            RequestError error) {

        Logger.i("Test","BetLimit requestDidFailWithError = %s", request.getContent());
        Log.e("AccountBetLimitRequestManager", "BetLimit;RequestDidFailWithError: accountDisablingResponseContent = " + request.getContent() + ", error = " + error);
        // The toast and the listener call both require an activity. Without one, a failure is only
        // logged.
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_LONG).show();
            if (listener != null) {
                listener.onRequestBetLimitDidSentAndReceivedCallback();
            }
        }
    }

    /**
     * The reply code picks the outcome. For example, code 1000 shows the server message and
     * finishes the activity without calling the listener, while code 1001 shows the message and
     * then calls the listener if one is set.
     */
    @Override
    public void requestDidSucceed(Request<UserLimitsRequestContent, UserLimitsResponseContent> request) {

        Logger.i("Test","BetLimit requestDidSucceed = %s", request.getContent());

        Log.d("AccountBetLimitRequestManager", "BetLimit;RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", accountDisablingResponseContent = " + request.getResponseContent());

        UserLimitsResponseContent accountDisablingResponseContent = request.getResponseContent();


        if (request.getCodeResponse() == 1000) {
            Log.d("AccountBetLimitRequestManager", "BetLimit;Request did succeed with success response code.");

            // The toast text comes from the response message, not from a resource string, on both
            // branches.
            Toast.makeText(activity.getBaseContext(), accountDisablingResponseContent.getMessage(), Toast.LENGTH_LONG).show();

            // Finishing ends the screen, and on this branch no listener call follows.
            activity.finish();



        } else {
            Log.d("AccountBetLimitRequestManager", "Request did succeed with error code " + request.getCodeResponse() + ": " + accountDisablingResponseContent.getMessage());
            Toast.makeText(activity.getBaseContext(), accountDisablingResponseContent.getMessage(), Toast.LENGTH_LONG).show();
            if (listener != null) {
                listener.onRequestBetLimitDidSentAndReceivedCallback();
            }
        }
    }

    /**
     * Does the same as the error path, but shows a short toast instead of a long one.
     */
    @Override
    public void requestDidTimeout(Request<UserLimitsRequestContent, UserLimitsResponseContent> request) {

        Logger.i("Test","BetLimit requestDidTimeout = %s", request.getContent());
        Log.d("AccountBetLimitRequestManager", "BetLimit;RequestDidTimeout: accountDisablingResponseContent = " + request.getResponseContent());
        if (activity != null) {
            Toast.makeText(activity.getBaseContext(), R.string.account_disabling_message_error, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onRequestBetLimitDidSentAndReceivedCallback();
            }
        }
    }


    public void setListener(BetLimitListener listener) {
        this.listener = listener;
    }

    /**
     * Has a single callback, fired once a reply other than code 1000, an error or a timeout has
     * been shown.
     */
    public interface BetLimitListener {
        void onRequestBetLimitDidSentAndReceivedCallback();
    }
}
