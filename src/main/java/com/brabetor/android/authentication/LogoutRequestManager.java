/*
 * Sends a "logout" request over a ClientChannel and handles the reply as its own callback. logOut
 * saves the current state as the last state and sends the request with a 30000 ms wait. On every
 * build except IT it first pushes LOGGING_OUT to the AuthenticationManager. Any reply reaching
 * requestDidSucceed clears the activation data, stores the session figures and hands the response
 * to the manager. Error and timeout push the saved last state back, so a failed logout returns the
 * manager to the state it had before.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.LogoutRequestContent;
import com.brabetor.android.authentication.model.LogoutResponseContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class LogoutRequestManager implements Request.Callback<LogoutRequestContent, LogoutResponseContent> {

    /**
     * Used only for toasts, which are skipped when it is null.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void logOut(ClientChannel clientChannel) {
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        Log.d("LogoutRequestManager", "LogOut");
        LogoutRequestContent logoutRequestContent = new LogoutRequestContent();
        RequestImpl<LogoutRequestContent, LogoutResponseContent> logoutRequest =
                new RequestImpl<LogoutRequestContent, LogoutResponseContent>("logout", logoutRequestContent);
        // Saved so that requestDidFailWithError and requestDidTimeout can restore it.
        authManager.setLastState(authManager.getAuthenticationState());
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.code);
        // On IT builds the state is left unchanged until the reply arrives.
        if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            authManager.handleAuthenticationResponse(authResponseContent, true);
        }
        clientChannel.sendRequest(logoutRequest, this, 30000L);
    }

    @Override
    public void requestDidFailWithError(Request<LogoutRequestContent, LogoutResponseContent> request, RequestError requestError) {
        Log.e("LogoutRequestManager", "RequestDidFailWithError: logoutResponseContent = " + request.getContent() + ", error = " + requestError);
        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(), R.string.authentication_logout_message_error,
                    Toast.LENGTH_SHORT).show();
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        // Restores whatever getLastState holds now, which is the value from logOut unless another
        // flow has saved a state since then.
        AuthenticationManager.AuthenticationState lastState = authManager.getLastState();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(lastState.code);
        authManager.handleAuthenticationResponse(authResponseContent, true);
    }

    /**
     * The response code is not checked; every reply that reaches here is handled as a completed
     * logout.
     */
    @Override
    public void requestDidSucceed(Request<LogoutRequestContent, LogoutResponseContent> request) {
        Log.d("LogoutRequestManager", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", loginResponseContent = " + request.getContent());
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        LogoutResponseContent logoutResponseContent = request.getResponseContent();

        Logger.i("LogoutRequestManager", "logoutResponseContent %s ", new Object[]{logoutResponseContent.toString()});
        // The user name from the response is stored as the nickname, not as the username.
        authManager.setUserNickName(logoutResponseContent.getUserName());
        authManager.setActivationDate((Long) null);
        authManager.setActivationAddress((String) null);
        authManager.setSessionDuration(logoutResponseContent.getSessionDuration());
        authManager.setAmountSportPlayed(logoutResponseContent.getAmountSportPlayed());
        // IT builds get no success toast, in line with skipping LOGGING_OUT in logOut.
        if (this.activity != null && GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            Toast.makeText(this.activity.getBaseContext(),
                    R.string.authentication_logout_message_successful,
                    Toast.LENGTH_LONG).show();
        }

        authManager.handleAuthenticationResponse(logoutResponseContent, true);
    }

    /**
     * Behaves like requestDidFailWithError: a logout error toast, then the saved last state is
     * restored.
     */
    @Override
    public void requestDidTimeout(Request<LogoutRequestContent, LogoutResponseContent> request) {
        Log.d("LogoutRequestManager", "RequestDidTimeout: logoutResponseContent = " + request.getContent());
        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(), R.string.authentication_logout_message_error,
                    Toast.LENGTH_SHORT).show();
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authManager.getLastState();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(lastState.code);
        authManager.handleAuthenticationResponse(authResponseContent,true);
    }
}
