/*
 * Public-field holder for a competition phase's id, sport id and caption; toString prints them
 * under labels that begin with a.
 */
package com.brabetor.android.screen.ui.model;

public class CompetitionPhaseBean {
    
    public int competitionPhaseId;
    public int sportId;
    public String competitionPhaseCaption;
    @Override
    public String toString() {
        return "CompetitionPhaseBean [aCompetitionPhaseID=" + competitionPhaseId + ", aSportId=" + sportId
                + ", aCompetitionPhaseCaption=" + competitionPhaseCaption + "]";
    }

}
