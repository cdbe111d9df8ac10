package com.brabetor.android.screen.account.completion.recovery.model;

import java.io.Serializable;

/**
 * A check on a mandatory field: the regex the whole input must match, the message shown when it
 * does not, and the type code read by FilterForValidationRulesFactory.RecoveryFormType.fromCode.
 */
public class ValidationRule implements Serializable {

	private static final long serialVersionUID = 6243981350419862237L;

	private int validationType;
	private String validationRegex;
	private String validationMessage;

	public int getValidationType() {
		return validationType;
	}

	public void setValidationType(int validationType) {
		this.validationType = validationType;
	}

	public String getValidationRegex() {
		return validationRegex;
	}

	public void setValidationRegex(String validationRegex) {
		this.validationRegex = validationRegex;
	}

	public String getValidationMessage() {
		return validationMessage;
	}

	public void setValidationMessage(String validationMessage) {
		this.validationMessage = validationMessage;
	}

	@Override
	public String toString() {
		return "ValidationRule [validationType=" + validationType + ", validationRegex=" + validationRegex
				+ ", validationMessage=" + validationMessage + "]";
	}

}
