package com.brabetor.android.model;

import java.io.Serializable;

/**
 * Content of the "validationBanner" request.
 */
public class ValidationProcessBannerRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -752509772149692595L;

	private Integer mUserId;

	public Integer getUserId() {
		return mUserId;
	}

	public void setUserId(Integer mUserId) {
		this.mUserId = mUserId;
	}

	@Override
	public String toString() {
		return String.format("ValidationProcessBannerRequestContent [mUserId=%s]", mUserId);
	}
}
