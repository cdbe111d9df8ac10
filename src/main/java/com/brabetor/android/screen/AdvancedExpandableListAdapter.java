package com.brabetor.android.screen;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.ui.PinnedHeaderExpListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grouped list adapter of the app. Each {@link ExpandableGroup} renders a header and delegates its
 * children to its own list adapter, limited to a number of rows; an extra row carrying the group's
 * {@link GroupMessage} (child id -1) can follow them. The adapter keeps the expanded state of the
 * groups in step with the list view.
 */
public class AdvancedExpandableListAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupExpandListener, ExpandableListView.OnGroupCollapseListener {

	/**
	 * Child id of the message row.
	 */
	private static final long MESSAGE_ROW_ID = -1L;

	/**
	 * Text of a group message row.
	 */
	public static class GroupMessage {
		private final int id;
		private final String text;

		public GroupMessage(int id, String text) {
			this.id = id;
			this.text = text;
		}

		public int getId() {
			return id;
		}

		public String getText() {
			return text;
		}
	}

	/**
	 * One section of the list.
	 */
	public static class ExpandableGroup {
		private final String key;
		private final int type;
		private String title;
		private String subtitle;
		private ListAdapter adapter;
		private boolean expanded;
		private Integer initialLimit;
		private Integer maxLimit;
		private Integer currentLimit;
		private GroupMessage message;
		private boolean showMessage;
		private boolean moreAvailable = true;
		private Integer icon;
		private boolean visible;
		private boolean alwaysVisible;
		private boolean loading;
		private boolean outOfSync;
		private boolean headerClickable = true;
		private boolean collapsible = true;
		private boolean bookmarksAllowed = true;
		private boolean blackOnWhiteStyle;

		public ExpandableGroup(String key, int type, String title, ListAdapter adapter, boolean expanded) {
			this(key, type, title, null, adapter, expanded);
		}

		public ExpandableGroup(String key, int type, String title, String subtitle, ListAdapter adapter, boolean expanded) {
			this.key = key;
			this.type = type;
			this.title = title;
			this.subtitle = subtitle;
			this.adapter = adapter;
			this.expanded = expanded;
		}

		public ExpandableGroup(String key, int type, String title, ListAdapter adapter, boolean expanded, Integer icon) {
			this(key, type, title, adapter, expanded);
			this.icon = icon;
		}

		/**
		 * A group of finalSize rows, followed by the message row.
		 */
		public ExpandableGroup(String key, int type, String title, ListAdapter adapter, boolean expanded, int finalSize,
				GroupMessage message) {
			this(key, type, title, adapter, expanded, finalSize);
			this.message = message;
			this.showMessage = message != null;
		}

		public ExpandableGroup(String key, int type, String title, ListAdapter adapter, boolean expanded, int finalSize) {
			this(key, type, title, adapter, expanded);
			this.initialLimit = Integer.valueOf(finalSize);
			this.maxLimit = Integer.valueOf(finalSize);
			this.currentLimit = Integer.valueOf(finalSize);
		}

		/**
		 * A group showing initialLimit rows, then the "more" message row while more rows are
		 * available; up to maxLimit rows once more is not available.
		 */
		public ExpandableGroup(String key, int type, String title, ListAdapter adapter, boolean expanded,
				Integer initialLimit, Integer maxLimit, GroupMessage moreMessage) {
			this(key, type, title, adapter, expanded);
			this.initialLimit = initialLimit;
			this.maxLimit = maxLimit;
			this.currentLimit = initialLimit;
			this.message = moreMessage;
		}

		public ExpandableGroup(String key, int type, String title, ListAdapter adapter, boolean expanded,
				Integer initialLimit, Integer maxLimit, GroupMessage moreMessage, Integer icon, String subtitle) {
			this(key, type, title, adapter, expanded, initialLimit, maxLimit, moreMessage);
			this.icon = icon;
			this.subtitle = subtitle;
		}

		public String getKey() {
			return key;
		}

