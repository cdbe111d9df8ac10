package com.brabetor.android.model;

import java.io.Serializable;

/**
 * A message of the regulator's "last transactions" list shown to the user after login: its date,
 * type and movement. Two messages are equal when their identifiers are.
 */
public class ArjelAsyncMessage implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 2807743935207263425L;

	private Integer mIdentifier;

	private Long mDate;

	private String mType;

	private String mMovement;

	public Integer getIdentifier() {
		return mIdentifier;
	}

	public void setIdentifier(Integer mIdentifier) {
		this.mIdentifier = mIdentifier;
	}

	public Long getDate() {
		return mDate;
	}

	public void setDate(Long mDate) {
		this.mDate = mDate;
	}

	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}

	public String getMovement() {
		return mMovement;
	}

	public void setMovement(String mMovement) {
		this.mMovement = mMovement;
	}

	@Override
	public int hashCode() {
		return mIdentifier == null ? 0 : mIdentifier.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ArjelAsyncMessage)) {
			return false;
		}
		ArjelAsyncMessage other = (ArjelAsyncMessage) obj;
		return mIdentifier == null ? other.mIdentifier == null : mIdentifier.equals(other.mIdentifier);
	}

	@Override
	public String toString() {
		return String.format("ArjelAsyncMessage [mIdentifier=%s, mDate=%s, mType=%s, mMovement=%s]", mIdentifier, mDate, mType,
				mMovement);
	}
}
