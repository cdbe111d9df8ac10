/*
 * Adds three session-summary fields to the common authentication response; each is a boxed type,
 * so null means no value was set for it.
 */
package com.brabetor.android.authentication.model;


/**
 * Response of the "logout" request: the user and the summary of the session.
 */
public class LogoutResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 1447851213660745393L;

	private String mUserName;
	private Long mSessionDuration;
	private Float mAmountSportPlayed;

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public Long getSessionDuration() {
		return mSessionDuration;
	}

	public void setSessionDuration(Long mSessionDuration) {
		this.mSessionDuration = mSessionDuration;
	}

	public Float getAmountSportPlayed() {
		return mAmountSportPlayed;
	}

	public void setAmountSportPlayed(Float mAmountSportPlayed) {
		this.mAmountSportPlayed = mAmountSportPlayed;
	}

	@Override
	public String toString() {
		// Lists only the fields declared here, not those inherited from
		// AuthenticationResponseContent.
		return String.format("LogoutResponseContent [mUserName=%s, mSessionDuration=%s, mAmountSportPlayed=%s]", mUserName, mSessionDuration, mAmountSportPlayed);
	}
}
