/*
 * Serializable request body carrying the identifiers needed to add a favorite: the user, the
 * contestant's external id and type, an event id, a flag telling whether the favorite is an event,
 * and a locale id. Every field is a boxed wrapper, so any of them stays null until its setter is
 * called, and the class applies no checks of its own.
 */
package com.brabetor.android.favorites.model;

import java.io.Serializable;

public class AddInFavoritesRequestContent implements Serializable{

	private static final long serialVersionUID = 4561889215315817197L;

	private Integer userId;
	private Integer contestantExternalId;
	private Integer contestantTypeId;
	private Integer eventId;	
	/**
	 * Boolean rather than boolean, so getIsAEvent can return null, and unboxing that result into a
	 * primitive boolean would throw NullPointerException.
	 */
	private Boolean isAEvent;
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
	public Integer getContestantTypeId() {
		return contestantTypeId;
	}
	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}
	public Integer getEventId() {
		return eventId;
	}
	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}
	public Boolean getIsAEvent() {
		return isAEvent;
	}
	public void setIsAEvent(Boolean isAEvent) {
		this.isAEvent = isAEvent;
	}
	public Integer getLocaleId() {
		return localeId;
	}
	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}
	
}
