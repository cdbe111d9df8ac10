package com.brabetor.android.util.image;

import android.graphics.Bitmap;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;

/**
 * Loads remote images for the views under one root view, through the memory and file caches of
 * android-query.
 */
public class ImageLoader {

	private final AQuery aquery;

	public ImageLoader(View rootView) {
		aquery = new AQuery(rootView);
	}

	/**
	 * Loads the image into the image view with this id under the root view (or the root view
	 * itself when it has that id).
	 */
	public void loadImage(String url, int imageViewId) {
		aquery.id(imageViewId).image(url, true, true);
	}

	/**
	 * Loads the image and hands the bitmap to the callback instead of a view.
	 */
	public void loadImage(String url, AjaxCallback<Bitmap> callback) {
		aquery.ajax(url, Bitmap.class, callback);
	}

	/**
	 * The cached bitmap of this url, or null when it was not loaded yet.
	 */
	public Bitmap getBitmap(String url) {
		return aquery.getCachedImage(url);
	}
}
