/*
 * Serializable request body listing the choice ids of a stake to validate, held as Number elements
 * and null until set.
 */
package com.brabetor.android.model;

import java.io.Serializable;
import java.util.List;

public class ValidateStakeRequestContent implements Serializable{
	
	private static final long serialVersionUID = 791947647779486495L;
	private List<Number> choiceIdList;
	
	

	public List<Number> getChoiceIdList() {
		return choiceIdList;
	}



	public void setChoiceIdList(List<Number> choiceIdList) {
		this.choiceIdList = choiceIdList;
	}



	@Override
	public String toString() {
		return "ValidateStakeRequestContent [choiceIdList=" + choiceIdList
				+ "]";
	}
	
}
