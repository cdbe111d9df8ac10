/*
 * Turns cursor rows of sport and competition-phase pairs into a list of sport settings beans, each
 * holding its distinct phases. buildSportList walks the rows once. For each row it looks up the
 * sport with indexOfSport and creates a checked bean the first time that sport appears. Otherwise
 * it adds the phase, unless indexOfCompetitionPhase already finds it. Both lookups use
 * List.indexOf on a probe bean, so they depend on the beans' equals. Sports keep the order in
 * which they first appear in the cursor.
 */
package com.brabetor.android.screen.live.multiplex.sport;

import android.database.Cursor;

import com.brabetor.android.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import com.brabetor.android.screen.ui.model.MultiplexSportSettingsBean;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MultiplexSportListBuilder {
	
	/**
	 * Rows (1,A),(1,B),(2,C),(1,A) give sport 1 with phases A and B, then sport 2 with phase C;
	 * the repeated (1,A) row adds nothing. An empty cursor gives an empty list, because
	 * moveToFirst returns false.
	 */
	public static List<MultiplexSportSettingsBean> buildSportList(Cursor cursor){
		Preconditions.checkNotNull(cursor, "Cursor cannot be null");
		
		int sportIdColumn = cursor.getColumnIndex("sportId");
		int sportCaptionColumn = cursor.getColumnIndex("sportCaption");
		int competitionPhaseIdColumn = cursor.getColumnIndex("competitionPhaseId");
		int competitionPhaseCaptionColumn = cursor.getColumnIndex("competitionPhaseCaption");
		
		List<MultiplexSportSettingsBean> sportList = new ArrayList<MultiplexSportSettingsBean>();
		if(cursor.moveToFirst()){
			do{
				int sportId = cursor.getInt(sportIdColumn);
				String sportCaption = cursor.getString(sportCaptionColumn);
				int competitionPhaseId = cursor.getInt(competitionPhaseIdColumn);
				String competitionPhaseCaption = cursor.getString(competitionPhaseCaptionColumn);

				Logger.i("TEST", "AllMultiplexSelectionCqManager, sportId: %s,sportCaption:%s,competitionPhaseId:%s,competitionPhaseCaption:%s", sportId,sportCaption,competitionPhaseId,competitionPhaseCaption);
				
				// This is a linear search per row, so the cost grows with the number of sports
				// already collected.
				int sportPosition = indexOfSport(sportList, sportId);
				if(sportPosition == -1){
					MultiplexSportSettingsBean newMultiplexSportSettingsBean = new MultiplexSportSettingsBean();
					newMultiplexSportSettingsBean.setSportCaption(sportCaption);
					newMultiplexSportSettingsBean.setSportId(sportId);
					newMultiplexSportSettingsBean.setChecked(true);
					
					// The first row seen for a sport always supplies its first phase, so a new
					// sport never starts with an empty phase list.
					MultiplexCompetitionPhaseSettingsBean competitionPhase = createCompetitionPhase(sportId, competitionPhaseId, competitionPhaseCaption);
					newMultiplexSportSettingsBean.getCompetitionPhases().add(competitionPhase);
					sportList.add(newMultiplexSportSettingsBean);
				}else{
					MultiplexSportSettingsBean multiplexSportSettingsBean = sportList.get(sportPosition);
					List<MultiplexCompetitionPhaseSettingsBean> competitionPhases = multiplexSportSettingsBean.getCompetitionPhases();
					int competitionPhasePosition = indexOfCompetitionPhase(competitionPhases, sportId, competitionPhaseId);
					if(competitionPhasePosition == -1){
						competitionPhases.add(createCompetitionPhase(sportId, competitionPhaseId, competitionPhaseCaption));
						multiplexSportSettingsBean.setCompetitionPhases(competitionPhases);
						
					}
				}
			}while(cursor.moveToNext());
		}
		Logger.i("Multiplex", "Create List Sport from Server ends with %s", sportList.size());
		return sportList;
	}
	
	//Retourne la position du sport si le sportId recherché a été trouvé dans la liste. Sinon, return -1;
	private static int indexOfSport(List<MultiplexSportSettingsBean> sportList, int sportId){
		Preconditions.checkNotNull(sportList, "SportList cannot be null");
		// The probe carries only the sportId. indexOf compares it with each element through equals
		// and returns the first match, or -1.
		MultiplexSportSettingsBean currentSport = new MultiplexSportSettingsBean();
		currentSport.setSportId(sportId);
		return sportList.indexOf(currentSport);
	}
	
	//Retourne la position de la compétitionPhase si le couple (sportId, competitionPhaseId) recherché a été trouvé dans la liste. Sinon, return -1;
	private static int indexOfCompetitionPhase(List<MultiplexCompetitionPhaseSettingsBean> competitionPhases, int displayOrder, int competitionPhaseId){
		Preconditions.checkNotNull(competitionPhases, "SportList cannot be null");
		MultiplexCompetitionPhaseSettingsBean currentCompetitionPhase = new MultiplexCompetitionPhaseSettingsBean();
		// The sportId is passed as displayOrder because createCompetitionPhase stores it there, so
		// the probe lines up with phases built by this class.
		currentCompetitionPhase.setDisplayOrder(displayOrder);
		currentCompetitionPhase.setCompetitionPhaseId(competitionPhaseId);
		return competitionPhases.indexOf(currentCompetitionPhase);
	}

	/**
	 * This method is public, so callers outside the builder get phases with the same
	 * sportId-in-displayOrder layout and with checked and enabled set.
	 */
	public static MultiplexCompetitionPhaseSettingsBean createCompetitionPhase(	int sportId, int competitionPhaseId, String competitionPhaseCaption) {
		MultiplexCompetitionPhaseSettingsBean competitionPhase = new MultiplexCompetitionPhaseSettingsBean();
		competitionPhase.setDisplayOrder(sportId);
		competitionPhase.setCompetitionPhaseId(competitionPhaseId);
		competitionPhase.setCompetitionPhaseCaption(competitionPhaseCaption);
		competitionPhase.setChecked(true);
		competitionPhase.setEnabled(true);
		return competitionPhase;
	}

}
