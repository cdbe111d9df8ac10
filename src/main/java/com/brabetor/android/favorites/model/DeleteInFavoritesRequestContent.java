/*
 * Serializable request body for removing a favorite, carrying the same identifiers as the add
 * request: user, contestant external id and type, event id, an event flag and a locale id. All
 * fields are boxed and start null, and nothing here checks which combination is filled in.
 */
package com.brabetor.android.favorites.model;

import java.io.Serializable;

public class DeleteInFavoritesRequestContent implements Serializable{
	private static final long serialVersionUID = 2047857261525086864L;
	private Integer userId;
	private Integer contestantExternalId;
	/**
	 * Boolean rather than boolean, so an unset flag reads back as null from getIsAEvent instead of
	 * false.
	 */
	private Boolean isAEvent;
	private Integer eventId;
	private Integer contestantTypeId;
	
	private Integer localeId;
	
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	public Integer getContestantExternalId() {
		return contestantExternalId;
	}
	public void setContestantExternalId(Integer contestantExternalId) {
		this.contestantExternalId = contestantExternalId;
	}
	public Boolean getIsAEvent() {
		return isAEvent;
	}
	public void setIsAEvent(Boolean isAEvent) {
		this.isAEvent = isAEvent;
	}
	public Integer getEventId() {
		return eventId;
	}
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	public Integer getContestantTypeId() {
		return contestantTypeId;
	}
	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}
	public Integer getLocaleId() {
		return localeId;
	}
	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}
	
}
