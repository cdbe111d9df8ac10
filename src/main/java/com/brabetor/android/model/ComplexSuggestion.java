package com.brabetor.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Complex bet suggested by the server after a bet placement: a market and its selections.
 */
public class ComplexSuggestion implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -2423539080423148055L;

	private Integer mMarketId;
	private String mMarketCaption;
	private List<ComplexSuggestionSelection> mSelections;

	public Integer getMarketId() {
		return mMarketId;
	}

	public void setMarketId(Integer mMarketId) {
		this.mMarketId = mMarketId;
	}

	public String getMarketCaption() {
		return mMarketCaption;
	}

	public void setMarketCaption(String mMarketCaption) {
		this.mMarketCaption = mMarketCaption;
	}

	public List<ComplexSuggestionSelection> getSelections() {
		return mSelections;
	}

	public void setSelections(List<ComplexSuggestionSelection> mSelections) {
		this.mSelections = mSelections;
	}

	@Override
	public String toString() {
		return String.format("ComplexSuggestion [mMarketId=%s, mMarketCaption=%s, mSelections=%s]", mMarketId, mMarketCaption, mSelections);
	}
}
