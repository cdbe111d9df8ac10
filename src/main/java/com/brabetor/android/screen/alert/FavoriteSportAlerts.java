/*
 * Lists the favorite matches of one sport in an expandable list and keeps it up to date from
 * user-alert data. The sport id comes from the intent extra "sporId" or, after recreation, from
 * the saved state. onResume loads the matches, sets the sport title and icon, hands the list to
 * the adapter, registers this activity with UserAlertManager and MobileAlertsManager, and starts
 * alert updates. onPause stops and unregisters in the same spirit, and onDestroy resets the alert
 * manager. The callbacks rebuild or redraw the adapter.
 */
package com.brabetor.android.screen.alert;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.alerts.adapter.AdvancedEventListAdapter;
import com.brabetor.android.alerts.request.MobileAlertsManager;
import com.brabetor.android.alerts.request.MobileAlertsManager.FailureCallback;
import com.brabetor.android.alerts.useralert.UserAlertManager;
import com.brabetor.android.alerts.useralert.UserAlertManager.UserAlertListener;
import com.brabetor.android.favorites.authentication.FavoriteMatch;
import com.brabetor.android.favorites.authentication.FavoriteMatchesManager;
import com.brabetor.android.model.ModelConstants;
import com.brabetor.android.screen.GenericActivity;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.util.List;

public class FavoriteSportAlerts extends GenericActivity implements UserAlertListener, FailureCallback {

    private static final String LOG_TAG = FavoriteSportAlerts.class.getSimpleName();

    private ExpandableListView expandableList;

    private AdvancedEventListAdapter adapter;

    private ActionBar.Action homeAction;

    /**
     * Stays 0 when neither saved state nor the intent provides an id.
     */
    private int sportId;
    
    private FavoriteMatchesManager favoritesManager;

    private UserAlertManager alertsManager;

    private MobileAlertsManager alertDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_sport_event_screen);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        favoritesManager = FavoriteMatchesManager.getInstance(this);
        // The account action shows the user's balance. BackAction becomes the home action on the
        // action bar.
        mAccountAction = new AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        homeAction = new BackAction(this);
        mActionBar.setHomeAction(homeAction);
        mActionBar.setIcon(getResources().getDrawable(R.drawable.icon_alerte));
        alertsManager = UserAlertManager.getInstance();
        // The id is read once and then removed from the intent. When the key is absent, sportId
        // comes from the saved state, or stays 0.
        if (savedInstanceState != null) {
            sportId = savedInstanceState.getInt("sporId", 0);
        }
        if (getIntent().hasExtra("sporId")) {
            sportId = getIntent().getExtras().getInt("sporId");
            // Removing the extra means a later recreation, which keeps the same intent, uses the
            // saved-state value instead of reading the old extra again.
            getIntent().removeExtra("sporId");
            
        }

        expandableList = (ExpandableListView) findViewById(R.id.alert_exp_list);

        adapter = new AdvancedEventListAdapter(this, expandableList);
        expandableList.setAdapter(adapter);
        expandableList.setHeaderDividersEnabled(false);

        // Together with the disabled header dividers, this removes all visible dividers from the
        // list.
        expandableList.setDividerHeight(0);

        alertDataManager = MobileAlertsManager.getInstance();

    }

    

    @Override
    protected void onResume() {
        super.onResume();
        TextView sportTitle = (TextView) findViewById(R.id.sport_title);
        ImageView sportIcon = (ImageView) findViewById(R.id.sport_icon);
        // Queried again on every resume, so changes made while paused show up. The result may be
        // null.
        List<FavoriteMatch> items = favoritesManager.getMatchesBySportId(sportId);
        
        Log.d(LOG_TAG, "items == null :" + (items == null));

        // finish() does not return from this method, so setGroupList, listener registration and
        // start below still run, with items null.
        if (items == null) {
            finish();
        } else {
            // Medium-resolution icon for the current sport id. The title is the sport type from
            // the favorites manager.
            Drawable d = ModelConstants.Sport.iconDrawable(
                    sportId, ModelConstants.Resolution.MEDIUM, this);
            String title = favoritesManager.getSportType(sportId);
            sportTitle.setText(title);
            sportIcon.setImageDrawable(d);

        }
        adapter.setGroupList(items);
        // These registrations are undone in onPause, so callbacks reach this activity only while
        // it is resumed.
        alertsManager.addListener(this);

        alertDataManager.setCallback(this);
        alertsManager.start();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads, so the id survives recreation after the
        // extra has been removed.
        outState.putInt("sporId", sportId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates, then removes this listener and clears the failure callback set in
        // onResume.
        alertsManager.stop();
        alertsManager.removeListener(this);
        alertDataManager.clearCallback();
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset happens on destroy, after onPause has already stopped the manager.
        alertsManager.reset();
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.brabetor.android.alerts.useralert.UserAlertManager.UserAlertListener#onUserAlerteDataChanged()
     */
    @Override
    public void onUserAlerteDataChanged() {

        if (null != adapter) {
            // Redraws the current groups so that alert state changes appear without rebuilding the
            // list.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.brabetor.android.alerts.useralert.UserAlertManager.UserAlertListener#onFavoriteMatchDataChanged(java.util.List)
     */
    @Override
    public void onFavoriteMatchDataChanged(List<FavoriteMatch> items) {
        // The items argument is not used. The list is read again from the favorites manager for
        // this screen's sport id.
        List<FavoriteMatch> list = FavoriteMatchesManager.getInstance(this).getMatchesBySportId(
                sportId);

        if (null != adapter) {
            adapter.setGroupList(list);
        }

    }

    @Override
    public void onRequestFailOrTimeOut() {

        // On a failure or timeout the list is only redrawn with the data it already has.
        if (null != adapter) {
            Logger.i(LOG_TAG, "Notify DataSetChange FavoritAlert Timout or fail ");
            adapter.notifyDataSetChanged();
        }
    }
}
