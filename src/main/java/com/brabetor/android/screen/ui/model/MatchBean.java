/*
 * Public-field holder for a match's ids and captions, with getters for only the caption and the
 * match id.
 */
package com.brabetor.android.screen.ui.model;

public class MatchBean {

	public int matchId;

	public int sportId;

	public int competitionPhaseId;
	public String matchCaption;
	public String matchLabel;
	public String competitionPhaseCaption;
	public String sportCaption;

	public MatchBean() {
	}
	
	public String getMatchCaption() {
		return matchCaption;
	}

	public int getMatchId() {
		return matchId;
	}
	
	@Override
	public String toString() {
		// Prints only the three ids; the captions and the label are left out.
		return "MatchBean [matchId=" + matchId + ", sportId=" + sportId + ", competitionPhaseId=" + competitionPhaseId
				+ "]";
	}
}
