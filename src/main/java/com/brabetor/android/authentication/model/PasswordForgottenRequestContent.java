/*
 * Serializable holder for the nickname and e-mail sent with the request; either may be left null.
 */
package com.brabetor.android.authentication.model;

import java.io.Serializable;

/**
 * Content of the "forgotPassword" request.
 */
public class PasswordForgottenRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 3581500385065716528L;

	private String mPseudo;
	private String mEmail;

	public String getPseudo() {
		return mPseudo;
	}

	public void setPseudo(String mPseudo) {
		this.mPseudo = mPseudo;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	@Override
	public String toString() {
		// Includes both values as given; a null one prints as "null".
		return String.format("PasswordForgottenRequestContent [mPseudo=%s, mEmail=%s]", mPseudo, mEmail);
	}
}
