/*
 * Screen for the first step of password recovery. The user enters an identifier and an email, and
 * a forgotPassword request is sent. On the accepted code, the screen closes and opens
 * SecretQuestionAnswerActivity with the question from the response. One request object is built in
 * onCreate, and its content is rewritten on each send. Responses reach the activity through a
 * DelegatingCallback whose delegate is set in onResume and cleared in onPause, so results that
 * arrive while the screen is paused are dropped.
 */
package com.brabetor.android.authentication.screen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.model.PasswordForgottenRequestContent;
import com.brabetor.android.authentication.model.PasswordForgottenResponseContent;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

/**
 * An activity showing a password forgotten event.
 * 
 */
public class PasswordForgottenActivity extends GenericActivity implements Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> {

    /**
     * Forwards the request events to the current delegate, if any.
     */
    private class DelegatingCallback implements Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> {

        /**
         * Null between onPause and onResume; each forwarding method then does nothing.
         */
        private Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> delegate;

        /**
         * 
         * @param request callback the request events are forwarded to.
         */
        public DelegatingCallback(Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request) {
            // The constructor rejects null with a NullPointerException, yet setDelegate accepts
            // null, so only later detaching can leave the delegate empty.
            Preconditions.checkNotNull(request, "Request cannot be null");
            delegate = request;
        }

        @Override
        public void requestDidFailWithError(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request, RequestError error) {
            if (delegate != null) {
                delegate.requestDidFailWithError(request, error);
            }
        }

        @Override
        public void requestDidSucceed(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request) {
            if (delegate != null) {
                delegate.requestDidSucceed(request);
            }

        }

        @Override
        public void requestDidTimeout(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request) {
            if (delegate != null) {
                delegate.requestDidTimeout(request);
            }
        }

        /**
         * Sets the delegate callback.
         * 
         * @param request callback the request events are forwarded to, or null to drop them.
         */
        public void setDelegate(Request.Callback<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request) {
            // Called with this in onResume and with null in onPause.
            delegate = request;
        }
    }
    EditText pseudoField;
    EditText emailField;
    /**
     * Built once in onCreate and reused by every sendRequest, which overwrites its pseudo and
     * email.
     */
    private Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request;
    /**
     * Hidden in onCreate and again by each of the three request callbacks.
     */
    View waitingView;

    /**
     * Wraps this activity and is passed to the client channel in its place, so the activity can be
     * detached on pause.
     */
    private DelegatingCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied here with the current keyboard state, and again from onConfigurationChanged when
        // that state changes.
        refreshOrientationForHardKeyboardState(getResources().getConfiguration().hardKeyboardHidden);
        setContentView(R.layout.password_forgotten_screen);

        // Get the action bar and set the title
        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        // Only the BRABETOR version turns the action bar title black; the cast expects a
        // ScrollingTextView under actionbar_title.
        if (AppVersion.BRABETOR == GlobalSettingsManager.appVersion) {
            // Get the action bar title so we can set its color to black
            ScrollingTextView abTitle = (ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title);
            abTitle.setTextColor(getResources().getColor(R.color.solid_black));
        }

        pseudoField = (EditText) findViewById(R.id.password_forgotten_screen_pseudo_field);
        // Plain text with suggestions off, so the keyboard offers no word completions for the
        // identifier.
        pseudoField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        emailField = (EditText) findViewById(R.id.password_forgotten_screen_email_field);
        waitingView = findViewById(R.id.password_forgotten_screen_waiting_view);
        waitingView.setVisibility(View.GONE);

        PasswordForgottenRequestContent passwordForgottenRequestContent = new PasswordForgottenRequestContent();

        // The request name forgotPassword and the empty content are fixed here; sendRequest fills
        // in the fields later.
        request = new RequestImpl<PasswordForgottenRequestContent, PasswordForgottenResponseContent>("forgotPassword",
            passwordForgottenRequestContent);
        // The delegate starts as this activity; onResume sets it again after every pause.
        callback = new DelegatingCallback(this);

        Button okButton = (Button) findViewById(R.id.password_forgotten_screen_ok_button);
        okButton.setOnClickListener(new PasswordForgottenClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches the activity after onPause cleared it, so responses reach the screen again.
        callback.setDelegate(this);
        // Log the step to the analytics
        AnalyticsTracker.trackLostPasswordStep1();
    }

