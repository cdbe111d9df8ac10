/*
 * Shows two teams' players side by side, one row per index. The row count is the longer roster,
 * and one side's cells turn invisible past the end of its list. The lists arrive through the two
 * setters, which only store the references and do not call notifyDataSetChanged. Each getView
 * reuses the cell's holder, refills both sides and rebuilds each visible side's icon strip from
 * the player's counts and flags. Every row is disabled.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.ui.model.PlayerBean;

import java.util.List;

public class TeamBaseAdapter extends BaseAdapter {

	private final LayoutInflater mLayoutInflater;
	private List<PlayerBean> mTeam1ListBean;
	private List<PlayerBean> mTeam2ListBean;

	public TeamBaseAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// If either list is null there are no rows, even when the other has players. With 11 and 9
		// players the count is max(11, 9) = 11, and rows 9 and 10 leave the team 2 side invisible.
		if(mTeam1ListBean == null || mTeam2ListBean == null)
			return 0;
		int nbrTeam1 = mTeam1ListBean.size();
		int nbrTeam2 = mTeam2ListBean.size();
		int nbrMax = Math.max(nbrTeam1, nbrTeam2);
		return nbrMax;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the position, boxed; no player is returned.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reports 45 view types while every row uses type 36, which stays below the count.
	 */
	@Override
	public int getViewTypeCount() {
		return 45;
	}
	
	@Override
	public int getItemViewType(int position) {
		return 36;
	}

	/**
	 * Rows are not enabled, so the list does not let them be clicked or selected.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TeamViewHolder holder;
		// New cells are inflated against the parent without attaching, and their holder goes into
		// the tag; recycled cells reuse that holder.
		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.live_team_cell, parent, false);
			holder = saveViewHolder(view);
		} else {
			holder = retrieveViewHolder(view);
		}
		
		if(mTeam1ListBean != null && mTeam1ListBean.size() > 0 && position < mTeam1ListBean.size()){
			PlayerBean player = mTeam1ListBean.get(position);
			holder.player1NameText.setVisibility(View.VISIBLE);
			holder.shirtNumber1Text.setVisibility(View.VISIBLE);
			holder.iconTeam1Layout.setVisibility(View.VISIBLE);
			holder.player1NameText.setText(player.getName());
			// The position is wrapped in parentheses, so a position of 7 shows "(7)".
			holder.shirtNumber1Text.setText(String.format("%s%s%s", "(", player.getPosition(), ")"));
			// Icons from the cell's previous bind are removed first; without this, a recycled cell
			// would keep adding icons.
			holder.iconTeam1Layout.removeAllViewsInLayout();
			createIconTeam(player, view, holder.iconTeam1Layout);
		}else{
			// INVISIBLE rather than GONE keeps the side's space in the row, so both columns stay
			// in place.
			holder.player1NameText.setVisibility(View.INVISIBLE);
			holder.shirtNumber1Text.setVisibility(View.INVISIBLE);
			holder.iconTeam1Layout.setVisibility(View.INVISIBLE);
		}
		if(mTeam2ListBean != null && mTeam2ListBean.size() > 0 && position < mTeam2ListBean.size()){
			PlayerBean player = mTeam2ListBean.get(position);
			holder.player2NameText.setVisibility(View.VISIBLE);
			holder.shirtNumber2Text.setVisibility(View.VISIBLE);
			holder.iconTeam2Layout.setVisibility(View.VISIBLE);
			holder.player2NameText.setText(player.getName());
			holder.shirtNumber2Text.setText(String.format("%s%s%s", "(", player.getPosition(), ")"));
			// Same clearing as for team 1, so team 2 icons do not build up on recycled cells.
			holder.iconTeam2Layout.removeAllViewsInLayout();
			createIconTeam(player, view, holder.iconTeam2Layout);
		}else{
			holder.player2NameText.setVisibility(View.INVISIBLE);
			holder.shirtNumber2Text.setVisibility(View.INVISIBLE);
			holder.iconTeam2Layout.setVisibility(View.INVISIBLE);
		}
		return view;
	}
	
	/**
	 * Cached name, position text and icon strip views for both sides of one row.
	 */
	private static class TeamViewHolder {
		private TextView player1NameText;
		private TextView player2NameText;
		private TextView shirtNumber1Text;
		private TextView shirtNumber2Text;
		private LinearLayout iconTeam1Layout;
		private LinearLayout iconTeam2Layout;
	}
	
	/**
	 * The lookups are not null-checked; a layout lacking one of these ids fails later in getView.
	 */
	private TeamViewHolder saveViewHolder(View view) {
		TeamViewHolder holder = new TeamViewHolder();
		holder.player1NameText = (TextView) view
				.findViewById(R.id.player_name_team_1);
		holder.player2NameText = (TextView) view
				.findViewById(R.id.player_name_team_2);
		holder.shirtNumber1Text = (TextView) view
				.findViewById(R.id.player_shirt_number_team_1);
		holder.shirtNumber2Text = (TextView) view
				.findViewById(R.id.player_shirt_number_team_2);
		holder.iconTeam1Layout = (LinearLayout) view
				.findViewById(R.id.icon_team1);
		holder.iconTeam2Layout = (LinearLayout) view
				.findViewById(R.id.icon_team2);
		view.setTag(holder);
		return holder;
	}
	
	/**
	 * Method to create the list of cards/goals
	 */
	private void createIconTeam(PlayerBean player, View view, LinearLayout iconTeamLayout){
		Drawable drawable;
		// Icons are added in this order: getNumber copies of the goal drawable, then getGoals
		// yellow cards, then getAssists red cards. After those come one "in" icon if booked and
		// one "out" icon if injured. For example, 2, 1 and 0 with booked set gives two goals, one
		// yellow card and one "in" icon. A count of zero or less adds nothing.
		for(int i=0; i < player.getNumber(); i++){
			// Each icon gets its own ImageView, with the drawable fetched from resources on each
			// pass.
			drawable = view.getContext().getResources().getDrawable(R.drawable.live_team_comments_goal);
			ImageView imageView = new ImageView(view.getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(drawable);
			iconTeamLayout.addView(imageView);
		}
		for(int i=0; i < player.getGoals(); i++){
			drawable = view.getContext().getResources().getDrawable(R.drawable.live_team_comments_yellow_card);
			ImageView imageView = new ImageView(view.getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(drawable);
			iconTeamLayout.addView(imageView);
		}
		for(int i=0; i < player.getAssists(); i++){
			drawable = view.getContext().getResources().getDrawable(R.drawable.live_team_comments_red_card);
			ImageView imageView = new ImageView(view.getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(drawable);
			iconTeamLayout.addView(imageView);
		}
		// A booked player gets the team_in drawable and an injured one gets team_out, each at most
		// once.
		if(player.isBooked()){
			drawable = view.getContext().getResources().getDrawable(R.drawable.live_comments_team_in);
			ImageView imageView = new ImageView(view.getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(drawable);
			iconTeamLayout.addView(imageView);
		}
		if(player.isInjured()){
			drawable = view.getContext().getResources().getDrawable(R.drawable.live_comments_team_out);
			ImageView imageView = new ImageView(view.getContext());
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageDrawable(drawable);
			iconTeamLayout.addView(imageView);
		}
	}
	
	private TeamViewHolder retrieveViewHolder(View view) {
		return (TeamViewHolder) view.getTag();
	}
	
	/**
	 * Sets the players of team 1.
	 * @param team1ListBean List of PlayerBean for Team 1
	 */
	public void setTeam1ListBean(List<PlayerBean> team1ListBean){
		// Stores the list reference only; the caller must refresh the list to redraw.
		mTeam1ListBean = team1ListBean;
	}
	
	/**
	 * Stores team 2's list reference; like the team 1 setter, it triggers no redraw.
	 */
	public void setTeam2ListBean(List<PlayerBean> team2ListBean){
		mTeam2ListBean = team2ListBean;
	}


}
