package com.brabetor.android.screen.home;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.imagedownloder.ImageDownloadTask;
import com.brabetor.android.screen.MultipleSelectionsView;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.brabetor.android.screen.ui.model.SelectionBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of carousel used to manage matches adven
 */
public class CarouselAdapter extends CursorAdapter {

    View.OnClickListener mSelectionClicListener;
    View.OnClickListener mMatchClickListener;
    View.OnClickListener mLiveMatchClickListener;

    ScreenNavigator mActivity;
    private static final Integer CAROUSEL_ITEM_TYPE = 0;

    /**
     * Column positions are cached from the current cursor and must be re-read whenever the cursor
     * is replaced, or reads hit the wrong columns.
     */
    private int colomnMatchIdIndex;
    private int colomnMarketIdIndex;
    private int colomnMarketNbSelIndex;
    private int colomnSportIdIndex;
    private int colomnCompetitionPhaseIdIndex;
    private int colomnCompetitionPhaseCapIndex;
    private int colomnIsLiveIndex;
    private int colomnMatchCaptionIndex;
    private int colomnTitleIndex;

    private int colomnPhotoUrlIndex;
    private int colomnScoreCaptionIndex;

    final private SparseArray<Cursor> mSelectionsCursorMap = new SparseArray();

    /**
     * Object which manages an item which will containt carousel element, used by {@link CarouselGallery}
     *
     * @param activity screen on which carousel is bound
     * @param entry    current cursor item
     */
    public CarouselAdapter(ScreenNavigator activity, Cursor entry) {
        // With auto-requery off, the adapter does not requery on content changes; new data arrives
        // only through changeCursor.
        super(activity.getContext(), entry, false);

        mActivity = activity;
        mSelectionClicListener = new SelectionClickListener(this);
        mMatchClickListener = new MatchMarketsClickListener(this);
        mLiveMatchClickListener = new MatchClickListener(this);

        // With a null cursor every cached index stays 0 until changeCursor supplies a real one.
        if (entry != null) {
            refreshCursorIndex(entry);
        }
    }

    /**
     * A single view type means every recycled row has the same layout and always carries a
     * ViewHolder tag.
     */
    @Override
    public int getItemViewType(int position) {
        return CAROUSEL_ITEM_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * This moves the adapter's shared cursor, so position must be within the cursor's rows.
     */
    @Override
    public Object getItem(int position) {
        Cursor entry = getCursor();
        entry.moveToPosition(position);

        Integer matchId = entry.getInt(colomnMatchIdIndex);
        Integer sportId = entry.getInt(colomnSportIdIndex);
        Integer competitionPhaseId = entry.getInt(colomnCompetitionPhaseIdIndex);
        String competitionPhaseCaption = entry.getString(colomnCompetitionPhaseCapIndex);

        MatchBean matchBean = new MatchBean();
        matchBean.matchId = matchId;
        matchBean.sportId = sportId;
        matchBean.competitionPhaseId = competitionPhaseId;
        matchBean.matchCaption = competitionPhaseCaption;

        return matchBean;
    }

    /**
     * The item id is the match id widened to long, so it follows the match rather than its
     * position.
     */
    @Override
    public long getItemId(int position) {
        Cursor entry = getCursor();
        entry.moveToPosition(position);

        Integer matchId = entry.getInt(colomnMatchIdIndex);

        return matchId.intValue();
    }

    /**
     * Create a new view for the carousel
     */
    @Override
    public View newView(Context context, Cursor entry, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rowView = layoutInflater.inflate(R.layout.home_screen_carousel_element, null);

        // The holder and the three click listeners are attached once here; bindView only rebinds
        // data.
        CarouselAdapter.ViewHolder viewHolder = saveViewHolder(rowView);
        viewHolder.selections.setSelectionOnClickListener(mSelectionClicListener);
        viewHolder.selections.setMatchOnClickListener(mMatchClickListener);
        viewHolder.selections.setLiveMatchOnClickListener(mLiveMatchClickListener);

        return rowView;
    }

    /**
     * rowView is saved using a preconfigured layout to avoid click to refind everytime all item (see {@link CarouselAdapter#bindView} or next method {@link CarouselAdapter#retrieveViewHolder(View)})
     *
     * @param view view on which we want to save component for a futur usage
     */
    private ViewHolder saveViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.imageLayout = (RelativeLayout) view.findViewById(R.id.home_screen_carousel_element_image_layout);
        viewHolder.image = (ImageView) view.findViewById(R.id.home_screen_carousel_element_image);
        viewHolder.team1Title = (TextView) view.findViewById(R.id.home_screen_carousel_element_title_team1);
        viewHolder.scoreTitle = (TextView) view.findViewById(R.id.home_screen_carousel_element_title_score);
        viewHolder.team2Title = (TextView) view.findViewById(R.id.home_screen_carousel_element_title_team2);
        viewHolder.upTitle = (TextView) view.findViewById(R.id.home_screen_carousel_element_title_up);
        viewHolder.downTitle = (TextView) view.findViewById(R.id.home_screen_carousel_element_title_down);
        viewHolder.selections = (MultipleSelectionsView) view.findViewById(R.id.home_screen_carousel_element_selections);

        // A layout missing any of these views fails here, with the missing id in the message,
        // instead of later in bindView.
        checkNotNull(viewHolder.imageLayout, "home_screen_carousel_element_image_layout");
        checkNotNull(viewHolder.image, "home_screen_carousel_element_image");
        checkNotNull(viewHolder.team1Title, "home_screen_carousel_element_title_team1");
        checkNotNull(viewHolder.scoreTitle, "home_screen_carousel_element_title_score");
        checkNotNull(viewHolder.team2Title, "home_screen_carousel_element_title_team2");
        checkNotNull(viewHolder.upTitle, "home_screen_carousel_element_title_up");
        checkNotNull(viewHolder.downTitle, "home_screen_carousel_element_title_down");
        checkNotNull(viewHolder.selections, "home_screen_carousel_element_selections");

        // retrieveViewHolder relies on this tag, so every view passed to bindView must come from
        // newView.
        view.setTag(viewHolder);

        return viewHolder;
    }

