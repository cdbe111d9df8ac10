package com.brabetor.android.challenge.model;

import java.io.Serializable;

/**
 * Serializable response of "addUserPromotionSubscription": the message shown to the user.
 */
public class AddUserPromotionSubscriptionResponseContent implements Serializable {

	private static final long serialVersionUID = -6407315540913215567L;

	private String mMessage;

	public AddUserPromotionSubscriptionResponseContent() {
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String message) {
		this.mMessage = message;
	}
}
