/*
 * Turns taps in the multiplex sports drawer into check toggles and passes them to the screen
 * manager, which starts or stops sport queries and rebuilds the match list.
 */
package com.brabetor.android.screen.live.multiplex;

import android.view.View;
import android.widget.AdapterView;

import com.brabetor.android.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import com.brabetor.android.screen.ui.model.MultiplexSportSettingsBean;

/**
 * A tap on a sport or a competition phase of the sports drawer shows or hides its live matches.
 */
class MultiplexSportClickListener implements AdapterView.OnItemClickListener {

	final MultiplexScreenManager manager;

	MultiplexSportClickListener(MultiplexScreenManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long id) {
		// The drawer adapter holds both sport and phase beans; any other item is ignored.
		Object item = list.getItemAtPosition(position);
		if (item instanceof MultiplexSportSettingsBean) {
			MultiplexSportSettingsBean sport = (MultiplexSportSettingsBean) item;
			sport.toggleChecked();
			// The toggle must come first, because onSportChecked reads isChecked to choose between
			// adding and removing the sport's query.
			manager.onSportChecked(sport);
		} else if (item instanceof MultiplexCompetitionPhaseSettingsBean) {
			((MultiplexCompetitionPhaseSettingsBean) item).toggleChecked();
			// A phase has no query of its own, so only the shown rows are refiltered.
			manager.refreshLists();
		}
	}
}
