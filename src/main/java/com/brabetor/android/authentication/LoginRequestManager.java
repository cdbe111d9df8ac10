/*
 * Sends a "login" request over a ClientChannel and acts as its own callback, turning the reply
 * into AuthenticationManager state. logIn saves the current state as the last state and pushes
 * LOGGING_IN to the manager before sending; on FR builds it also reports two flags to Capptain.
 * When the reply has code 1000, requestDidSucceed copies profile, credential and i18n data into
 * the singleton, and other codes set particular states or show toasts. Error and timeout push
 * LOGGED_OUT. The rememberPassword field links logIn to requestDidSucceed, so an instance should
 * carry one login at a time, and setActivity must come before logIn because logIn uses the
 * activity.
 */
package com.brabetor.android.authentication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.authentication.helper.DocumentStateManager;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.LoginRequestContent;
import com.brabetor.android.authentication.model.LoginResponseContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.brabetor.android.settings.model.I18nSettings;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;
import com.ubikod.capptain.android.sdk.CapptainAgent;

import java.util.List;
import java.util.Vector;

public class LoginRequestManager implements Request.Callback<LoginRequestContent, LoginResponseContent> {

    /**
     * Context for toasts and for Capptain. The callbacks skip their toasts when it is null, but
     * logIn and sendUserInfo dereference it.
     */
    private Activity activity;
    /**
     * Written in logIn and read when the reply arrives. A second logIn before the first reply
     * replaces the value the first reply will use.
     */
    private boolean rememberPassword;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * birthdayDate (FR builds, in seconds; null elsewhere) travels inside the request content. The
     * channel's own wait is fixed at 30000 ms.
     */
    public void logIn(ClientChannel clientChannel, final String username, final String password, Long birthdayDate,
                      final boolean rememberPassword) {
        final AuthenticationManager authManager = AuthenticationManager.getInstance();
        DocumentStateManager.getInstance(this.activity).release();
        Log.d("LoginRequestManager", "LogIn: username = " + username);
        LoginRequestContent loginRequestContent = new LoginRequestContent(username, password, birthdayDate);
        RequestImpl<LoginRequestContent, LoginResponseContent> loginRequest =
                new RequestImpl<LoginRequestContent, LoginResponseContent>("login", loginRequestContent);
        // The previous state is saved for flows that restore it through getLastState. This class's
        // own error and timeout paths go to LOGGED_OUT instead.
        authManager.setLastState(authManager.getAuthenticationState());
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        // LOGGING_IN goes through the same handleAuthenticationResponse path as server replies, so
        // the manager changes state before the network call starts.
        authResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_IN.code);
        authManager.handleAuthenticationResponse(authResponseContent, true);

