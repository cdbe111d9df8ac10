/*
 * Holds one team in a favourite-alert list: a display name and an expanded flag set at
 * construction, plus ids filled in later through setters.
 */
package com.brabetor.android.alerts.model;

public class FavoriteAlertTeam {
	private Integer teamId;
	private Integer contestantTypeId;
	private Integer externaId;
	private String teamName;
	private boolean isExpanded;
	
	/**
	 * Only teamName and isExpanded are set here; teamId, contestantTypeId and externaId stay null
	 * until their setters run, so readers must allow for null.
	 */
	public FavoriteAlertTeam(String teamName, boolean isExpanded) {
		this.teamName = teamName;
		this.isExpanded = isExpanded;
	}

	public Integer getTeamId() {
		return teamId;
	}

	public void setTeamId(Integer teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	public void setIsExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public Integer getContestantTypeId() {
		return contestantTypeId;
	}

	public void setContestantTypeId(Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}

	public Integer getExternaId() {
		return externaId;
	}

	public void setExternaId(Integer externaId) {
		this.externaId = externaId;
	}
}
