/*
 * Sends an "updateUser" request with a user's first, last and usual names and a condition flag,
 * for a PatronymicActivity. updateUser formats the names with TextHelper, saves the current state,
 * pushes LOGGING_IN and sends with a 10000 ms wait. With code 1000 the reply finishes the
 * activity; with any other code it hides the waiting screen with true and shows the server's
 * message. In both cases the mandatory fields are stored and the response goes to the
 * AuthenticationManager. Error and timeout hide the waiting screen with false and restore the
 * saved last state. After detachActivities the callbacks skip all UI work.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.UpdateUserRequestContent;
import com.brabetor.android.authentication.model.UpdateUserResponseContent;
import com.brabetor.android.screen.account.PatronymicActivity;
import com.brabetor.android.util.TextHelper;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;

public class PatronymicRequestManager implements Request.Callback<UpdateUserRequestContent, UpdateUserResponseContent> {

    /**
     * The same object is held twice: as an Activity for toasts and finish, and as a
     * PatronymicActivity for the waiting-screen calls. detachActivities clears both.
     */
    private Activity activity;
    private PatronymicActivity patronymicActivity;

    public PatronymicRequestManager(Activity activity) {

        super();
        // Guava throws NullPointerException for a null activity. An Activity that is not a
        // PatronymicActivity fails the cast below with ClassCastException.
        Preconditions.checkNotNull(activity, "activity cannot be null");
        this.activity = activity;
        patronymicActivity = (PatronymicActivity) this.activity;
    }

    public void updateUser(ClientChannel clientChannel, Integer userId, String firstName, String lastName, String usualName, boolean atPromoHost) {
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        Logger.i("Test", "PatronymicRequestManager: firstName = %s ", new Object[]{firstName});
        UpdateUserRequestContent patronymicRequestContent = new UpdateUserRequestContent();
        patronymicRequestContent.setUserId(userId);
        // First and last names are always formatted. The usual name is formatted only when
        // present, so a null usual name is sent as null.
        patronymicRequestContent.setFirstName(TextHelper.format(firstName));
        patronymicRequestContent.setLastName(TextHelper.format(lastName));
        if (usualName != null) {
            usualName = TextHelper.format(usualName);
        }
        patronymicRequestContent.setUsualName(usualName);
        patronymicRequestContent.setConditionValidated(atPromoHost);
        // The request carries an empty id list.
        patronymicRequestContent.setListId(new ArrayList<Integer>());
        authManager.setLastState(authManager.getAuthenticationState());
        RequestImpl<UpdateUserRequestContent, UpdateUserResponseContent> patronymicRequest =
                new RequestImpl<UpdateUserRequestContent, UpdateUserResponseContent>("updateUser", patronymicRequestContent);

        authManager.setLastState(authManager.getAuthenticationState());
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        // The update uses the same LOGGING_IN state as a login while it is in flight.
        authResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN.code);
        authManager.handleAuthenticationResponse(authResponseContent, true);
        // The wait here is 10000 ms, shorter than the 30000 ms used for login and logout.
        clientChannel.sendRequest(patronymicRequest, this, 10000L);
    }

    @Override
    public void requestDidFailWithError(Request<UpdateUserRequestContent, UpdateUserResponseContent> request, RequestError requestError) {
        Log.e("PatronymicRequestManager", "RequestDidFailWithError: patronymicResponseContent = " + request.getContent() + ", error = " + requestError);
        // Both references are checked because detachActivities may have cleared them before the
        // reply arrives.
        if (this.activity != null && patronymicActivity != null) {
            patronymicActivity.hideUpdateUserWaitingScreen(false);
            Toast.makeText(this.activity, R.string.authentication_login_message_error,
                    Toast.LENGTH_LONG).show();
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authManager.getLastState();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(lastState.code);
        authManager.handleAuthenticationResponse(authResponseContent, true);
    }

    @Override
    public void requestDidSucceed(Request<UpdateUserRequestContent, UpdateUserResponseContent> request) {
        Log.i("PatronymicRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", loginResponseContent = " + request.getContent());
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        UpdateUserResponseContent responseContent = request.getResponseContent();
        switch (request.getCodeResponse()) {
            // Code 1000 closes the screen; the waiting screen is not hidden first.
            case 1000:
                if (this.activity != null) {
                    activity.finish();
                }
                break;
            // Any other code shows the server's authentication message in a long toast.
            default: {
                Log.d("PatronymicRequestManager", "activation failed");
                if (this.activity != null && this.patronymicActivity != null) {
                    patronymicActivity.hideUpdateUserWaitingScreen(true);
                    final String message = responseContent.getAuthenticationMessage();
                    Toast.makeText(this.activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
        // Runs for every code after the UI step, so the mandatory fields always follow the latest
        // reply.
        authManager.setMandatoryFields(responseContent.getMandatoryFields());
        authManager.handleAuthenticationResponse(responseContent, true);
    }

    @Override
    public void requestDidTimeout(Request<UpdateUserRequestContent, UpdateUserResponseContent> request) {
        Log.i("PatronymicRequestManager", "RequestDidTimeout: patronymicResponseContent = " + request.getContent());
        if (this.activity != null && this.patronymicActivity != null) {
            patronymicActivity.hideUpdateUserWaitingScreen(false);
            Toast.makeText(this.activity, R.string.authentication_login_message_error,
                    Toast.LENGTH_LONG).show();
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authManager.getLastState();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(lastState.code);
        authManager.handleAuthenticationResponse(authResponseContent,true);
    }

    /**
     * Call when the activity goes away, so that later callbacks do not touch a finished screen.
     */
    public void detachActivities() {
        patronymicActivity = null;
        activity = null;
    }

}
