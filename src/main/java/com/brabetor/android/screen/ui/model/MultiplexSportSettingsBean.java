/*
 * Represents one sport in the multiplex settings together with its competition phase rows.
 * Checking or unchecking the sport, through setChecked or toggleChecked, enables or disables every
 * phase in competitionPhases, and asSelectionList flattens the sport and its phases into one list
 * headed by the sport.
 */
package com.brabetor.android.screen.ui.model;

import com.brabetor.android.screen.live.multiplex.MultiplexSettingsItem;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MultiplexSportSettingsBean implements MultiplexSettingsItem, Serializable {

    private int sportId;
    private String sportCaption;
    /**
     * Starts as an empty list; setCompetitionPhases replaces it with the caller's list reference,
     * and setChecked requires it to be non-null.
     */
    private List<MultiplexCompetitionPhaseSettingsBean> competitionPhases = new ArrayList<MultiplexCompetitionPhaseSettingsBean>();
    private boolean checked;

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int sportId) {
        this.sportId = sportId;
    }

    public String getSportCaption() {
        return sportCaption;
    }

    public void setSportCaption(String sportCaption) {
        this.sportCaption = sportCaption;
    }

    public List<MultiplexCompetitionPhaseSettingsBean> getCompetitionPhases() {
        return competitionPhases;
    }

    public void setCompetitionPhases(List<MultiplexCompetitionPhaseSettingsBean> competitions) {
        this.competitionPhases = competitions;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Guava's checkNotNull throws NullPointerException with the given message when the list is
     * null. Each phase's enabled flag is set to the new value, while its own checked flag is left
     * alone.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        Preconditions.checkNotNull(competitionPhases, "ListCompetition can be empty but not null");
        for (MultiplexCompetitionPhaseSettingsBean competition : competitionPhases) {
            competition.setEnabled(checked);

        }
    }

    @Override
    public String toString() {
        return "MultiplexSettingsBean [sportId=" + sportId + ", sportCaption=" + sportCaption
                + ", MultiplexCompetitionPhaseList=" + competitionPhases + ", isSportChecked=" + checked + "]";
    }

    @Override
    public boolean isSport() {
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + sportId;
        return result;
    }

    /**
     * Equality uses sportId alone, consistent with hashCode; caption, phases and checked are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        MultiplexSportSettingsBean other = (MultiplexSportSettingsBean) obj;
        if (sportId != other.sportId)
            return false;
        return true;
    }

    /**
     * Returns a new list each call, for example a sport with phases A and B gives [sport, A, B];
     * the phase objects are shared with this bean, not copied.
     */
    public ArrayList<MultiplexSettingsItem> asSelectionList() {
        ArrayList<MultiplexSettingsItem> list = new ArrayList<MultiplexSettingsItem>();
        list.add(this);
        list.addAll(competitionPhases);
        return list;
    }

    public void toggleChecked() {
        setChecked(!isChecked());

    }

}
