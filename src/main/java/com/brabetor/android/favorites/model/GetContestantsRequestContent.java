package com.brabetor.android.favorites.model;

import java.io.Serializable;

/**
 * Serializable request body of "getContestants": the match whose contestants are listed, in the
 * given locale.
 */
public class GetContestantsRequestContent implements Serializable {

	private static final long serialVersionUID = -2950468931478125012L;

	private Integer matchId;
	private Integer localeId;

	public Integer getMatchId() {
		return matchId;
	}

	public void setMatchId(Integer matchId) {
		this.matchId = matchId;
	}

	public Integer getLocaleId() {
		return localeId;
	}

	public void setLocaleId(Integer localeId) {
		this.localeId = localeId;
	}
}
