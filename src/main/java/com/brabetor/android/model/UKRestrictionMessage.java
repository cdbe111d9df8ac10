package com.brabetor.android.model;

import java.io.Serializable;

/**
 * Content of the "UKRestrictedMessage" push: the text shown and the URL the user is sent to.
 */
public class UKRestrictionMessage implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 4023435325066716564L;

	private String mContent;
	private String mRedirectionUrl;

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public String getRedirectionUrl() {
		return mRedirectionUrl;
	}

	public void setRedirectionUrl(String mRedirectionUrl) {
		this.mRedirectionUrl = mRedirectionUrl;
	}

	@Override
	public String toString() {
		return String.format("UKRestrictionMessage [mContent=%s, mRedirectionUrl=%s]", mContent, mRedirectionUrl);
	}
}
