package com.brabetor.android.alerts.model;

/**
 * Sport row of the alerts lists, built from the favourites cursor: the sport id and its label.
 */
public class FavoriteAlertSport {
	private int sportId;
	private String sportType;

	public FavoriteAlertSport() {
	}

	public int getSportId() {
		return sportId;
	}

	public void setSportId(int sportId) {
		this.sportId = sportId;
	}

	public String getSportType() {
		return sportType;
	}

	public void setSportType(String sportType) {
		this.sportType = sportType;
	}
}
