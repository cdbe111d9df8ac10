/*
 * Request body holding one secret answer string; unlike its neighbours it is not Serializable.
 */
package com.brabetor.android.authentication.model;

public class SecretQuestionAnswerRequestContent {
	private String secretAnswer;

	public String getSecretAnswer() {
		return secretAnswer;
	}

	public void setSecretAnswer(String secretAnswer) {
		this.secretAnswer = secretAnswer;
	}
}
