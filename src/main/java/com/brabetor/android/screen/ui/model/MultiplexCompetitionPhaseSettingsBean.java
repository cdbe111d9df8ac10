/*
 * Represents one competition phase row in the multiplex settings, with a checked state, an enabled
 * state that MultiplexSportSettingsBean.setChecked sets on each of its phases, and a display
 * order. isSport returns false, so lists of MultiplexSettingsItem can tell these rows from sport
 * rows.
 */
package com.brabetor.android.screen.ui.model;

import com.brabetor.android.screen.live.multiplex.MultiplexSettingsItem;

import java.io.Serializable;

public class MultiplexCompetitionPhaseSettingsBean implements MultiplexSettingsItem, Serializable {

	private int competitionPhaseId;
	private String competitionPhaseCaption;
	private boolean checked;
	private boolean enabled;
	private int displayOrder;

	public int getCompetitionPhaseId() {
		return competitionPhaseId;
	}

	public void setCompetitionPhaseId(int competitionPhaseId) {
		this.competitionPhaseId = competitionPhaseId;
	}

	public String getCompetitionPhaseCaption() {
		return competitionPhaseCaption;
	}

	public void setCompetitionPhaseCaption(String competitionPhaseCaption) {
		this.competitionPhaseCaption = competitionPhaseCaption;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return "MultiplexCompetitionPhaseBean [competitionPhaseId=" + competitionPhaseId
				+ ", competitionPhaseCaption=" + competitionPhaseCaption + ", isCompetitonChecked=" + checked + "]";
	}

	@Override
	public boolean isSport() {
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	

	public void setEnabled(boolean enabled) 	{
		this.enabled = enabled;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	/**
	 * Flips checked without touching enabled, so a disabled row can still change its checked
	 * value.
	 */
	public void toggleChecked() {
		this.checked = !this.checked;		
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	/**
	 * Combines competitionPhaseId and displayOrder only, matching equals; for example id 7 and
	 * order 2 give (31*1+7)*31+2 = 1180.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + competitionPhaseId;
		result = prime * result + displayOrder;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MultiplexCompetitionPhaseSettingsBean other = (MultiplexCompetitionPhaseSettingsBean) obj;
		if (competitionPhaseId != other.competitionPhaseId)
			return false;
		if (displayOrder != other.displayOrder)
			return false;
		return true;
	}
	
	

}
