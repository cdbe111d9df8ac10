package com.brabetor.android.authentication.model;

import java.io.Serializable;

/**
 * Response of the "updateUserLimits" request.
 */
public class UserLimitsResponseContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -3835366577465623028L;

	private String mMessage;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	@Override
	public String toString() {
		return String.format("UserLimitsResponseContent [mMessage=%s]", mMessage);
	}
}
