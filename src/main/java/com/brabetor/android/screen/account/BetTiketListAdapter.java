/*
 * Feeds an ExpandableListView one fixed header for a single ticket and one child cell per
 * StakeDetailsBean. The constructor captures all data once and nothing replaces it, so new data
 * needs a new adapter. The list view is held only so getGroupView can force the header open. Child
 * cells reuse convertView but rebind every field, so no text from an earlier stake stays behind.
 */
package com.brabetor.android.screen.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.ui.model.StakeDetailsBean;

import java.util.List;

/**
 * A single bet ticket: one group (ticket number and bet type) whose children are the ticket's
 * stake details. The group is expanded whenever its header is bound.
 */
public class BetTiketListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final LayoutInflater layoutInflater;
	private final ExpandableListView mExpandableListView;
	private final String ticketNumber;
	private final String betType;
	private final List<StakeDetailsBean> stakeDetails;

	public BetTiketListAdapter(Context context, ExpandableListView expandableListView, String ticketNumber,
			String betType, List<StakeDetailsBean> stakeDetails) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.mExpandableListView = expandableListView;
		this.ticketNumber = ticketNumber;
		this.betType = betType;
		this.stakeDetails = stakeDetails;
	}

	@Override
	public int getGroupCount() {
		// Always one group, and getGroup ignores groupPosition and returns the ticket number.
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list gives zero children, so the list view never asks getChild or getChildView
		// for a row.
		return stakeDetails == null ? 0 : stakeDetails.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ticketNumber;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return stakeDetails.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; since hasStableIds is false, the list view does not rely on
		// them across data changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated without a parent, so layout parameters on the cell's root element are not
			// applied.
			view = layoutInflater.inflate(R.layout.expandable_list_group_bet_ticket_white_cell, null);
		}
		((TextView) view.findViewById(R.id.tiket_number)).setText(ticketNumber);
		((TextView) view.findViewById(R.id.bet_type)).setText(betType);

		// Runs on every bind of the header, so a collapsed group opens again the next time its
		// header is drawn.
		mExpandableListView.expandGroup(groupPosition);

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.bet_confirmation_stake_detail_block, null);
		}
		StakeDetailsBean stakeDetail = stakeDetails.get(childPosition);

		// Sport and phase captions joined by ", " when both are present.
		StringBuffer competitionName = new StringBuffer();
		if (stakeDetail.getSportCaption() != null) {
			competitionName.append(stakeDetail.getSportCaption());
		}
		// A phase caption made only of spaces is skipped, while the sport caption is appended
		// whenever it is non-null. Example: sport "Football" and phase "Group A" give "Football,
		// Group A", and no sport gives just "Group A".
		if (stakeDetail.getCompetitionPhaseCaption() != null && stakeDetail.getCompetitionPhaseCaption().trim().length() > 0) {
			if (competitionName.length() > 0) {
				competitionName.append(", ");
			}
			competitionName.append(stakeDetail.getCompetitionPhaseCaption());
		}

		((ImageView) view.findViewById(R.id.competition_phase_image)).setImageDrawable(
				M.Sport.iconDrawable(stakeDetail.getSportType(), M.Resolution.SMALL, context));
		((TextView) view.findViewById(R.id.competition_phase_text)).setText(competitionName);
		((TextView) view.findViewById(R.id.stake_detail_block_match_text)).setText(stakeDetail.getMatchCaption());
		((TextView) view.findViewById(R.id.stake_detail_block_bet_type_text)).setText(stakeDetail.getMarketCaption());
		// Kept in a variable because its colour is set further down from the winner flag.
		TextView resultText = (TextView) view.findViewById(R.id.stake_detail_block_bet_result_text);
		resultText.setText(stakeDetail.getSelectionCaption());
		((TextView) view.findViewById(R.id.quota)).setText(String.valueOf(stakeDetail.getOddsValue()));
		((TextView) view.findViewById(R.id.avv_id)).setText(String.format("- %s", stakeDetail.getAvvId()));
		((TextView) view.findViewById(R.id.pal_id)).setText(String.valueOf(stakeDetail.getPalId()));

		// A winning selection is green, a losing one red, an unsettled one black.
		int color = R.color.solid_black;
		if (stakeDetail.getIsWinner() != null) {
			color = Boolean.valueOf(stakeDetail.getIsWinner()).booleanValue() ? R.color.solid_green : R.color.solid_red;
		}
		// getColor turns the colour resource id into the actual colour value, which setTextColor
		// needs instead of the id.
		resultText.setTextColor(context.getResources().getColor(color));

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
