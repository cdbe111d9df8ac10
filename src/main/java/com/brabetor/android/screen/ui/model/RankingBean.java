/*
 * Holds one row of a ranking table for display: text columns for position, team, group, played,
 * points, goal difference and movement, plus a row type and a white-background flag. Numeric
 * columns are kept as Strings, so they are shown as given and any arithmetic on them needs parsing
 * first.
 */
package com.brabetor.android.screen.ui.model;

public class RankingBean {
	private String position;
	private String teamName;
	private String groupName;
	private String played;
	private String points;
	private String goalDifference;
	private String movement;
	/**
	 * sportId, sportName and category have no accessors here; toString is the only code shown that
	 * reads them.
	 */
	private int sportId;
	private String sportName;
	private String category;
	/**
	 * Primitive int, so an unset row type reads as 0; what each value means is left to the code
	 * that reads it.
	 */
	private int rowType;
	private boolean backgroundWhite;

	public boolean isBackgroundWhite() {
		return backgroundWhite;
	}

	public void setBackgroundWhite(boolean backgroundWhite) {
		this.backgroundWhite = backgroundWhite;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPlayed() {
		return played;
	}

	public void setPlayed(String played) {
		this.played = played;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getGoalDifference() {
		return goalDifference;
	}

	public void setGoalDifference(String goalDifference) {
		this.goalDifference = goalDifference;
	}

	public String getMovement() {
		return movement;
	}

	public void setMovement(String movement) {
		this.movement = movement;
	}

	public int getRowType() {
		return rowType;
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	@Override
	public String toString() {
		return "RankingBean [position=" + position + ", teamName=" + teamName + ", groupName=" + groupName
				+ ", played=" + played + ", points=" + points + ", goalDifference=" + goalDifference + ", movement="
				+ movement + ", sportId=" + sportId + ", sportName=" + sportName + ", category=" + category
				+ ", rowType=" + rowType + ", backgroundWhite=" + backgroundWhite + "]";
	}
}
