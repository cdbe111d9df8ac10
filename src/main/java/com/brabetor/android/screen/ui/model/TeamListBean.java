/*
 * Holds two teams' names with their main and substitute lists of PlayerBean, all set and read
 * through plain accessors with no copying or null handling.
 */
package com.brabetor.android.screen.ui.model;

import java.util.List;

public class TeamListBean {

	/**
	 * All four lists are null until set; the getters return the stored list itself, so edits made
	 * by a caller change this bean's contents.
	 */
	private List<PlayerBean> team1PlayersList;
	private List<PlayerBean> team2PlayersList;
	private List<PlayerBean> team1SubstitutePlayersList;
	private List<PlayerBean> team2SubstitutePlayersList;
	private String team1Name;
	private String team2Name;

	public List<PlayerBean> getTeam1PlayersList() {
		return team1PlayersList;
	}

	public void setTeam1PlayersList(List<PlayerBean> team1PlayersList) {
		this.team1PlayersList = team1PlayersList;
	}

	public List<PlayerBean> getTeam2PlayersList() {
		return team2PlayersList;
	}

	public void setTeam2PlayersList(List<PlayerBean> team2PlayersList) {
		this.team2PlayersList = team2PlayersList;
	}

	public List<PlayerBean> getTeam1SubstitutePlayersList() {
		return team1SubstitutePlayersList;
	}

	public void setTeam1SubstitutePlayersList(List<PlayerBean> team1SubstitutePlayersList) {
		this.team1SubstitutePlayersList = team1SubstitutePlayersList;
	}

	public List<PlayerBean> getTeam2SubstitutePlayersList() {
		return team2SubstitutePlayersList;
	}

	public void setTeam2SubstitutePlayersList(List<PlayerBean> team2SubstitutePlayersList) {
		this.team2SubstitutePlayersList = team2SubstitutePlayersList;
	}

	public String getTeam1Name() {
		return team1Name;
	}

	public void setTeam1Name(String team1Name) {
		this.team1Name = team1Name;
	}

	public String getTeam2Name() {
		return team2Name;
	}

	public void setTeam2Name(String team2Name) {
		this.team2Name = team2Name;
	}

	@Override
	public String toString() {
		// Lists print through List.toString, and because PlayerBean does not override toString,
		// each player appears as its class name and hash code rather than its fields.
		return "TeamListBean [team1PlayersList=" + team1PlayersList + ", team2PlayersList=" + team2PlayersList
				+ ", team1SubstitutePlayersList=" + team1SubstitutePlayersList + ", team2SubstitutePlayersList="
				+ team2SubstitutePlayersList + ", team1Name=" + team1Name + ", team2Name=" + team2Name + "]";
	}
}
