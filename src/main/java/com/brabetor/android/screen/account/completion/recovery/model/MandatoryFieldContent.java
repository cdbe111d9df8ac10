package com.brabetor.android.screen.account.completion.recovery.model;

import java.io.Serializable;
import java.util.List;

/**
 * One profile field the user still has to fill in. It arrives with the login response (label and
 * validation rules) and goes back in the saveMissingData request with the typed value.
 */
public class MandatoryFieldContent implements Serializable {

	private static final long serialVersionUID = -2484190738562961731L;

	private String fieldName;
	private String fieldLabel;
	private String fieldValue;
	private List<ValidationRule> validationRules;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldLabel() {
		return fieldLabel;
	}

	public void setFieldLabel(String fieldLabel) {
		this.fieldLabel = fieldLabel;
	}

	public String getFieldValue() {
		return fieldValue;
	}

	public void setFieldValue(String fieldValue) {
		this.fieldValue = fieldValue;
	}

	public List<ValidationRule> getValidationRules() {
		return validationRules;
	}

	public void setValidationRules(List<ValidationRule> validationRules) {
		this.validationRules = validationRules;
	}

	@Override
	public String toString() {
		return "MandatoryFieldContent [fieldName=" + fieldName + ", fieldLabel=" + fieldLabel + ", fieldValue="
				+ fieldValue + ", validationRules=" + validationRules + "]";
	}

}
