package com.brabetor.android.authentication.model;

import java.io.Serializable;
import java.util.List;

/**
 * Content of the "updateMessageStatus" request: the conditions and contract accepted and the ids of the messages read.
 */
public class UpdateMessageStatusRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -184623715386619746L;

	private Boolean mConditionValidated;
	private Boolean mContractValidated;
	private List<Integer> mListId;

	public Boolean getConditionValidated() {
		return mConditionValidated;
	}

	public void setConditionValidated(Boolean mConditionValidated) {
		this.mConditionValidated = mConditionValidated;
	}

	public Boolean getContractValidated() {
		return mContractValidated;
	}

	public void setContractValidated(Boolean mContractValidated) {
		this.mContractValidated = mContractValidated;
	}

	public List<Integer> getListId() {
		return mListId;
	}

	public void setListId(List<Integer> mListId) {
		this.mListId = mListId;
	}

	@Override
	public String toString() {
		return String.format("UpdateMessageStatusRequestContent [mConditionValidated=%s, mContractValidated=%s, mListId=%s]", mConditionValidated, mContractValidated, mListId);
	}
}