    /**
     * grouped object stored in order to optimize loading
     *
     * @param view layout view on which a stored object is associated
     * @return a grouped object of View
     */
    private ViewHolder retrieveViewHolder(View view) {
        return (ViewHolder) view.getTag();
    }

    /**
     * For 2 selections the selection1* and selection3* columns are read and selection2* is
     * skipped. Counts above 3 return an empty list, and counts below 1 are rejected.
     */
    private List<SelectionBean> formatSelectionListFromCursor(Cursor entry, int nbSelection) {

        checkArgument(nbSelection > 0, "NbSelection must be 0 or greater than 0 value is %s", nbSelection);

        List<SelectionBean> selectionCaptionList = new ArrayList<SelectionBean>();

        switch (nbSelection) {

            case 1:
                selectionCaptionList.add(readSelectionFromCursorForPosition(entry, 1));
                break;
            case 2:
                selectionCaptionList.add(readSelectionFromCursorForPosition(entry, 1));
                selectionCaptionList.add(readSelectionFromCursorForPosition(entry, 3));
                break;
            case 3:
                selectionCaptionList.add(readSelectionFromCursorForPosition(entry, 1));
                selectionCaptionList.add(readSelectionFromCursorForPosition(entry, 2));
                selectionCaptionList.add(readSelectionFromCursorForPosition(entry, 3));
                break;
            default:
                break;
        }
        return selectionCaptionList;
    }

    /**
     * Position picks the column group, e.g. 3 reads selection3Id, selection3Caption,
     * selection3OddValue and selection3Odd. A negative selection id throws
     * IllegalArgumentException.
     */
    private SelectionBean readSelectionFromCursorForPosition(Cursor overview, int position) {

        Preconditions.checkNotNull(overview, "Cursor cannot be null at this stage");
        Preconditions.checkArgument(position > 0, "SelectionPosition cannot be 0");
        Preconditions.checkArgument(position < 4, " SelectionPosition cannot be greater than 3, on 3 is supported");

        int selectionId = overview.getInt(overview.getColumnIndex(String.format("selection%sId", position)));
        checkArgument(selectionId >= 0, "SelectionId must be greater than 0");

        SelectionBean selectionBean = new SelectionBean();
        selectionBean.selectionId = selectionId;
        selectionBean.selectionCaption = overview.getString(overview.getColumnIndex(String.format("selection%sCaption", position)));
        selectionBean.selectionOddValue = overview.getFloat(overview.getColumnIndex(String.format("selection%sOddValue", position)));
        selectionBean.selectionOdd = overview.getString(overview.getColumnIndex(String.format("selection%sOdd", position)));
        Logger.i("Data Selection", "selection %s", selectionBean.toString());
        return selectionBean;
    }


