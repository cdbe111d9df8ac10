package com.brabetor.android.model;

import java.io.Serializable;

/**
 * Response of a bet placement; it may carry a complex bet suggestion.
 */
public class BettingResponseContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 212062897087678223L;

	private ComplexSuggestion mComplexSuggestion;

	/** Text for the user: the acceptance message, or the reason of a refusal. */
	private String mMessage;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public ComplexSuggestion getComplexSuggestion() {
		return mComplexSuggestion;
	}

	public void setComplexSuggestion(ComplexSuggestion mComplexSuggestion) {
		this.mComplexSuggestion = mComplexSuggestion;
	}

	@Override
	public String toString() {
		return String.format("BettingResponseContent [mComplexSuggestion=%s, mMessage=%s]", mComplexSuggestion, mMessage);
	}
}
