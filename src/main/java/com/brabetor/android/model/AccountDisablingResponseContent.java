package com.brabetor.android.model;

import com.brabetor.android.authentication.model.AuthenticationResponseContent;

/**
 * Response of the "accountDisabling" request.
 */
public class AccountDisablingResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -1426308702286101316L;

	private String mMessage;

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	@Override
	public String toString() {
		return String.format("AccountDisablingResponseContent [mMessage=%s]", mMessage);
	}
}