		public int getType() {
			return type;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public ListAdapter getAdapter() {
			return adapter;
		}

		public void setAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		public boolean isExpanded() {
			return expanded;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

		public int getCurrentLimit() {
			return currentLimit == null ? Integer.MAX_VALUE : currentLimit.intValue();
		}

		public void setCurrentLimit(int limit) {
			this.currentLimit = Integer.valueOf(limit);
		}

		/**
		 * Switches the row limit between the given one and the initial one.
		 */
		public void toggle(Integer limit) {
			if (currentLimit != null && currentLimit.equals(limit)) {
				currentLimit = initialLimit;
			} else {
				currentLimit = limit;
			}
		}

		public void setMoreAvailable(boolean moreAvailable) {
			this.moreAvailable = moreAvailable;
		}

		public void setShowMessage(boolean showMessage) {
			this.showMessage = showMessage;
		}

		public void setIcon(Integer icon) {
			this.icon = icon;
		}

		/**
		 * Shows or hides the progress state of the group header (dimmed while it shows); callers
		 * set it while the group's data is not in sync and clear it once it is.
		 */
		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public boolean isAlwaysVisible() {
			return alwaysVisible;
		}

		public void setAlwaysVisible(boolean alwaysVisible) {
			this.alwaysVisible = alwaysVisible;
		}

		public boolean isLoading() {
			return loading;
		}

		public void setLoading(boolean loading) {
			this.loading = loading;
		}

		public void setOutOfSync(boolean outOfSync) {
			this.outOfSync = outOfSync;
		}

		public void setHeaderClickable(boolean headerClickable) {
			this.headerClickable = headerClickable;
		}

		public void setCollapsible(boolean collapsible) {
			this.collapsible = collapsible;
		}

		public void setBookmarksAllowed(boolean bookmarksAllowed) {
			this.bookmarksAllowed = bookmarksAllowed;
		}

		public void setBlackOnWhiteStyle(boolean blackOnWhiteStyle) {
			this.blackOnWhiteStyle = blackOnWhiteStyle;
		}

		/**
		 * @return true when the child adapter holds rows
		 */
		public boolean hasContent() {
			return adapter != null && adapter.getCount() > 0;
		}

		/**
		 * Number of adapter rows on display.
		 */
		int getRowCount() {
			if (adapter == null) {
				return 0;
			}
			int limit;
			if (moreAvailable) {
				limit = getCurrentLimit();
			} else {
				limit = maxLimit == null ? Integer.MAX_VALUE : maxLimit.intValue();
			}
			// a limit of 0 sets none (the outright markets open with every selection)
			return limit == 0 ? adapter.getCount() : Math.min(adapter.getCount(), limit);
		}

		/**
		 * The message row follows the rows when it is always shown, or while more rows are held
		 * than shown.
		 */
		boolean hasMessageRow() {
			if (message == null) {
				return false;
			}
			return showMessage || (moreAvailable && adapter != null && adapter.getCount() > getRowCount());
		}

		boolean hasLoadingRow() {
			return loading && getRowCount() == 0;
		}
	}

	private final Context context;
	private ExpandableListView listView;
	private List<ExpandableGroup> groups = new ArrayList<ExpandableGroup>();
	private final DataSetObserver childObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetChanged();
		}
	};

	public AdvancedExpandableListAdapter(Context context, ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
		listView.setOnGroupExpandListener(this);
		listView.setOnGroupCollapseListener(this);
	}

	/**
	 * Replaces the groups.
	 *
	 * @param groupList      the new groups
	 * @param applyExpansion expand or collapse the groups in the list view as they are flagged
	 */
	public void setGroupList(List<ExpandableGroup> groupList, boolean applyExpansion) {
		for (ExpandableGroup group : groups) {
			unregister(group);
		}
		groups = new ArrayList<ExpandableGroup>(groupList);
		for (ExpandableGroup group : groups) {
			if (group.getAdapter() != null) {
				group.getAdapter().registerDataSetObserver(childObserver);
			}
		}
		notifyDataSetChanged();
		if (applyExpansion && listView != null) {
			for (int i = 0; i < groups.size(); i++) {
				if (groups.get(i).isExpanded()) {
					listView.expandGroup(i);
				} else {
					listView.collapseGroup(i);
				}
			}
		}
	}

