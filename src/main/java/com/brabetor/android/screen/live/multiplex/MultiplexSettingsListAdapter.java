/*
 * Adapter for the multiplex settings list, which mixes two kinds of row in one flat list. Sport
 * rows show an icon, a caption and a check mark; competition phase rows show a caption and a
 * checkbox. Each item's isSport decides the row kind, the layout that is inflated and the bean
 * type the item is cast to. A disabled competition phase bean disables its checkbox, and through
 * isEnabled it also makes the row itself unclickable.
 */
package com.brabetor.android.screen.live.multiplex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.ui.model.MultiplexCompetitionPhaseSettingsBean;
import com.brabetor.android.screen.ui.model.MultiplexSportSettingsBean;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.ArrayList;

public class MultiplexSettingsListAdapter extends BaseAdapter {

	/**
	 * May be null, in which case getCount reports an empty list; the list is used as given.
	 */
	private ArrayList<MultiplexSettingsItem> items;
	private final Context context;
	private final LayoutInflater layoutInflater;

	/**
	 * Row types must lie between 0 and getViewTypeCount minus one, which is why the two values are
	 * 0 and 1.
	 */
	private final int SPORT_CELL_TYPE = 0;
	private final int COMPETITION_CELL_TYPE = 1;

	private static class SportViewHolder {
		ImageView iconView;
		TextView captionView;
		CheckedTextView selectorView;
	}

	private static class CategoryViewHolder {
		TextView captionView;
		CheckBox checkBox;
	}

	public MultiplexSettingsListAdapter(Context context, ArrayList<MultiplexSettingsItem> items) {
		super();
		this.context = context;
		this.items = items;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Two, one for each row type, so the list view keeps separate recycled views for sport rows
	 * and competition rows.
	 */
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Does not notify observers, so callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setMultiplexSettingsList(ArrayList<MultiplexSettingsItem> users) {
		this.items = users;
	}

	public int getItemViewType(int position) {
		return items.get(position).isSport() ? SPORT_CELL_TYPE : COMPETITION_CELL_TYPE;
	}

	/**
	 * The list view only hands back a recycled view of the same row type, because getItemViewType
	 * separates them, so the holder in the tag matches the branch taken.
	 */
	public View getView(int itemPosition, View convertView, ViewGroup parent) {

		Logger.i("TEST", "AllMultiplexSelectionCqManager getView");

		// lookup the item
		MultiplexSettingsItem item = items.get(itemPosition);
		Preconditions.checkNotNull(item, "item cannot be null at this stage");

		int viewType = getItemViewType(itemPosition);

		Logger.i("TEST", "AllMultiplexSelectionCqManager getView, viewType is: %s", viewType);

		switch (viewType) {
		case SPORT_CELL_TYPE:

			// A sport item must be a MultiplexSportSettingsBean, otherwise this cast throws
			// ClassCastException.
			MultiplexSportSettingsBean multiplexSportSettingsBean = (MultiplexSportSettingsBean) item;

			SportViewHolder sportViewHolder = null;

			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.multiplex_settings_sports_list, null);

				sportViewHolder = new SportViewHolder();

				sportViewHolder.iconView = (ImageView) convertView.findViewById(R.id.sport_icon_multiplex);
				sportViewHolder.captionView = (TextView) convertView.findViewById(R.id.sport_caption_multiplex);
				sportViewHolder.selectorView = (CheckedTextView) convertView.findViewById(R.id.sport_selecter_multiplex);

				// The holder is stored only when the row is first inflated; a recycled sport row
				// already carries it.
				convertView.setTag(sportViewHolder);
				Logger.i("TEST", "AllMultiplexSelectionCqManager getView, case 0 ");
			} else {
				sportViewHolder = (SportViewHolder) convertView.getTag();
				Logger.i("TEST", "AllMultiplexSelectionCqManager getView, case else 0 ");
			}

			sportViewHolder.captionView.setText(multiplexSportSettingsBean.getSportCaption());
			Integer resId = M.Sport.iconDrawableRessouuceId(multiplexSportSettingsBean.getSportId(),
					M.Resolution.MEDIUM, context);
			// The returned Integer is unboxed here, so a null id would throw NullPointerException.
			sportViewHolder.iconView.setImageResource(resId);
			sportViewHolder.selectorView.setChecked(multiplexSportSettingsBean.isChecked());

			break;

		case COMPETITION_CELL_TYPE:

			MultiplexCompetitionPhaseSettingsBean multiplexCategoriesSettingsBean = (MultiplexCompetitionPhaseSettingsBean) item;

			CategoryViewHolder categoryViewHolder = null;

			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.multiplex_settings_categories_list, null);

				categoryViewHolder = new CategoryViewHolder();

				categoryViewHolder.captionView = (TextView) convertView.findViewById(R.id.category_caption_multiplex);
				categoryViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.category_checkbox_multiplex);

			} else {
				categoryViewHolder = (CategoryViewHolder) convertView.getTag();
				Logger.i("TEST", "AllMultiplexSelectionCqManager getView, case 1 else");
			}
			// Set on every pass, unlike in the sport branch; for a recycled row this stores the
			// same holder again.
			convertView.setTag(categoryViewHolder);

			categoryViewHolder.captionView.setText(multiplexCategoriesSettingsBean.getCompetitionPhaseCaption());
			categoryViewHolder.checkBox.setChecked(multiplexCategoriesSettingsBean.isChecked());
			// A disabled bean leaves the checkbox disabled, and isEnabled below also makes the
			// whole row unclickable.
			categoryViewHolder.checkBox.setEnabled(multiplexCategoriesSettingsBean.isEnabled());
		}
		return convertView;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int mPosition) {
		return items.get(mPosition);
	}

	public long getItemId(int mPosition) {
		return mPosition;
	}

	/**
	 * Returning false makes the list view ask isEnabled for each row.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	public boolean isEnabled(int mPosition) {
		MultiplexSettingsItem item = items.get(mPosition);
		// Sport rows are always clickable, while a competition row follows its bean's enabled
		// flag.
		return item.isSport() ? true : (((MultiplexCompetitionPhaseSettingsBean) item).isEnabled());
	}
}
