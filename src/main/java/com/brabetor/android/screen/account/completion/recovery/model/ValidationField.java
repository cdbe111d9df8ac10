package com.brabetor.android.screen.account.completion.recovery.model;

/**
 * Outcome of checking the completion form: whether every field passed, and the message of the
 * field that did not.
 */
public class ValidationField {

	private boolean validated;
	private String errorMessage;

	public boolean isValidated() {
		return validated;
	}

	public void setValidated(boolean validated) {
		this.validated = validated;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

}
