/*
 * Shows a photo from a URL alongside a progress bar. A bitmap already in AQuery's cache is shown
 * at once. Otherwise the photo view is hidden and an asynchronous load starts. Its callback either
 * reveals the image and hides the progress bar or, when no image arrives, hides the whole parent
 * view. The callback holds the views only through weak references and drops them after its first
 * call.
 */
package com.brabetor.android.screen.markets.helpers;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.brabetor.android.R;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

public class PhotoLoader {

    public static void loadImage(final View parentView, ImageView photoView, ProgressBar photoProgress, String url) {
        // A null URL does nothing and leaves the views as they are.
        if (url != null) {
            AQuery aquery = new AQuery(parentView);
            Preconditions.checkNotNull(url, "The Url cannot be null at this stage");

            Bitmap bmp = aquery.getCachedImage(url);
            if(bmp != null){
                photoProgress.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                aquery.id(photoView).image(bmp);
            }else{
                // INVISIBLE rather than GONE keeps the photo's space in the layout while it loads.
                photoView.setVisibility(View.INVISIBLE);
                BitmapAjaxCallback callback = new BitmapProgressCallback(photoProgress, parentView);
                callback.preset(bmp);
                callback.progress(photoProgress);
                // Loads into the image view with this id under parentView, skipping the memory
                // cache but using the file cache.
                aquery.id(R.id.markets_screen_match_photo_image).image(url, false, true, 0, 0, callback);
            }
        }
    }

    private static class BitmapProgressCallback extends BitmapAjaxCallback {
        /**
         * Weak references keep the callback from holding the views alive while a download is
         * pending.
         */
        private WeakReference<ProgressBar> progressRef;
        private WeakReference<View> viewRef;

        public BitmapProgressCallback(ProgressBar progress, View parentView) {
            Preconditions.checkNotNull(progress, "Progressive View cannot be null, use BitmapAjaxCallback instead");
            Preconditions.checkNotNull(parentView, "Progressive View cannot be null, use BitmapAjaxCallback instead");
            progressRef = new WeakReference<ProgressBar>(progress);
            viewRef = new WeakReference<View>(parentView);
        }

        @Override
        public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
            // The else branch also runs when a bitmap arrived but the progress bar has already
            // been collected.
            if (bm != null && progressRef != null && progressRef.get() != null) {
                iv.setImageBitmap(bm);
                progressRef.get().setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }else if(viewRef != null && viewRef.get() != null){
                // no image: hide the whole photo container
                viewRef.get().setVisibility(View.GONE);
            }

            if (progressRef != null){
                progressRef.clear();
                progressRef = null;
            }

            if (viewRef != null){
                viewRef.clear();
                viewRef = null;
            }
        }
    }

}
