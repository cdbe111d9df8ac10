/*
 * Handles the submit tap on the secret-question screen. The activity validates the trimmed answer,
 * and only a valid answer shows the waiting view and is submitted over the activity's client
 * channel.
 */
package com.brabetor.android.authentication.screen;

import android.util.Log;
import android.view.View;

class SecretQuestionClickListener implements View.OnClickListener {
    final SecretQuestionAnswerActivity activity;

    SecretQuestionClickListener(SecretQuestionAnswerActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("secretQuestionAnswer", "submit secret question answer");

        String answer = activity.answerField.getText().toString().trim();
        boolean formIsValid = activity.validateAnswer(answer);
        if (formIsValid) {
            activity.waitingView.setVisibility(View.VISIBLE);

            activity.submitAnswer(activity.getClientChannel(), activity.answerField.getText().toString().trim());
        }

    }
}
