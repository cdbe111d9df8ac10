package com.brabetor.android.alerts.model;

/**
 * Class meant to identify a user with contestant identifier (contestantTypeId & contestantExternalId).
 * 
 */
public class UserIdentifier {
	private Integer contestantExternalId;
	private Integer contestantTypeId;

	/**
	 * @return the contestantExternalId
	 */
	public Integer getContestantExternalId() {
		return contestantExternalId;
	}

	/**
	 * @param contestantExternalId the contestantExternalId to set
	 */
	public void setContestantExternalId(final Integer contestantExternalId) {
		this.contestantExternalId = contestantExternalId;
	}

	/**
	 * @return the contestantTypeId
	 */
	public Integer getContestantTypeId() {
		return contestantTypeId;
	}

	/**
	 * @param contestantTypeId the contestantTypeId to set
	 */
	public void setContestantTypeId(final Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}

	@Override
	public String toString() {
		// Unset fields print as "null".
		return "UserIdentifier [contestantExternalId=" + contestantExternalId + ", contestantTypeId=" + contestantTypeId + "]";
	}

}
