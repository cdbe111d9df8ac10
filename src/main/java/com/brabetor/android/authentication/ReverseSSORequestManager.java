/*
 * Sends "reverseSSOLogin" requests carrying a username and an already encoded password, with or
 * without a birth date, and handles the reply as its own callback. Both entry points save the
 * current state as the last state and send with a 30000 ms wait. Unlike login, they push no
 * in-progress state. A reply with code 1000 stores the username, applies the currency code on SSO
 * currency builds and hands the response, with its message cleared, to the AuthenticationManager.
 * Other codes only show a toast, and error and timeout restore the saved last state.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.ReverseSSOLoginRequestContent;
import com.brabetor.android.authentication.model.ReverseSSOLoginResponseContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.brabetor.android.settings.model.I18nSettings;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ReverseSSORequestManager implements Request.Callback<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> {

    /**
     * Used only for toasts, which are skipped when it is null.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void reverseSSOLogin(ClientChannel clientChannel, String username, String encodedUserPassword) {
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        ReverseSSOLoginRequestContent reverseSSOLoginRequestContent = new ReverseSSOLoginRequestContent();
        reverseSSOLoginRequestContent.setUsername(username);
        reverseSSOLoginRequestContent.setEncodedUserPassword(encodedUserPassword);
        authManager.setLastState(authManager.getAuthenticationState());
        RequestImpl<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> reverseSSOLoginRequest =
                new RequestImpl<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent>("reverseSSOLogin", reverseSSOLoginRequestContent);
        clientChannel.sendRequest(reverseSSOLoginRequest, this, 30000L);
    }

    /**
     * Differs from reverseSSOLogin only in also attaching a birth date, given as a "ddMMyyyy"
     * string, converted to epoch seconds.
     */
    public void reverseSSOLoginWithBirthDate(ClientChannel clientChannel, String username, String encodedUserPassword, String birthDate) {
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        ReverseSSOLoginRequestContent reverseSSOLoginRequestContent = new ReverseSSOLoginRequestContent();
        reverseSSOLoginRequestContent.setUsername(username);
        reverseSSOLoginRequestContent.setEncodedUserPassword(encodedUserPassword);
        Long birthDayDate = null;
        // With a null birthDate, setBirthdayDate is never called on the content.
        if(null != birthDate){
            final Calendar c = new GregorianCalendar();
            // The pattern is parsed with the locale from the i18n settings. The time zone is the
            // JVM default, and parsing is lenient by default, so an input such as "32011990" rolls
            // over to 1 February 1990.
            DateFormat sdf =  new SimpleDateFormat("ddMMyyyy", GlobalSettingsManager.getInstance().getI18nSettings().getLocale());
            try {
                final Date date = sdf.parse(birthDate);
                c.setTime(date);
                // Milliseconds become whole seconds. For example, in UTC "01021990" becomes
                // 1990-02-01 00:00, which is 633830400.
                birthDayDate = c.getTimeInMillis() / 1000;
            } catch (ParseException e) {// nothing to do
            }
            // If parsing failed, birthDayDate is still null here, so the request is sent with a
            // null birthday date.
            reverseSSOLoginRequestContent.setBirthdayDate(birthDayDate);
        }
        authManager.setLastState(authManager.getAuthenticationState());
        RequestImpl<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> reverseSSOLoginRequest =
                new RequestImpl<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent>("reverseSSOLogin", reverseSSOLoginRequestContent);
        clientChannel.sendRequest(reverseSSOLoginRequest, this, 30000L);
    }

    /**
     * Shows the reverse SSO error toast, then restores the state saved before the request.
     */
    @Override
    public void requestDidFailWithError(Request<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> request, RequestError requestError) {
        Logger.e("ReverseSSORequestManager", "RequestDidFailWithError: username = %s , error = %s",
                new Object[]{userNameOf(request.getContent()), requestError});
        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(), R.string.reverse_sso_message_error,
                    Toast.LENGTH_SHORT).show();
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authManager.getLastState();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(lastState.code);
        authManager.handleAuthenticationResponse(authResponseContent,true);
    }

    @Override
    public void requestDidSucceed(Request<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> request) {
        Logger.i("ReverseSSORequestManager", "RequestDidSucceed: responseCode = %s, reverseSSOResponseContent = %s",
                new Object[]{Integer.valueOf(request.getCodeResponse()), request.getResponseContent()});
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        ReverseSSOLoginRequestContent reverseLoginRequestContent = request.getContent();
        ReverseSSOLoginResponseContent responseContent = request.getResponseContent();
        // Only code 1000 reaches the AuthenticationManager; other codes leave its state as it was
        // before the request.
        if (1000 == request.getCodeResponse()) {
            Log.d("ReverseSSORequestManager", "code accepted");
            authManager.setUsername(reverseLoginRequestContent.getUsername());
            // The currency code is applied only on the two SSO currency builds, and only when the
            // response carries an i18n configuration.
            if (GlobalSettingsManager.isSsoCurrencyVersion() || GlobalSettingsManager.isSsoCurrencyAltVersion()) {
                I18nConfiguration i18nConfiguration = responseContent.getI18nConfiguration();
                if (i18nConfiguration != null) {
                    I18nSettings.setCurrentCurrencyCode(i18nConfiguration.getCurrencyCode());
                }
            }
            // The manager receives the response with a null authentication message.
            responseContent.setAuthenticationMessage(null);
            authManager.handleAuthenticationResponse(responseContent, true);

        } else {
            if (this.activity != null) {
                Toast.makeText(this.activity.getBaseContext(), R.string.reverse_sso_message_error,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Restores the saved last state like requestDidFailWithError, but shows the generic login
     * error text instead of the reverse SSO one.
     */
    @Override
    public void requestDidTimeout(Request<ReverseSSOLoginRequestContent, ReverseSSOLoginResponseContent> request) {
        Logger.d("ReverseSSORequestManager", "RequestDidTimeout: username = %s ",
                new Object[]{userNameOf(request.getContent())});
        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(), R.string.authentication_login_message_error,
                    Toast.LENGTH_SHORT).show();
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        AuthenticationManager.AuthenticationState lastState = authManager.getLastState();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(lastState.code);
        authManager.handleAuthenticationResponse(authResponseContent,true);
    }

    /**
     * Username lookup for log lines that returns null when the request has no content.
     */
    private static String userNameOf(ReverseSSOLoginRequestContent content) {
        return content != null ? content.getUsername() : null;
    }
}
