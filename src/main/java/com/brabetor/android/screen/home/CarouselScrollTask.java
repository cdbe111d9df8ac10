package com.brabetor.android.screen.home;

import android.os.Build;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Flings the carousel forward to the next item, or back to the first one
 * once the last item is selected.
 */
class CarouselScrollTask extends TimerTask {
	/**
	 * Timer task that moves the carousel on by one item each time it fires.
	 */
	CarouselScrollTask(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	final HomeActivity activity;
	@Override
	public void run() {
		// The timer fires on its own thread: the carousel is read and flung on the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		// With nothing selected there is no position to compare against, so this tick does
		// nothing.
		if(activity.carouselGallery.getSelectedView() != null){
			if(activity.carouselGallery.getPositionForView(activity.carouselGallery.getSelectedView()) < activity.carouselGallery.getCount()-1){
				if(Build.VERSION.SDK_INT < 11){
					// A negative velocity flings forward by one item; the multiplier is different
					// below API 11.
					activity.carouselGallery.onFlingUnclamped(null, null, -(activity.carouselGallery.getWidth()*2.45f), 0);
				} else {
					activity.carouselGallery.onFlingUnclamped(null, null, -(activity.carouselGallery.getWidth()*3.15f), 0);
				}
			} else {
				if(Build.VERSION.SDK_INT < 11){
					// On the last item, a positive velocity scaled by the item count flings all
					// the way back to the first.
					activity.carouselGallery.onFlingUnclamped(null, null, ((activity.carouselGallery.getWidth()*2.45f)* activity.carouselGallery.getCount()), 0);
				} else {
					activity.carouselGallery.onFlingUnclamped(null, null, ((activity.carouselGallery.getWidth()*3f)* activity.carouselGallery.getCount()), 0);
				}
			}
		}
	}
}
