/*
 * Serializable request body carrying a single activation code string.
 */
package com.brabetor.android.authentication.model;

import java.io.Serializable;

public class ActivationRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -7300431179397898048L;

	private String mActivationCode;

	/**
	 * The code is stored as given; null is accepted.
	 */
	public ActivationRequestContent(String mActivationCode) {
		this.mActivationCode = mActivationCode;
	}

	/**
	 * @return the mActivationCode
	 */
	public String getActivationCode() {
		return mActivationCode;
	}

	public void setActivationCode(String mActivationCode) {
		this.mActivationCode = mActivationCode;
	}

}