    /**
     * Method in charge of downloading an image found at url, and able to bind in appropriate imageview<br />
     * This method create a download task and start the task.
     *
     * @param imageLayout layout on which the image is posted
     * @param image       image view on which the download image shall be placed
     * @param url         url of our external source
     */
    private void download(RelativeLayout imageLayout, ImageView image, String url) {
        // The task is kept as the image view's tag, separate from the row's ViewHolder tag, so a
        // recycled row can find and cancel its earlier download.
        if (cancelPotentialDownload(image, url)) {
            ImageDownloadTask imageDownloadTask = new ImageDownloadTask(imageLayout, url);
            image.setTag(imageDownloadTask);
            imageDownloadTask.start();
        }
    }

    /**
     * Cancel an image download task which is already in IO, or this download task is the same as our, or if the image view contained image doenloaded is ok with new url we want to download
     *
     * @param image view on which image shall be downloaded
     * @param url   url which has been statup
     * @return true of image is associated with the last image in url so in order to not reload one image already loaded, otherwise false
     */
    private boolean cancelPotentialDownload(ImageView image, String url) {
        // The image tag is expected to be null or an ImageDownloadTask; any other tag would throw
        // ClassCastException here.
        ImageDownloadTask imageDownloadTask = (ImageDownloadTask) image.getTag();

        if (imageDownloadTask != null) {
            String currentDownloadTaskUrl = imageDownloadTask.getUrl();

            // A task with a null URL counts as different and is cancelled. Example: a recycled row
            // loading URL A and now bound to URL B cancels A and starts B. Bound again to A, it
            // keeps the existing task and starts nothing.
            if (currentDownloadTaskUrl == null || !currentDownloadTaskUrl.equals(url)) {
                imageDownloadTask.cancel(true);

            } else {
                // The same URL is already being downloaded.
                return false;
            }
        }

        return true;
    }

    public SparseArray<Cursor> getSelectionsCursorMap() {
        return mSelectionsCursorMap;
    }

    @Override
    public void changeCursor(Cursor cursor) {

        super.changeCursor(cursor);

        // A new cursor may order its columns differently, so indexes are re-read. A null cursor
        // keeps the old ones because there are no rows to bind.
        if (cursor != null) {
            refreshCursorIndex(cursor);
        }
    }

    /**
     * Only the first five columns are required. isLive, matchCaption, liveCaption, title, photoUrl
     * and marketNbSelections may come back as -1 and are not checked here.
     */
    private void refreshCursorIndex(Cursor entry) {
        colomnMatchIdIndex = entry.getColumnIndex("matchId");
        colomnMarketIdIndex = entry.getColumnIndex("marketId");
        colomnSportIdIndex = entry.getColumnIndex("sportType");
        colomnCompetitionPhaseIdIndex = entry.getColumnIndex("competitionPhaseId");
        colomnCompetitionPhaseCapIndex = entry.getColumnIndex("competitionPhaseCaption");
        colomnIsLiveIndex = entry.getColumnIndex("isLive");
        colomnMatchCaptionIndex = entry.getColumnIndex("matchCaption");
        colomnScoreCaptionIndex = entry.getColumnIndex("liveCaption");
        colomnTitleIndex = entry.getColumnIndex("title");
        colomnPhotoUrlIndex = entry.getColumnIndex("photoUrl");
        colomnMarketNbSelIndex = entry.getColumnIndex("marketNbSelections");
        checkArgument(colomnMatchIdIndex > -1, "Cursor must contain matchtId.");
        checkArgument(colomnMarketIdIndex > -1, "Cursor must contain marketId.");
        checkArgument(colomnSportIdIndex > -1, "Cursor must contain sportId.");
        checkArgument(colomnCompetitionPhaseIdIndex > -1, "Cursor must contain pahseId.");
        checkArgument(colomnCompetitionPhaseCapIndex > -1, "Cursor must contain pahseCaption.");
    }