    @Override
    protected void onPause() {
        // Detaching before super.onPause means a response that arrives while the screen is hidden
        // neither touches its views nor shows toasts.
        callback.setDelegate(null);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the IT version shows the top banner, on each start of the activity.
        if (GlobalSettingsManager.appVersion == AppVersion.IT) {
            mActionBar.showItTopBanner();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshOrientationForHardKeyboardState(newConfig.hardKeyboardHidden);
    }

    /**
     * Opens the secret question screen, waiting to capture the answer.
     * 
     * @param secretQuestion waiting to be shown in the next screen.
     */
    private void openSecretQuestion(String secretQuestion) {
        Intent intent = new Intent(this, SecretQuestionAnswerActivity.class);
        // The key secretQuestion must match the one SecretQuestionAnswerActivity reads, or its
        // onCreate fails its null check.
        intent.putExtra("secretQuestion", secretQuestion);
        startActivity(intent);
    }

    /**
     * Checks if the inputs are valid or not.
     * 
     * @param pseudo user ID of the user or the identifier.
     * @param email address of a registered email.
     * @return true if inputs are valid.
     */
    final boolean validateInputs(String pseudo, String email) {
        // Branches are tested in order, so when StringUtils.isEmpty holds for both values the combined message
        // wins over the single-field ones. Only the last branch returns true.
        boolean result = false;
        // checks if the request content is not empty.
        if (org.apache.commons.lang.StringUtils.isEmpty(pseudo) && org.apache.commons.lang.StringUtils.isEmpty(email)) {
            Toast.makeText(this, R.string.password_forgotton_screen_empty_pseudo_email, Toast.LENGTH_SHORT).show();
        }
        else if (org.apache.commons.lang.StringUtils.isEmpty(pseudo)) {
            Toast.makeText(this, R.string.password_forgotton_screen_empty_pseudo, Toast.LENGTH_SHORT).show();
        }
        else if (org.apache.commons.lang.StringUtils.isEmpty(email)) {
            Toast.makeText(this, R.string.password_forgotton_screen_empty_email, Toast.LENGTH_SHORT).show();
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Sends a password forgotten request.
     * 
     * @param clientChannel channel to use for the transport.
     * @param pseudo password forgotten pseudo.
     * @param email password forgotten registered email.
     */
    final void sendRequest(ClientChannel clientChannel, String pseudo, String email) {
        // Both setters change the shared request content, so the values from the latest call are
        // what the channel sends.
        request.getContent().setPseudo(pseudo);
        request.getContent().setEmail(email);
        // Sent with callback rather than this, and with a timeout of 30000 ms, which is 30
        // seconds.
        clientChannel.sendRequest(request, callback, 30000L);
    }

    @Override
    public void requestDidFailWithError(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request, RequestError error) {
        Log.e("PasswordForgottenActivity", "RequestDidFailWithError: passwordForgottenResponseContent = " + request.getResponseContent() + ", error = " + error);
        waitingView.setVisibility(View.GONE);

        // Failure and timeout both hide the waiting view and show the same generic login error
        // text; the failure toast uses the long duration.
        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void requestDidSucceed(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request) {
        Log.d("PasswordForgottenActivity", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", passwordForgottenResponseContent = " + request.getResponseContent());
        waitingView.setVisibility(View.GONE);

        PasswordForgottenResponseContent response = request.getResponseContent();
        // Code 1000 moves on, 3100 and 3300 show their own messages, and any other code only hides
        // the waiting view, with no message.
        switch (request.getCodeResponse()) {
        case 1000:
            Log.d("PasswordForgottenActivity", "password forgotten accepted");
            // go to secret question if pwd forgotten accepted
            finish();
            // finish runs before startActivity, so this screen is closed and not left behind the
            // secret question screen; response.getQuestion supplies the question shown there.
            openSecretQuestion(response.getQuestion());
            break;
        case 3100:
            Log.d("PasswordForgottenActivity", "password forgotten failed password");
            Toast.makeText(this, R.string.password_forgotton_screen_message_error_failed_password, Toast.LENGTH_LONG).show();
            break;
        case 3300:
            Log.d("PasswordForgottenActivity", "password forgotten failed invalid account");
            Toast.makeText(this, R.string.password_forgotton_screen_message_error_invalid_account, Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }

    }

    @Override
    public void requestDidTimeout(Request<PasswordForgottenRequestContent, PasswordForgottenResponseContent> request) {
        Log.d("PasswordForgottenActivity", "RequestDidTimeout: passwordForgottenResponseContent = " + request.getResponseContent());
        waitingView.setVisibility(View.GONE);

        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys savedUsername and savedEmail must match the ones read in
        // onRestoreInstanceState.
        outState.putString("savedUsername", pseudoField.getText().toString());
        outState.putString("savedEmail", emailField.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved bundle exists, so savedInstanceState is not null
        // here.
        pseudoField.setText(savedInstanceState.getString("savedUsername"));
        emailField.setText(savedInstanceState.getString("savedEmail"));

    }
}
