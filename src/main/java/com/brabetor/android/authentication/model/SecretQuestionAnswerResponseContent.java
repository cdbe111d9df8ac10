package com.brabetor.android.authentication.model;

public class SecretQuestionAnswerResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 7647879679981549693L;

}
