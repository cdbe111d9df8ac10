package com.brabetor.android.authentication.model;

import java.io.Serializable;

/**
 * Response of the "forgotPassword" request: the secret question to answer.
 */
public class PasswordForgottenResponseContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -1908437666826115870L;

	private String mQuestion;

	public String getQuestion() {
		return mQuestion;
	}

	public void setQuestion(String mQuestion) {
		this.mQuestion = mQuestion;
	}

	@Override
	public String toString() {
		return String.format("PasswordForgottenResponseContent [mQuestion=%s]", mQuestion);
	}
}
