package com.brabetor.android.imagedownloder;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.brabetor.android.R;

/**
 * Downloads one carousel image into the image view of its layout. A task that was cancelled (its
 * row now shows another url) no longer sets its image.
 */
public class ImageDownloadTask {

	private final RelativeLayout imageLayout;
	private final String url;
	private BitmapAjaxCallback callback;
	private boolean cancelled;

	public ImageDownloadTask(RelativeLayout imageLayout, String url) {
		this.imageLayout = imageLayout;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void start() {
		callback = new DownloadCallback();
		new AQuery(imageLayout).id(R.id.home_screen_carousel_element_image).image(url, true, true, 0, 0, callback);
	}

	/**
	 * Stops the download; with mayInterrupt, a download already running is aborted too.
	 */
	public void cancel(boolean mayInterrupt) {
		cancelled = true;
		if (mayInterrupt && callback != null) {
			callback.abort();
		}
	}

	private class DownloadCallback extends BitmapAjaxCallback {

		@Override
		protected void callback(String anUrl, ImageView iv, Bitmap bm, AjaxStatus status) {
			if (!cancelled && bm != null) {
				iv.setImageBitmap(bm);
			}
		}
	}
}
