package com.brabetor.android.screen.sports;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.brabetor.android.R;
import com.brabetor.android.screen.ui.model.CompetitionPhaseBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.util.image.BitmapBlur;
import com.brabetor.android.util.image.ImageLoader;
import com.google.common.base.Preconditions;

import java.lang.ref.WeakReference;

/**
 * Shows the competition phases of one sport from a cursor. The row matching the configured special
 * event gets a blurred background image and its own caption colour.
 */
public class CompetitionPhaseAdapter extends CursorAdapter {

    private int mCompetitionPhaseIdColumnIndex;

    private int mCaptionColumnIndex;

    private int mSportId;

    /**
     * Constructor of CompetitionPhaseAdapter.
     *
     * @param context Some context
     * @param cursor  Some cursor or null.
     */
    public CompetitionPhaseAdapter(final Context context, final Cursor cursor) {
        // False turns off auto-requery, so the data only changes through changeCursor.
        super(context, cursor, false);

        // With a null cursor the column indexes stay 0 until a non-null cursor arrives through
        // changeCursor.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * Needs a cursor to be set. It moves the shared cursor to the position and builds a new bean
     * on every call.
     */
    @Override
    public Object getItem(final int position) {
        final Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        final Integer competitionPhaseId = cursor.getInt(mCompetitionPhaseIdColumnIndex);
        final Integer sportId = cursor.getInt(mSportId);
        final String competitionPhaseCaption = cursor.getString(mCaptionColumnIndex);
        CompetitionPhaseBean comp = new CompetitionPhaseBean();
        comp.competitionPhaseId = competitionPhaseId;
        comp.competitionPhaseCaption = competitionPhaseCaption;
        comp.sportId = sportId;
        return comp;
    }

    @Override
    public long getItemId(final int position) {
        final Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        // The phase id becomes the row id; ChildClickListener narrows it back to int.
        return Integer.valueOf(cursor.getInt(mCompetitionPhaseIdColumnIndex));
    }

    @Override
    public int getViewTypeCount() {
        return 45;
    }

    @Override
    public int getItemViewType(final int position) {
        return 0;
    }

    @Override
    public void changeCursor(final Cursor cursor) {
        super.changeCursor(cursor);
        // Indexes are looked up again because a new cursor may order its columns differently. A
        // null cursor keeps the old indexes.
        if (cursor != null) {
            refreshCursorColumnIndexes(cursor);
        }
    }

    /**
     * Retrieves the column indices of the cursor corresponding to the metrics
     * of this cell view. Throws an exception when a metric column is missing.
     *
     * @param cursor The cursor
     */
    private void refreshCursorColumnIndexes(final Cursor cursor) {
        mCompetitionPhaseIdColumnIndex = cursor.getColumnIndex("competitionPhaseId");
        mCaptionColumnIndex = cursor.getColumnIndex("competitionPhaseCaption");
        mSportId = cursor.getColumnIndex("sportId");
        // A cursor missing any of the three columns throws IllegalArgumentException when it is
        // set, not later during binding.
        Preconditions.checkArgument(mCompetitionPhaseIdColumnIndex > -1, "Cursor must contain competitionPhaseId.");
        Preconditions.checkArgument(mCaptionColumnIndex > -1, "Cursor must contain competitionPhaseCaption.");
        Preconditions.checkArgument(mSportId > -1, "Cursor must contain mCompetitionPhaseSportId.");
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        /*
         * Recycle ViewHolder's items to optimize the view processing
         */
        final ViewHolder viewHolder = retrieveViewHolder(view);
        final String competitionPhaseCaption = cursor.getString(mCaptionColumnIndex);
        final Integer competitionPhaseId = cursor.getInt(mCompetitionPhaseIdColumnIndex);
        final GlobalSettingsManager globalSettings = GlobalSettingsManager.getInstance();
        // These settings hold the special event's competition phase id and caption colour; a null
        // id means no row is highlighted.
        final Integer favoriteSportId = globalSettings.getSpecialEventCompetitionPhaseId();
        final String favoriteSportCaptionColor = globalSettings.getSpecialEventCaptionColor();
        // Cells are recycled, so every bind resets the image and colour before the special row may
        // set them again.
        viewHolder.imageView.setVisibility(android.view.View.INVISIBLE);
        viewHolder.textView.setTextColor(view.getResources().getColor(R.color.solid_black));
        if (favoriteSportId != null && competitionPhaseId.equals(favoriteSportId)) {
            /* Display the favorite sport in color and with background image */
            view.requestLayout();
            final ImageLoader imageLoader = new ImageLoader(view);
            Bitmap anImage = imageLoader.getBitmap(globalSettings.getSpecialEventImageUrl());
            // Height the blurred image is scaled to. With the 50 dp fallback on a screen of
            // density 2.0 this is 100 px.
            int measuredHeight = view.getHeight();
            if (measuredHeight == 0) {
                // If view not yet laid out (when running for the first time), then we try the measured height
                measuredHeight = view.getMeasuredHeight();
                if (measuredHeight == 0) {
                    // And if still not set, we choose an arbitrary height
                    measuredHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, view
                            .getResources().getDisplayMetrics()));
                }
            }

            // A cached image is applied at once. Otherwise BitmapCallback fetches it and applies
            // it later with the same height.
            if (anImage != null) {
                processAndSetBitmap(anImage, viewHolder.imageView, measuredHeight);
            } else {
                BitmapCallback callback = new BitmapCallback(measuredHeight, viewHolder.imageView);
                imageLoader.loadImage(globalSettings.getSpecialEventImageUrl(), callback);
            }

            viewHolder.imageView.setVisibility(android.view.View.VISIBLE);
            // An empty colour keeps the black set above. Color.parseColor throws
            // IllegalArgumentException on a malformed value.
            if (favoriteSportCaptionColor != null && !TextUtils.isEmpty(favoriteSportCaptionColor)) {
                viewHolder.textView.setTextColor(Color.parseColor(favoriteSportCaptionColor));
            }
        }