        // Only FR builds send these analytics bundles.
        if (GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion) {
            final Bundle bundle = new Bundle();
            final Bundle bundle1 = new Bundle();
            // DocumentsSent is true when the status is null or 2 and false for any other value;
            // for example, status 1 gives false.
            if (AuthenticationManager.getInstance().getUserDocumentsStatus() == null
                    || AuthenticationManager.getInstance().getUserDocumentsStatus() == 2) {
                bundle.putBoolean("DocumentsSent", true);
            } else
                bundle.putBoolean("DocumentsSent", false);

            // CodeEntered is false only for NOT_ACTIVATED. The state is read after the LOGGING_IN
            // content was handed to the manager above.
            if (AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_NOT_ACTIVATED) {
                bundle1.putBoolean("CodeEntered", false);
            } else {
                bundle1.putBoolean("CodeEntered", true);
            }
            // Each bundle is sent in its own sendAppInfo call.
            CapptainAgent.getInstance(this.activity.getApplicationContext()).sendAppInfo(bundle);
            CapptainAgent.getInstance(this.activity.getApplicationContext()).sendAppInfo(bundle1);
        }
        // Set just before sending so that requestDidSucceed reads the value given to this call.
        this.rememberPassword = rememberPassword;
        clientChannel.sendRequest(loginRequest, this, 30000L);
    }

    /**
     * Shows a generic toast when an activity is attached and logs any partial response. It then
     * forces LOGGED_OUT rather than restoring the saved last state.
     */
    @Override
    public void requestDidFailWithError(Request<LoginRequestContent, LoginResponseContent> request, RequestError requestError) {
        Logger.e("LoginRequestManager", "RequestDidFailWithError: username = %s, error = %s",
                new Object[]{userNameOf(request.getContent()), requestError});
        if (this.activity != null) {
            Toast.makeText(this.activity.getBaseContext(), R.string.authentication_login_message_error,
                    Toast.LENGTH_SHORT).show();
        }
        LoginResponseContent loginResponseContent = request.getResponseContent();
        if (loginResponseContent != null) {
            Logger.e("LoginRequestManager", "RequestDidFailWithError: loginResponseContent = %s",
                    new Object[]{loginResponseContent.toString()});
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.code);
        authManager.handleAuthenticationResponse(authResponseContent, true);
    }

    /**
     * Runs for every server reply; the response code decides the outcome. Every branch falls
     * through to the final handleAuthenticationResponse, so the states written onto the response
     * in the switch (1006, 1007, 301) take effect there.
     */
    @Override
    public void requestDidSucceed(Request<LoginRequestContent, LoginResponseContent> request) {
        Logger.i("LoginRequestManager", "RequestDidSucceed: request is %s", new Object[]{request});
        if (request != null) {
            Logger.d("LoginRequestManager", "RequestDidSucceed: responseCode = %s, loginResponseContent = %s",
                    new Object[]{Integer.valueOf(request.getCodeResponse()), request.getResponseContent()});
        }
        if (request.getResponseContent() != null) {
            Logger.d("LoginRequestManager", "RequestDidSucceed:  loginResponseContent = %s",
                    new Object[]{request.getResponseContent().toString()});
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        LoginRequestContent loginRequestContent = request.getContent();
        LoginResponseContent loginResponseContent = request.getResponseContent();
        switch (request.getCodeResponse()) {
            case 1000:
                // With no request content, only the username (a fixed literal), activation date
                // and activation address are updated.
                if (loginRequestContent == null) {
                    authManager.setUsername("xxx");
                    authManager.setActivationDate(loginResponseContent.getActivationDate());
                    authManager.setActivationAddress(loginResponseContent.getActivationAddress());
                } else {
                    Logger.d("LoginRequestManager",
                            "Update: username = %s , activationDate = %s , activationAddress = %s , userId = %s ",
                            new Object[]{loginRequestContent.getUserName(), loginResponseContent.getActivationDate(),
                            loginResponseContent.getActivationAddress(), loginResponseContent.getUserId()});
                    authManager.setUsername(loginRequestContent.getUserName());
                    authManager.setActivationDate(loginResponseContent.getActivationDate());
                    authManager.setActivationAddress(loginResponseContent.getActivationAddress());
                    // The user id is stored and sent to Capptain only when the response has one.
                    if (loginResponseContent.getUserId() != null) {
                        authManager.setUserId(loginResponseContent.getUserId());
                        sendUserInfo(loginResponseContent.getUserId().toString());
                    }
                    authManager.setRetainCredentials(this.rememberPassword);
                    authManager.setUserDocumentsStatus(loginResponseContent.getUserDocumentsStatus());
                    authManager.setTandCMessage(loginResponseContent.getTAndCMessage());
                    authManager.setTandCErrorMessage(loginResponseContent.getTAndCErrorMessage());
                    authManager.setUserLastLogonDate(loginResponseContent.getUserLastLogonDate());
                    authManager.setHasContractToValidate(loginResponseContent.getHasContractToValidate());
                    authManager.setHasTncToValidate(loginResponseContent.getHasTncToValidate());
                    authManager.setContractContent(loginResponseContent.getContractContent());
                    authManager.setUserDocumentsStandByDays(loginResponseContent.getUserDocumentsStandByDays());
                    authManager.setMandatoryFields(loginResponseContent.getMandatoryFields());

                    // With patronymic enabled, the user id is set again without the null check, so
                    // a null id in the response replaces the one stored above.
                    if (GlobalSettingsManager.isPatronymicEnabled()) {
                        authManager.setUserId(loginResponseContent.getUserId());
                        authManager.setFirstName(loginResponseContent.getFirstName());
                        authManager.setLastName(loginResponseContent.getLastName());
                        authManager.setUsualName(loginResponseContent.getUsualName());
                    }

                    // The password is stored only when remember was requested. Otherwise it is set
                    // to null so that a password from an earlier login is not kept.
                    if (this.rememberPassword) {
                        authManager.setPassword(loginRequestContent.getPassword());
                    } else {
                        authManager.setPassword((String) null);
                    }
                    // The currency code always goes to the global I18nSettings. The other fields
                    // are copied onto the manager's own configuration only when that configuration
                    // exists.
                    if (loginResponseContent.getI18nConfiguration() != null) {
                        I18nConfiguration i18nConfiguration = loginResponseContent.getI18nConfiguration();
                        String currencyCode = i18nConfiguration.getCurrencyCode();
                        I18nSettings.setCurrentCurrencyCode(currencyCode);
                        I18nConfiguration authManageri18nConfiguration = authManager.getI18nConfiguration();
                        if (authManageri18nConfiguration != null) {
                            authManageri18nConfiguration.setCurrencyCode(currencyCode);
                            authManageri18nConfiguration.setCountryCode(i18nConfiguration.getCountryCode());
                            authManageri18nConfiguration.setLanguageCode(i18nConfiguration.getLanguageCode());
                            authManageri18nConfiguration.setOddsFormatCode(i18nConfiguration.getOddsFormatCode());
                            authManageri18nConfiguration.setTimeZoneId(i18nConfiguration.getTimeZoneId());
                            authManageri18nConfiguration.setIsGermanTax(i18nConfiguration.getIsGermanTax());
                        }
                        // Steps are published only when the response has raw steps; without them,
                        // earlier step settings stay as they were.
                        List<Float> floatSteps = new Vector<Float>();
                        if (i18nConfiguration.getSteps() != null) {
                            floatSteps = i18nConfiguration.getFloatSteps();
                            I18nSettings.setSteps(floatSteps);
                            if (authManageri18nConfiguration != null) {
                                authManageri18nConfiguration.setFloatSteps(floatSteps);
                            }
                        }
                    }
                }
                break;
            // Code 1006 marks the response with state 1006 and stores the T&C texts, migration URL
            // and additional message.
            case 1006:
                loginResponseContent.setAuthenticationState(1006);
                authManager.setTandCMessage(loginResponseContent.getTAndCMessage());
                authManager.setTandCErrorMessage(loginResponseContent.getTAndCErrorMessage());
                authManager.setMigrationUrl(loginResponseContent.getMigrationUrl());
                authManager.setAdditionalMessage(loginResponseContent.getAdditionnalMessage());
                break;
            // Code 1007 stores the username and password whatever rememberPassword is; only the
            // retain flag follows it. The T&C texts are stored as well.
            case 1007:
                Logger.i("LoginRequestManager", "LOGIN_RESPONSE_CODE_MIGRATION_TERME_AND_CONDITION %s",
                        new Object[]{loginRequestContent.getUserName()});
                loginResponseContent.setAuthenticationState(1007);
                authManager.setUsername(loginRequestContent.getUserName());
                authManager.setPassword(loginRequestContent.getPassword());
                authManager.setRetainCredentials(this.rememberPassword);
                authManager.setTandCMessage(loginResponseContent.getTAndCMessage());
                authManager.setTandCErrorMessage(loginResponseContent.getTAndCErrorMessage());
                break;
            // Codes 3100 and 3120 show the server's own message in a long toast and leave the
            // response state as received.
            case 3100:
            case 3120:
                if (this.activity != null) {
                    Toast.makeText(this.activity.getBaseContext(), loginResponseContent.getAuthenticationMessage(),
                            Toast.LENGTH_LONG).show();
                }
                break;
            // Code 3110 is passed on as state 301.
            case 3110:
                loginResponseContent.setAuthenticationState(301);
                break;
            // Any other code shows the generic error toast, and the response is still handed to
            // the manager below.
            default:
                if (this.activity != null) {
                    Toast.makeText(this.activity,
                            R.string.authentication_login_message_error,
                            Toast.LENGTH_SHORT).show();
                }
                break;

        }
        authManager.handleAuthenticationResponse(loginResponseContent, true);
    }

    /**
     * Ends the same way as an error: a generic toast, then LOGGED_OUT.
     */
    @Override
    public void requestDidTimeout(Request<LoginRequestContent, LoginResponseContent> request) {
        Log.d("LoginRequestManager", "RequestDidTimeout: username =" + request.getContent().getUserName());
        if (this.activity != null) {
            Logger.d("LoginRequestManager", "Request did timeout");
            Toast.makeText(this.activity.getBaseContext(), R.string.authentication_login_message_error,
                    Toast.LENGTH_SHORT).show();
        }
        AuthenticationManager authManager = AuthenticationManager.getInstance();
        AuthenticationResponseContent authResponseContent = new AuthenticationResponseContent();
        authResponseContent.setAuthenticationState(AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.code);
        authManager.handleAuthenticationResponse(authResponseContent,true);
    }

    /**
     * Username lookup for log lines that returns null when the request has no content.
     */
    private static String userNameOf(LoginRequestContent content) {
        return content != null ? content.getUserName() : null;
    }

    /**
     * Sends the user id to Capptain under the key "userid". Any exception, including one from a
     * null activity, is logged and swallowed, so the login handling goes on.
     */
    private void sendUserInfo(String user) {

        Bundle bundle = new Bundle();
        bundle.putString("userid", user);
        try {
            CapptainAgent.getInstance(this.activity.getApplicationContext()).sendAppInfo(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("LoginRequestManager", "ERROR while sending app info to capptain : %s", new Object[]{e.toString()});
        }

    }
}
