/*
 * Serializable holder for the three request values, built through the three-argument constructor,
 * the two-argument one, or the empty one plus setters. Getters return the fields as stored, and
 * toString prints all three, with null ones shown as "null".
 */
package com.brabetor.android.model;

import java.io.Serializable;

/**
 * Content of the "accountDisabling" request: closing date (absent for a definitive closure), reason and comment.
 */
public class AccountDisablingRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 3438470815471796703L;

	private Long mDate;
	private Integer mReason;
	private String mComment;

	/**
	 * Constructor
	 */
	public AccountDisablingRequestContent() {
	}

	public AccountDisablingRequestContent(Long mDate, Integer mReason, String mComment) {
		this.mDate = mDate;
		this.mReason = mReason;
		this.mComment = mComment;
	}

	/**
	 * Leaves mDate null, the same state the empty constructor and setDate(null) produce; neither
	 * argument is checked.
	 */
	public AccountDisablingRequestContent(Integer mReason, String mComment) {
		this.mReason = mReason;
		this.mComment = mComment;
	}

	public Long getDate() {
		return mDate;
	}

	public void setDate(Long mDate) {
		this.mDate = mDate;
	}

	public Integer getReason() {
		return mReason;
	}

	public void setReason(Integer mReason) {
		this.mReason = mReason;
	}

	public String getComment() {
		return mComment;
	}

	public void setComment(String mComment) {
		this.mComment = mComment;
	}

	@Override
	public String toString() {
		return String.format("AccountDisablingRequestContent [mDate=%s, mReason=%s, mComment=%s]", mDate, mReason, mComment);
	}
}
