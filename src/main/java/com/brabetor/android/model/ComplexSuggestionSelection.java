package com.brabetor.android.model;

import java.io.Serializable;

/**
 * A selection of a complex suggestion, its odds already formatted.
 */
public class ComplexSuggestionSelection implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 2342447113621632382L;

	private Integer mId;
	private String mCaption;
	private String mOdds;

	public Integer getId() {
		return mId;
	}

	public void setId(Integer mId) {
		this.mId = mId;
	}

	public String getCaption() {
		return mCaption;
	}

	public void setCaption(String mCaption) {
		this.mCaption = mCaption;
	}

	public String getOdds() {
		return mOdds;
	}

	public void setOdds(String mOdds) {
		this.mOdds = mOdds;
	}

	@Override
	public String toString() {
		return String.format("ComplexSuggestionSelection [mId=%s, mCaption=%s, mOdds=%s]", mId, mCaption, mOdds);
	}
}
