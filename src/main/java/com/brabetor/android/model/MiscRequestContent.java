package com.brabetor.android.model;

import java.io.Serializable;

/**
 * Content of the "misc" request.
 */
public class MiscRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 46681161053678477L;

	private Boolean mOnlyURL;

	public Boolean getOnlyURL() {
		return mOnlyURL;
	}

	public void setOnlyURL(Boolean mOnlyURL) {
		this.mOnlyURL = mOnlyURL;
	}

	@Override
	public String toString() {
		return String.format("MiscRequestContent [mOnlyURL=%s]", mOnlyURL);
	}
}
