/*
 * Feeds a ranking list view from a list of RankingBean rows, drawing each row as a header, a group
 * title or a team cell by its row type. getItemViewType turns the bean's row type into one of
 * three view type codes; getView uses that code to inflate the matching layout and to choose which
 * holder fields to fill. Each inflated view keeps a ViewHolder in its tag so recycled views skip
 * the id lookups. Callers replace the rows through setRankingListBean and must then notify the
 * adapter.
 */
package com.brabetor.android.screen.specialevent;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.ui.model.RankingBean;
import com.brabetor.android.settings.GlobalSettingsManager;

import java.util.List;

public class RankingBaseAdapter extends BaseAdapter {
	
	
	private final LayoutInflater mLayoutInflater;
	/**
	 * Rows in display order; null until setRankingListBean is called, and getCount treats null
	 * like an empty list.
	 */
	private List<RankingBean> rankingList;
	
	/**
	 * The up and down indicators are HTML character references, so getView passes every indicator
	 * through Html.fromHtml before setting it as text.
	 */
	private static final String INDICATOR_UP = "&#9650;";
	private static final String INDICATOR_DOWN = "&#9660;";
	private static final String INDICATOR_EQUAL = "=";
	/**
	 * Movement codes compared with RankingBean.getMovement(); any other value falls through to the
	 * equal indicator.
	 */
	private static final String TEAM_UP = "U";
	private static final String TEAM_DOWN = "D";
	
	

