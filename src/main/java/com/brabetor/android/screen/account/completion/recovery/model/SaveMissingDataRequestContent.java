/*
 * Payload of the "saveMissingData" request: the field objects holding the user's trimmed input and
 * whether the terms checkbox was ticked. It is Serializable, and toString prints both values for
 * the activity's log lines.
 */
package com.brabetor.android.screen.account.completion.recovery.model;

import java.io.Serializable;
import java.util.List;

public class SaveMissingDataRequestContent implements Serializable {

	private static final long serialVersionUID = 4103816958169664168L;

	private List<MandatoryFieldContent> mandatoryFields;
	private Boolean conditionValidated;

	public List<MandatoryFieldContent> getMandatoryFields() {
		return mandatoryFields;
	}

	public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
		this.mandatoryFields = mandatoryFields;
	}

	public Boolean getConditionValidated() {
		return conditionValidated;
	}

	public void setConditionValidated(Boolean conditionValidated) {
		this.conditionValidated = conditionValidated;
	}

	@Override
	public String toString() {
		return "SaveMissingDataRequestContent [mandatoryFields=" + mandatoryFields + ", conditionValidated="
				+ conditionValidated + "]";
	}

}
