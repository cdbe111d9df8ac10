package com.brabetor.android.authentication.model;

import com.brabetor.android.screen.account.completion.recovery.model.MandatoryFieldContent;

import java.util.List;

/**
 * Response of the "updateUser" request: the fields still missing.
 */
public class UpdateUserResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 1028057175543474400L;

	private List<MandatoryFieldContent> mMandatoryFields;

	public List<MandatoryFieldContent> getMandatoryFields() {
		return mMandatoryFields;
	}

	public void setMandatoryFields(List<MandatoryFieldContent> mMandatoryFields) {
		this.mMandatoryFields = mMandatoryFields;
	}

	@Override
	public String toString() {
		return String.format("UpdateUserResponseContent [mMandatoryFields=%s]", mMandatoryFields);
	}
}
