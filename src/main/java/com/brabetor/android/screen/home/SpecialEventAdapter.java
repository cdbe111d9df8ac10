package com.brabetor.android.screen.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brabetor.android.R;
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.settings.GlobalSettingsManager;

/**
 * A seperate adapter to display the special event 
 * This adapter will be responsible for displaying the banner 
 * 
 */
public class SpecialEventAdapter extends BaseAdapter {		
	
	@Override
	public int getCount() {			
		//We are always displaying the banner
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// Items carry no data; the view reads the banner straight from global settings.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 125689;
	}
	
	
	/**
	 * The type must stay below getViewTypeCount (45), which Android requires for view recycling.
	 */
	@Override
	public int getItemViewType(int position) {		
		//Return the view type, will always be the same
		return 42;
	}

	@Override
	public int getViewTypeCount() {			
		return 45;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {			

		// Build a new view to cache if the view is null
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);							
			// attachToRoot is false because the list attaches the row itself.
			convertView = mInflater.inflate(R.layout.special_event_home_cell, parent, false);								
		}
		
		// Load the banner Image from the target Url
		Integer specialEventId = GlobalSettingsManager.getInstance().getSpecialEventId();
		String bannerImage = GlobalSettingsManager.getInstance().getSpecialEventBannerUrl();
		// If either setting is missing, no image is loaded and the row shows its layout as
		// inflated.
		if (specialEventId != null && bannerImage != null) {
			ImageLoader imageLoader = new ImageLoader(convertView);			
			imageLoader.loadImage(bannerImage, R.id.special_event_home_banner_image);
		}
		return convertView;
	}
}
