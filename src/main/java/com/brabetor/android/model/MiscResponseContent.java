/*
 * Carries the five information page URLs returned by the "misc" request. Each URL is set through
 * its setter and read back through the matching getter; nothing is checked or derived, and any URL
 * the response lacks stays null.
 */
package com.brabetor.android.model;

import java.io.Serializable;

/**
 * Response of the "misc" request: the URL of each information page (see Misc).
 */
public class MiscResponseContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -995600918188346004L;

	/**
	 * Each field matches one Misc constant by meaning (about, help centre, responsible gaming,
	 * privacy policy, terms and conditions), but no code here links them, so a new Misc page needs
	 * its own field and accessors.
	 */
	private String mAboutBetclicContentURL;
	private String mHelpContentURL;
	private String mResponsibleGamingURL;
	private String mPrivacyPolicyContentURL;
	private String mTermsConditionsContentURL;

	public String getAboutBetclicContentURL() {
		return mAboutBetclicContentURL;
	}

	public void setAboutBetclicContentURL(String mAboutBetclicContentURL) {
		this.mAboutBetclicContentURL = mAboutBetclicContentURL;
	}

	public String getHelpContentURL() {
		return mHelpContentURL;
	}

	public void setHelpContentURL(String mHelpContentURL) {
		this.mHelpContentURL = mHelpContentURL;
	}

	public String getResponsibleGamingURL() {
		return mResponsibleGamingURL;
	}

	public void setResponsibleGamingURL(String mResponsibleGamingURL) {
		this.mResponsibleGamingURL = mResponsibleGamingURL;
	}

	public String getPrivacyPolicyContentURL() {
		return mPrivacyPolicyContentURL;
	}

	public void setPrivacyPolicyContentURL(String mPrivacyPolicyContentURL) {
		this.mPrivacyPolicyContentURL = mPrivacyPolicyContentURL;
	}

	public String getTermsConditionsContentURL() {
		return mTermsConditionsContentURL;
	}

	public void setTermsConditionsContentURL(String mTermsConditionsContentURL) {
		this.mTermsConditionsContentURL = mTermsConditionsContentURL;
	}

	@Override
	public String toString() {
		// Prints every URL, an unset one as "null".
		return String.format("MiscResponseContent [mAboutBetclicContentURL=%s, mHelpContentURL=%s, mResponsibleGamingURL=%s, mPrivacyPolicyContentURL=%s, mTermsConditionsContentURL=%s]", mAboutBetclicContentURL, mHelpContentURL, mResponsibleGamingURL, mPrivacyPolicyContentURL, mTermsConditionsContentURL);
	}
}
