/*
 * Serializable holder for one contestant's entry in a match: integer ids for the match, event,
 * contestant and event trad ids, a contestant number, an external id and a contestant type, plus a
 * category trad code and a display label. Fields are package-private, so classes in the same
 * package can read and write them directly as well as through the getters and setters. toString
 * prints all nine fields in declaration order for logging.
 */
package com.brabetor.android.favorites.model;

import java.io.Serializable;

public class ContestantMatch implements Serializable {
	
	

	/**
	 * Fixed so serialized instances stay readable while the field set stays compatible; changing
	 * it makes previously serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -105854375930075560L;
	Integer matchExternalId;
	String categTradCode;
	Integer eventId;
	Integer contestantTradId;
	Integer contestantNum;
	Integer eventTradId;
	Integer externalId;
	Integer contestantTypeId; 
	
	String contestantLabel;
	
	
	public Integer getMatchExternalId() {
		return matchExternalId;
	}



	public void setMatchExternalId(Integer matchExternalId) {
		this.matchExternalId = matchExternalId;
	}



	public String getCategTradCode() {
		return categTradCode;
	}



	public void setCategTradCode(String categTradCode) {
		this.categTradCode = categTradCode;
	}



	public Integer getEventId() {
		return eventId;
	}



	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}



	public Integer getContestantTradId() {
		return contestantTradId;
	}



	public void setContestantTradId(Integer contestantTradId) {
		this.contestantTradId = contestantTradId;
	}



	public Integer getContestantNum() {
		return contestantNum;
	}



	public void setContestantNum(Integer contestantNum) {
		this.contestantNum = contestantNum;
	}



	public Integer getEventTradId() {
		return eventTradId;
	}



	public void setEventTradId(Integer eventTradId) {
		this.eventTradId = eventTradId;
	}



	public Integer getExternalId() {
		return externalId;
	}



	public void setExternalId(Integer externalId) {
		this.externalId = externalId;
	}



	public Integer getContestantTypeId() {
		return contestantTypeId;
	}



	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}



	public String getContestantLabel() {
		return contestantLabel;
	}



	public void setContestantLabel(String contestantLabel) {
		this.contestantLabel = contestantLabel;
	}



	/**
	 * Each value is concatenated as-is, so null fields print as "null" instead of throwing.
	 */
	@Override
	public String toString() {
		return "ContestantMatch [matchExternalId=" + matchExternalId
				+ ", categTradCode=" + categTradCode + ", eventId=" + eventId
				+ ", contestantTradId=" + contestantTradId + ", contestantNum="
				+ contestantNum + ", eventTradId=" + eventTradId
				+ ", externalId=" + externalId + ", contestantTypeId="
				+ contestantTypeId + ", contestantLabel=" + contestantLabel
				+ "]";
	}

	
}
