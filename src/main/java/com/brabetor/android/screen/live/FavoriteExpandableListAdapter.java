/*
 * Expandable list adapter for favorites that keeps a sport type and caption. Each time a group
 * header is built, it reveals that header's fake_favorites_clic view if the view exists. It then
 * tags the view with the group's type and title and gives it a FavoriteToggleClickListener that
 * holds this adapter.
 */
package com.brabetor.android.screen.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;

public class FavoriteExpandableListAdapter extends AdvancedExpandableListAdapter {

	/**
	 * Stored as the view's tag so a click handler can read which group, by type and title, was
	 * tapped.
	 */
	public static class GroupTag {
		private int groupId;
		private String groupCaption;

		public int getGroupId() {
			return groupId;
		}

		public void setGroupId(int groupId) {
			this.groupId = groupId;
		}

		public String getGroupCaption() {
			return groupCaption;
		}

		public void setGroupCaption(String groupCaption) {
			this.groupCaption = groupCaption;
		}
	}

	Integer mSportType;
	String mSportCaption;


	public FavoriteExpandableListAdapter(Integer sportType, String sportCaption, Context context,
			ExpandableListView listView) {

		super( context, listView);
		mSportType = sportType;
		mSportCaption = sportCaption;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		View groupView = super.getGroupView(groupPosition, isExpanded, convertView,
				parent);

		ExpandableGroup groupItem = (ExpandableGroup) getGroup(groupPosition);

		// Headers without this view are returned unchanged.
		TextView groupView2 = (TextView) groupView.findViewById(R.id.fake_favorites_clic);
		if(groupView2 != null) {
			groupView2.setVisibility(View.VISIBLE);
			GroupTag tag = new GroupTag();
			// The group's type is stored as the tag's id, so groups of the same type share the
			// same id.
			tag.setGroupId(groupItem.getType());
			tag.setGroupCaption(groupItem.getTitle());
			groupView2.setTag(tag);
			groupView2.setOnClickListener(new FavoriteToggleClickListener(this));
		}

		return groupView;
	}

	public Integer getSportType() {
		return mSportType;
	}

	public void setSportType(Integer sportType) {
		this.mSportType = sportType;
	}

}
