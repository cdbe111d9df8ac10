package com.brabetor.android.application.slidingmenu;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of the side menu list (favourite events, then top competitions). Every group and child view
 * carries its GroupItem as tag, which FragmentMenu reads on click.
 */
public class TopCompetitionGroupAdapater extends BaseExpandableListAdapter {

	private final LayoutInflater inflater;
	private List<GroupItem> groups = new ArrayList<GroupItem>();

	public TopCompetitionGroupAdapater(FragmentActivity activity, ExpandableListView listView) {
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Replaces the groups and refreshes the list. A null list shows no group.
	 */
	public void setGroupList(List<GroupItem> groupList) {
		groups = groupList != null ? groupList : new ArrayList<GroupItem>();
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildren().size();
	}

	@Override
	public GroupItem getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public GroupItem getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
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
			view = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		GroupItem item = getGroup(groupPosition);
		// A competition shows its own label; a favourite event has none and shows the event name.
		String label = item.getTopCompetitionLabel() != null ? item.getTopCompetitionLabel() : item.getEventName();
		((TextView) view.findViewById(android.R.id.text1)).setText(label);
		view.setTag(item);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		GroupItem item = getChild(groupPosition, childPosition);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.getEventName());
		view.setTag(item);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