    /**
     * Bind a cursor entry on view given
     *
     * @param rowView view on which it should be bound
     * @param context current application context
     * @param entry   cursor entry which contains information to bind on input view
     */
    @Override
    public void bindView(View rowView, Context context, Cursor entry) {

        Integer matchId = entry.getInt(colomnMatchIdIndex);
        Integer sportId = entry.getInt(colomnSportIdIndex);
        Integer marketId = entry.getInt(colomnMarketIdIndex);
        Integer competitionPhaseId = entry.getInt(colomnCompetitionPhaseIdIndex);
        String competitionPhaseCaption = entry.getString(colomnCompetitionPhaseCapIndex);
        // Any non-zero isLive value counts as live.
        boolean isLive = entry.getInt(colomnIsLiveIndex) == 0 ? false : true;
        String matchCaption = isLive ? entry.getString(colomnMatchCaptionIndex) : "";
        // Live rows show the live caption as the score; other rows show the title instead.
        String customScoreCaption = isLive ? entry.getString(colomnScoreCaptionIndex) : entry.getString(colomnTitleIndex);
        // Example: "Team A - Team B" splits into two names. "A - B - C" gives three parts, and a
        // null caption gives none; both fall back to the up and down titles.
        String[] teamitems = matchCaption != null ? matchCaption.split(" - ") : new String[]{};
        // Retrieve the number of selection avaible
        int marketNbSelections = entry.getInt(colomnMarketNbSelIndex);
        Logger.i("Carousel Adapter ", "Market Nb Selection is %s", marketNbSelections);
        List<SelectionBean> selections = new ArrayList<SelectionBean>();
        // A count of zero or less skips formatSelectionListFromCursor, whose precondition rejects
        // values under 1, and binds an empty list.
        if (marketNbSelections > 0) {
            selections = formatSelectionListFromCursor(entry, marketNbSelections);
        }

        ViewHolder viewHolder = retrieveViewHolder(rowView);

        download(viewHolder.imageLayout, viewHolder.image, entry.getString(colomnPhotoUrlIndex));
        // Every branch sets the visibility of all title views because rows are recycled. A row
        // reused from a live match must hide its team titles.
        if (isLive) {
            if (teamitems.length == 2) {
                viewHolder.upTitle.setVisibility(View.GONE);
                viewHolder.downTitle.setVisibility(View.GONE);
                viewHolder.team1Title.setText(teamitems[0]);
                viewHolder.team1Title.setVisibility(View.VISIBLE);
                viewHolder.team2Title.setText(teamitems[1]);
                viewHolder.team2Title.setVisibility(View.VISIBLE);
                viewHolder.scoreTitle.setText(customScoreCaption);
                // Captions of 10 or more characters use 11sp and shorter ones 18sp. Example: "2 -
                // 1" (5 characters) is shown at 18sp.
                viewHolder.scoreTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (customScoreCaption != null && customScoreCaption.length() >= 10) ? 11 : 18);
                viewHolder.scoreTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.team1Title.setVisibility(View.GONE);
                viewHolder.scoreTitle.setVisibility(View.GONE);
                viewHolder.team2Title.setVisibility(View.GONE);
                viewHolder.upTitle.setText(matchCaption);
                viewHolder.upTitle.setVisibility(View.VISIBLE);
                viewHolder.downTitle.setText(customScoreCaption);
                viewHolder.downTitle.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.team1Title.setVisibility(View.GONE);
            viewHolder.scoreTitle.setVisibility(View.GONE);
            viewHolder.team2Title.setVisibility(View.GONE);
            viewHolder.upTitle.setVisibility(View.GONE);
            viewHolder.downTitle.setText(customScoreCaption);
            viewHolder.downTitle.setVisibility(View.VISIBLE);
        }
        viewHolder.selections.bind(marketId, matchId, sportId, competitionPhaseId, competitionPhaseCaption, isLive, selections, "", GlobalSettingsManager.isBrabetorVersion());
    }


    /**
     * Simple grouped object to manage each components
     * of carousel items
     */
    private static class ViewHolder {
        RelativeLayout imageLayout;
        ImageView image;
        TextView team1Title;
        TextView scoreTitle;
        TextView team2Title;
        TextView upTitle;
        TextView downTitle;
        MultipleSelectionsView selections;
    }

}