        /*
         * Configure the textView content
         */
        viewHolder.textView.setText(competitionPhaseCaption);
    }

    /**
     * Scale and blur a bitmap and sets it as the image view content
     *
     * @param anImage     the bitmap
     * @param imageView   the image view
     * @param imageHeight foreshortened image height
     */

    private void processAndSetBitmap(Bitmap anImage, ImageView imageView, int imageHeight) {
        // MATRIX draws the bitmap at its own size from the top-left, so its size is set only by
        // the scaling here.
        Bitmap bitmap4ImageView = BitmapBlur.scaleAndBlur(anImage, imageHeight);
        imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap4ImageView));
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        // Inflated without a parent, so the root layout parameters of the layout are not applied.
        final View view = LayoutInflater.from(context).inflate(R.layout.default_cell, null);
        /*
         * Create ViewHolder for future recycling
         */
        saveViewHolder(view);
        return view;
    }

    /**
     * Save a view holder into a view.
     *
     * @param view The view that serves as container for the view holder
     * @return The created view holder
     */
    private ViewHolder saveViewHolder(final View view) {
        // The children are looked up once here, so binding needs no findViewById call.
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.textView = (TextView) view.findViewById(R.id.default_cell_text);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.special_event_image);
        /* Store the holder into the view */
        view.setTag(viewHolder);
        return viewHolder;
    }

    /**
     * Recover a view holder from a view.
     *
     * @param view The view containing the view holder
     * @return The recovered view holder
     */
    private ViewHolder retrieveViewHolder(final View view) {
        // Every view bound here comes from newView, which stored the holder as its tag.
        return (ViewHolder) view.getTag();
    }

    private static class ViewHolder {
        TextView textView;

        ImageView imageView;
    }

    /**
     * Holds the image view weakly so a pending download does not keep a discarded cell alive. A
     * cleared reference or a null bitmap skips the update.
     */
    private static class BitmapCallback extends AjaxCallback {

        private final WeakReference<ImageView> imageViewRef;
        private final int size;

        @Override
        public void callback(String url, Object object, AjaxStatus status) {
            onBitmapLoaded(url, (Bitmap) object, status);
        }

        public BitmapCallback(int size, ImageView imageView) {
            this.imageViewRef = new WeakReference<ImageView>(imageView);
            this.size = size;
        }

        public void onBitmapLoaded(String url, Bitmap bitmap, AjaxStatus status) {

            if (bitmap != null && imageViewRef != null && imageViewRef.get() != null) {
                setScaledBitmap(bitmap, imageViewRef.get(), size);
            }
        }

        private void setScaledBitmap(Bitmap anImage, ImageView imageView, int imageHeight) {
            Bitmap bitmap4ImageView = BitmapBlur.scaleAndBlur(anImage, imageHeight);
            imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), bitmap4ImageView));
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
    }
}