	/**
	 * Drops the groups and the list view.
	 */
	public void recycle() {
		for (ExpandableGroup group : groups) {
			unregister(group);
		}
		groups = new ArrayList<ExpandableGroup>();
		listView = null;
	}

	private void unregister(ExpandableGroup group) {
		if (group.getAdapter() != null) {
			try {
				group.getAdapter().unregisterDataSetObserver(childObserver);
			} catch (IllegalStateException e) {
				// Not registered
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ExpandableGroup group = groups.get(groupPosition);
		if (group.hasLoadingRow()) {
			return 1;
		}
		return group.getRowCount() + (group.hasMessageRow() ? 1 : 0);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ExpandableGroup group = groups.get(groupPosition);
		if (childPosition < group.getRowCount()) {
			return group.getAdapter().getItem(childPosition);
		}
		return group.message;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		ExpandableGroup group = groups.get(groupPosition);
		if (childPosition < group.getRowCount()) {
			return group.getAdapter().getItemId(childPosition);
		}
		return MESSAGE_ROW_ID;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpandableGroup group = groups.get(groupPosition);
		TextView header = new TextView(context);
		if (group.title == null && group.subtitle == null) {
			// A header of no height keeps the children in place.
			header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
			return header;
		}
		String text = group.title == null ? "" : group.title;
		if (group.subtitle != null && !group.subtitle.equals(group.title)) {
			text = text + " - " + group.subtitle;
		}
		header.setText(text);
		int padding = dp(8);
		header.setPadding(dp(12), padding, dp(12), padding);
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		if (group.blackOnWhiteStyle) {
			header.setTextColor(Color.BLACK);
			header.setBackgroundColor(Color.WHITE);
		} else {
			header.setTextColor(Color.WHITE);
			header.setBackgroundColor(Color.DKGRAY);
		}
		View groupView = header;
		if (group.icon != null && group.icon.intValue() > 0) {
			// The icon (the favourite star of market groups) sits in its own view at the right of
			// the title, so that a click on it can be told from a click on the header.
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setBackgroundColor(group.blackOnWhiteStyle ? Color.WHITE : Color.DKGRAY);
			row.addView(header, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			TextView iconView = new TextView(context);
			iconView.setId(R.id.fake_favorites_clic);
			iconView.setPadding(dp(12), padding, dp(12), padding);
			iconView.setCompoundDrawablesWithIntrinsicBounds(0, 0, group.icon.intValue(), 0);
			row.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			groupView = row;
		}
		groupView.setAlpha(group.outOfSync || group.visible ? 0.5f : 1f);
		groupView.setClickable(!group.headerClickable);
		return groupView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableGroup group = groups.get(groupPosition);
		if (group.hasLoadingRow()) {
			ProgressBar progressBar = new ProgressBar(context);
			progressBar.setIndeterminate(true);
			return progressBar;
		}
		if (childPosition < group.getRowCount()) {
			// Rows of different groups come from different adapters, so no view is recycled.
			return group.getAdapter().getView(childPosition, null, parent);
		}
		TextView messageView = new TextView(context);
		messageView.setText(group.message.getText());
		messageView.setPadding(dp(12), dp(10), dp(12), dp(10));
		messageView.setTextColor(Color.GRAY);
		return messageView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		if (groupPosition < groups.size()) {
			groups.get(groupPosition).setExpanded(true);
		}
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		if (groupPosition < groups.size()) {
			ExpandableGroup group = groups.get(groupPosition);
			if (group.collapsible) {
				group.setExpanded(false);
			} else if (listView != null) {
				listView.expandGroup(groupPosition);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderExpListView) {
			((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	private int dp(int value) {
		return (int) (value * context.getResources().getDisplayMetrics().density);
	}
}
