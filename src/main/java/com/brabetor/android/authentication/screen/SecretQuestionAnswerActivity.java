/*
 * Second step of password recovery. It shows the question passed in the secretQuestion intent
 * extra, lets the user type an answer and sends it as a secretQuestion request. A single request
 * object is created in onCreate, and its answer is overwritten on each submit. The activity is its
 * own request callback: every outcome hides the waiting view and shows a toast, and only response
 * code 1000 closes the screen.
 */
package com.brabetor.android.authentication.screen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.model.SecretQuestionAnswerRequestContent;
import com.brabetor.android.authentication.model.SecretQuestionAnswerResponseContent;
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
 * An Activity showing a secret question activation event.
 * 
 */
public class SecretQuestionAnswerActivity extends GenericActivity implements Request.Callback<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> {

    EditText answerField;
    /**
     * Created once in onCreate; submitAnswer changes only its secret answer before each send.
     */
    private Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request;
    /**
     * Hidden in onCreate and by every request callback.
     */
    View waitingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the current hard keyboard state before the layout is set; onConfigurationChanged
        // repeats this when the state changes.
        refreshOrientationForHardKeyboardState(getResources().getConfiguration().hardKeyboardHidden);
        setContentView(R.layout.secret_question_answer_screen);

        // A missing secretQuestion extra makes checkNotNull throw here, so the screen cannot start
        // without the question that PasswordForgottenActivity puts in its intent.
        String secretQuestion = Preconditions.checkNotNull(getIntent().getStringExtra("secretQuestion"));

        // Get the action bar and set the title
        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        // Only the BRABETOR version turns the title black; the cast expects a ScrollingTextView
        // under actionbar_title.
        if (AppVersion.BRABETOR == GlobalSettingsManager.appVersion) {
            // Get the action bar title so we can set its color to black
            ScrollingTextView abTitle = (ScrollingTextView) mActionBar.findViewById(R.id.actionbar_title);
            abTitle.setTextColor(getResources().getColor(R.color.solid_black));
        }

        TextView secretQuestionTextView = (TextView) findViewById(R.id.secret_question_answer_screen_question);
        // Only null is rejected above, so an empty question is shown as empty text.
        secretQuestionTextView.setText(secretQuestion);

        waitingView = findViewById(R.id.secret_question_answer_screen_waiting_view);
        waitingView.setVisibility(View.GONE);

        answerField = (EditText) findViewById(R.id.secret_question_answer_screen_answer_field);

        SecretQuestionAnswerRequestContent passwordForgottenRequestContent = new SecretQuestionAnswerRequestContent();

        // Uses the request name secretQuestion with an empty content that submitAnswer fills.
        request = new RequestImpl<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent>("secretQuestion",
            passwordForgottenRequestContent);

        final Button okButton = (Button) findViewById(R.id.secret_question_answer_screen_ok_button);
        okButton.setOnClickListener(new SecretQuestionClickListener(this));

    }

    @Override
    protected void onResume() {
        // Records the second lost password step each time the screen resumes, including returns
        // from the background.
        super.onResume();
        // Log the step to the analytics
        AnalyticsTracker.trackLostPasswordStep2();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The IT version shows its top banner on each start.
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
     * Checks the secret question validity.
     * 
     * @param answer answer for the secret question.
     * @return true if this form is valid.
     */
    final boolean validateAnswer(String answer) {
        boolean result = false;
        // checks if the request content is not empty.
        if (org.apache.commons.lang.StringUtils.isEmpty(answer)) {
            Toast.makeText(this, R.string.secret_question_answer_screen_empty_answer, Toast.LENGTH_SHORT).show();
        }
        else {
            result = true;
        }
        return result;
    }

    /**
     * Submits the secret question request.
     * 
     * @param clientChannel channel to use for the transport.
     * @param answer secret question submitted by the application.
     */
    final void submitAnswer(ClientChannel clientChannel, String answer) {
        // Overwrites the answer in the shared request content, so only the latest answer is sent.
        request.getContent().setSecretAnswer(answer);

        // The activity itself is the callback here, with no delegate to detach on pause; the
        // timeout is 30000 ms, or 30 seconds.
        clientChannel.sendRequest(request, this, 30000L);
    }

    @Override
    public void requestDidFailWithError(Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request, RequestError error) {
        Log.e("secretQuestionAnswer", "RequestDidFailWithError: secretQuestionAnswerResponseContent = " + request.getContent() + ", error = " + error);
        waitingView.setVisibility(View.GONE);

        // Failure and timeout show the same generic error text, and neither closes the screen.
        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void requestDidSucceed(Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request) {
        Log.d("secretQuestionAnswer", "RequestDidSucceed: responseCode = " + request.getCodeResponse() + ", secretQuestionAnswerResponseContent = " + request.getResponseContent());

        waitingView.setVisibility(View.GONE);

        // The toast text comes from the response's authentication message for every code, so
        // success and failure differ only in whether the screen closes.
        Toast toast = Toast.makeText(this, request.getResponseContent().getAuthenticationMessage(), Toast.LENGTH_LONG);
        switch (request.getCodeResponse()) {
        // Only 1000 finishes the activity; with any other code the user stays and can edit the
        // answer.
        case 1000:
            Log.d("secretQuestionAnswer", "code accepted");
            toast.show();
            finish();
            break;
        default:
            Log.d("secretQuestionAnswer", "activation failed");
            toast.show();
            break;
        }

    }

    @Override
    public void requestDidTimeout(Request<SecretQuestionAnswerRequestContent, SecretQuestionAnswerResponseContent> request) {
        Log.e("secretQuestionAnswer", "RequestDidTimeout: secretQuestionAnswerResponseContent = " + request.getContent());
        waitingView.setVisibility(View.GONE);

        Toast.makeText(this, R.string.authentication_login_message_error, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the typed answer, not the question, under savedSecretQuestion;
        // onRestoreInstanceState reads the same key back into answerField.
        outState.putString("savedSecretQuestion", answerField.getText().toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only with a non-null saved bundle.
        answerField.setText(savedInstanceState.getString("savedSecretQuestion"));
    }
}