	public RankingBaseAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list both report zero rows, so no rows are drawn before data arrive.
		if (rankingList != null && rankingList.size() > 0) {
			return rankingList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public int getItemViewType(int position) {
		 // Row type 0 maps to 37 (header), 1 to 38 (group name) and any other value to 39 (team
		 // cell); getView branches on these same three codes.
		 return rankingList.get(position).getRowType() == 0 ? 37 :
	         rankingList.get(position).getRowType() == 1 ? 38 : 39;
	}
	
	@Override
	public int getViewTypeCount() {
		
		// Every value returned by getItemViewType must lie below this count for view recycling;
		// 37, 38 and 39 do, so recycled views are handed back only for rows of the same type.
		return 45;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		
		// Together with isEnabled, every row, headers included, is reported as disabled, so the
		// list treats none of them as clickable or selectable.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		View view = null;
		ViewHolder holder = null;
		// A new view gets the layout for its row type and a fresh holder stored in its tag; a
		// recycled view comes from a row of the same type, so the holder in its tag matches its
		// layout.
		if (convertView == null) {
			
			if (itemViewType == 37) {
				view = mLayoutInflater.inflate(R.layout.special_event_ranking_header, parent, false);
			} else if (itemViewType == 38) {
				view = mLayoutInflater.inflate(R.layout.special_event_ranking_group, parent, false);
			} else {
				view = mLayoutInflater.inflate(R.layout.special_event_ranking_cell, parent, false);
			}
			holder = saveViewHolder(view);
		} else {
			view = convertView;
			holder = retrieveViewHolder(convertView);
		}

		// Skips filling when the position is past the current list, returning the view with
		// whatever text it already had.
		if (rankingList != null && rankingList.size() > 0 && position < rankingList.size()) {
			if (itemViewType == 37){
				RankingBean rankingHeader = rankingList.get(position);
				
				holder.headerPositionText.setText(rankingHeader.getPosition());
				holder.headerTeamText.setText(rankingHeader.getTeamName());
				holder.headerPlayedText.setText(rankingHeader.getPlayed());
				holder.headerPointsText.setText(rankingHeader.getPoints());
				holder.headerDiffText.setText(rankingHeader.getGoalDifference());
			} else if (itemViewType == 38){
				RankingBean rankingBean = rankingList.get(position);
				holder.groupText.setText(rankingBean.getGroupName());
			} else {
				RankingBean rankingCell = rankingList.get(position);
				holder.cellPositionText.setText(rankingCell.getPosition());
				// Gray is the default tint; only a falling team changes it below.
				int textColor = view.getResources().getColor(R.color.ranking_text_gray);
				String movement;
				// Example: movement "D" gives the down indicator tinted text_orange under the
				// orange theme or solid_red otherwise; "U" gives the up indicator and any other
				// code the equal sign, both in ranking_text_gray.
				if (rankingCell.getMovement().equals(TEAM_UP)) {
					movement = INDICATOR_UP;
				} else if (rankingCell.getMovement().equals(TEAM_DOWN)) {
					movement = INDICATOR_DOWN;
					if (GlobalSettingsManager.isOrangeTheme()) {
						textColor = view.getResources().getColor(R.color.text_orange);
					} else {
						textColor = view.getResources().getColor(R.color.solid_red);
					}
					
				} else {
					movement = INDICATOR_EQUAL;
				}
				holder.cellImage.setText(Html.fromHtml(movement));
				holder.cellImage.setTextColor(textColor);
				holder.cellTeamText.setText(rankingCell.getTeamName());
				holder.cellPlayedText.setText(rankingCell.getPlayed());
				holder.cellPointsText.setText(rankingCell.getPoints());
				holder.cellDiffText.setText(rankingCell.getGoalDifference());
				// Each cell picks white or gray background from its own bean, so the alternation
				// is decided by whoever builds the rows.
				if (rankingCell.isBackgroundWhite()) {
					holder.cellLayoutContent.setBackgroundColor(view.getResources().getColor(R.color.solid_white));
				} else {
					holder.cellLayoutContent.setBackgroundColor(view.getResources().getColor(R.color.background_ranking_cell_gray));
				}
			}
		
		}

		return view;
	}
	
	
	/**
	 * Save this view holder in the view using the tag attribute. Every inflated item must have a
	 * separate view holder.
	 * 
	 * @param view
	 * @return the view holder
	 */
	private ViewHolder saveViewHolder(View view) {
		// Looks up every row id whichever layout was inflated, so one holder class serves all
		// three row types; getView reads only the fields that belong to the view's type.
		ViewHolder holder = new ViewHolder();
		holder.headerPositionText = (TextView) view.findViewById(R.id.ranking_header_position_text);
		holder.headerTeamText = (TextView) view.findViewById(R.id.ranking_header_team_text);
		holder.headerPlayedText = (TextView) view.findViewById(R.id.ranking_header_played_text);
		holder.headerPointsText = (TextView) view.findViewById(R.id.ranking_header_points_text);
		holder.headerDiffText = (TextView) view.findViewById(R.id.ranking_header_diff_text); 
		holder.groupText = (TextView) view.findViewById(R.id.ranking_group_text);
		holder.cellPositionText = (TextView) view.findViewById(R.id.ranking_cell_position_text);
		holder.cellImage = (TextView)view.findViewById(R.id.ranking_cell_image);
		holder.cellTeamText = (TextView)view.findViewById(R.id.ranking_cell_team_text);
		holder.cellPlayedText = (TextView) view.findViewById(R.id.ranking_cell_played_text);
		holder.cellPointsText = (TextView)view.findViewById(R.id.ranking_cell_points_text);
		holder.cellDiffText = (TextView)view.findViewById(R.id.ranking_cell_diff_text);
		holder.cellLayoutContent = (LinearLayout)view.findViewById(R.id.ranking_cell_layout_content);
		view.setTag(holder);
		
		return holder;
	}

	/**
	 * Retrieves the view holder associated with this view.
	 * 
	 * @param view
	 * @return the view holder
	 */
	private ViewHolder retrieveViewHolder(View view) {
		return (ViewHolder) view.getTag();
	}
	
	private static class ViewHolder {
		private TextView headerPositionText;
		private TextView headerTeamText;
		private TextView headerPlayedText;
		private TextView headerPointsText;
		private TextView headerDiffText;
		private TextView groupText;
		private TextView cellPositionText;
		private TextView cellImage;
		private TextView cellTeamText;
		private TextView cellPlayedText;
		private TextView cellPointsText;
		private TextView cellDiffText;
		private LinearLayout cellLayoutContent;
	}

	/**
	 * Swaps the list reference without notifying the list view; callers follow with
	 * notifyDataSetChanged, as SpecialEventRankingActivity does.
	 */
	public void setRankingListBean(List<RankingBean> rankingList) {
		this.rankingList = rankingList;
	}
	
}
