/*
 * Serializable request body carrying the user id, three name fields, the conditions flag and a
 * list of integer ids; all values are nullable and set through setters before the object is sent.
 */
package com.brabetor.android.authentication.model;

import java.io.Serializable;
import java.util.List;

/**
 * Content of the "updateUser" request.
 */
public class UpdateUserRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 903840225328428068L;

	private Integer mUserId;
	private String mFirstName;
	private String mLastName;
	private String mUsualName;
	private Boolean mConditionValidated;
	/**
	 * Held by reference as given; only the List interface is declared, so serializing this object
	 * needs the list passed in to be serializable itself, as ArrayList is.
	 */
	private List<Integer> mListId;

	public Integer getUserId() {
		return mUserId;
	}

	public void setUserId(Integer mUserId) {
		this.mUserId = mUserId;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public String getUsualName() {
		return mUsualName;
	}

	public void setUsualName(String mUsualName) {
		this.mUsualName = mUsualName;
	}

	public Boolean getConditionValidated() {
		return mConditionValidated;
	}

	public void setConditionValidated(Boolean mConditionValidated) {
		this.mConditionValidated = mConditionValidated;
	}

	public List<Integer> getListId() {
		return mListId;
	}

	public void setListId(List<Integer> mListId) {
		this.mListId = mListId;
	}

	@Override
	public String toString() {
		// Lists every field, names included; a null field prints as "null".
		return String.format("UpdateUserRequestContent [mUserId=%s, mFirstName=%s, mLastName=%s, mUsualName=%s, mConditionValidated=%s, mListId=%s]", mUserId, mFirstName, mLastName, mUsualName, mConditionValidated, mListId);
	}
}
