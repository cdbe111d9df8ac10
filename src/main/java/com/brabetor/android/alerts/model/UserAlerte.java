package com.brabetor.android.alerts.model;

/**
 * Pairs a contestant, given by its type id and external id, with an alert type. All three fields
 * start as null.
 */
public class UserAlerte {

	private Integer contestantExternalId;
	private Integer contestantTypeId;
	private Integer alertTypeId;

	/**
	 * @return the alertTypeId
	 */
	public Integer getAlertTypeId() {
		return alertTypeId;
	}

	/**
	 * @param alertTypeId the alertTypeId to set
	 */
	public void setAlertTypeId(final Integer alertTypeId) {
		this.alertTypeId = alertTypeId;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The %s format prints unset fields as "null" rather than failing.
		return String.format("UserAlerte [contestantExternalId=%s, contestantTypeId=%s, alertTypeId=%s]", contestantExternalId, contestantTypeId, alertTypeId);
	}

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
}
