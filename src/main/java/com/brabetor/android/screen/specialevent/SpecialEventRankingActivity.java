/*
 * Shows the ranking of the configured special event as a live list fed by a continuous query.
 * onCreate sets up the list with a status footer and an expanding footer, attaches
 * RankingBaseAdapter and, when a special event id is set, creates a RankingSyncController that
 * reports back through the ContinuousQueryCallback methods. The query runs between onResume and
 * onPause, while the action bar spinner is shown. Data callbacks map the cursor into RankingBean
 * rows for the adapter; no-data, in-sync and timeout callbacks post runnables that update the
 * footer or hide the spinner on the UI thread.
 */
package com.brabetor.android.screen.specialevent;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.brabetor.android.R;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.specialevent.ranking.RankingCursorMapper;
import com.brabetor.android.screen.specialevent.ranking.RankingSyncController;
import com.brabetor.android.screen.ui.BetterListView;
import com.brabetor.android.screen.ui.model.RankingBean;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SpecialEventRankingActivity extends GenericActivity implements ContinuousQueryCallback {
	private static final String TAG = SpecialEventRankingActivity.class.getSimpleName();
	private BetterListView rankingListView;
    private RankingBaseAdapter rankingAdapter;
    private ExpandableListFooterView expandableFooterView;
    private View continuousQueryFooterView;
    /**
     * Package-visible so NoDataRunnable can show it with the no-data message.
     */
    ContinuousQueryView continuousQueryView;
    private RankingSyncController continuousQuery;
    /**
     * Static and replaced with a new counter at zero on every onResume; the in-sync and timeout
     * callbacks increment it before checking it.
     */
    private static AtomicInteger syncCounter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.special_event_ranking_screen);
		 mActionBar = (ActionBar) findViewById(R.id.actionbar);
		 mAccountAction = new AccountAction(getUserBalance(), this);
		 mActionBar.addAction(mAccountAction);
		 
		 //Initialize the list view
		LayoutInflater inflater = LayoutInflater.from(this);
		rankingListView = (BetterListView) findViewById(R.id.ranking_ist_view_content);
		
		// Status footer starts with the in-progress message; it is added not selectable, and both
		// footers are attached before setAdapter.
		continuousQueryFooterView = inflater.inflate(R.layout.custom_continiousquery_block, null);
		continuousQueryView = (ContinuousQueryView) continuousQueryFooterView.findViewById(R.id.continuousquery);
		continuousQueryView.updateBlock(getContinuousQueryInProgressMessage(),true,0);
		rankingListView.addFooterView(continuousQueryFooterView, null, false);
		
		expandableFooterView = new ExpandableListFooterView(this);
        rankingListView.addFooterView(expandableFooterView);
        
		rankingAdapter = new RankingBaseAdapter(this);
		rankingListView.setAdapter(rankingAdapter);

		//Set the continuous query controller
		Integer highlightedEventId = GlobalSettingsManager.getInstance().getSpecialEventId();
		// Without a special event id no controller is created, so onResume and onPause skip start
		// and stop and the footer keeps its in-progress message.
		if (highlightedEventId != null){
		continuousQuery = new RankingSyncController(0, highlightedEventId);
        continuousQuery.setListener(this);
        Logger.i(TAG, "The highlitedEventId for the ranking screen is %s", highlightedEventId);
        	
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reset before start so counts from an earlier resume do not carry over.
		syncCounter = new AtomicInteger(0);
        setProgressBarInActionBar(true);
		if(continuousQuery != null){
			continuousQuery.start();
		}
	}
	
	@Override
	protected void onPause() {
     super.onPause();
     setProgressBarInActionBar(false);
     if(continuousQuery != null){
    	 continuousQuery.stop();
     }
	}
	
	@Override
	protected void onStop() {
     super.onStop();
	}
	
	@Override
	protected void onDestroy() {
     super.onDestroy();
	}

	@Override
	public void onDataChanged(int queryId, ContinuousQueryController controller,
			Cursor cursor) {
		// A null or empty cursor changes nothing, so rows already shown stay; otherwise the status
		// footer is hidden and notifyDataSetChanged makes the list re-read the new rows.
		if(cursor!= null && cursor.getCount()>0){
			Logger.i(TAG, "The ranking continiousQuery come and count is %s", cursor.getCount());
			continuousQueryView.setVisibility(View.GONE);
			List<RankingBean> rankingRows = RankingCursorMapper.toRankingRows(cursor);
			rankingAdapter.setRankingListBean(rankingRows);
			rankingAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onSyncStatusChanged(int queryId,
			ContinuousQueryController controller,
			ContinuousQueryController.SyncStatus syncStatus) {
		// Only IN_SYNC counts; since the counter starts at zero after resume and is incremented
		// first, the first IN_SYNC already passes the check and hides the spinner.
		if (syncStatus == ContinuousQueryController.SyncStatus.IN_SYNC) {
	        syncCounter.incrementAndGet();	        
		
	        if (syncCounter.intValue() >= 1) {
	            runOnUiThread(new SyncHideProgressRunnable(this));
	        }
	    }
	}

	@Override
	public void onNoData(int queryId) {
		// Posted to the UI thread because the footer view is changed by NoDataRunnable.
		runOnUiThread(new NoDataRunnable(this));
	}
	
	@Override
    public void continuousQueryDidTimeOut(int queryId) {
        // Shares the counter with onSyncStatusChanged, so either the first sync or the first
        // timeout after resume hides the spinner.
        syncCounter.incrementAndGet();

        if (syncCounter.intValue() >= 1) {
            runOnUiThread(new TimeoutHideProgressRunnable(this));
        }

    }
}
