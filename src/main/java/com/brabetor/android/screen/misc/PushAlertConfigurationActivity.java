/*
 * Lets the user switch push notifications on or off and see alerts on bets and on favorite sports
 * as two sections of an expandable list, under a header that holds the toggle. onCreate reads the
 * GCM registration state and uses it to set the toggle, the list's clickability and both section
 * adapters. It also registers a local receiver for authentication updates. onResume reloads the
 * sport items from FavoriteMatchesManager and starts UserAlertManager with this activity as
 * listener; onPause stops it and drops the listener and the MobileAlertsManager callback.
 * Data-change callbacks refresh the section adapters, and a request failure or timeout just
 * redraws the list.
 */
package com.brabetor.android.screen.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.alerts.adapter.BetsAlertsListAdapter;
import com.brabetor.android.alerts.adapter.SportAlertsListAdapter;
import com.brabetor.android.alerts.request.MobileAlertsManager;
import com.brabetor.android.alerts.useralert.UserAlertManager;
import com.brabetor.android.favorites.authentication.FavoriteMatch;
import com.brabetor.android.favorites.authentication.FavoriteMatchesManager;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.alert.FavoriteSportAlerts;
import com.google.android.gcm.GCMRegistrar;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PushAlertConfigurationActivity extends GenericExpandableListActivity implements UserAlertManager.UserAlertListener, MobileAlertsManager.FailureCallback {

    static final String         TAG = PushAlertConfigurationActivity.class.getSimpleName();
    AdvancedExpandableListAdapter adapter;

    /**
     * eventsAlertsSection wraps the bets-alert adapter and betsAlertsSection the sport-alert
     * adapter. The casts in onResume and the callbacks depend on this pairing and fail if the two
     * are exchanged.
     */
    ExpandableGroup         eventsAlertsSection;
    ExpandableGroup         betsAlertsSection;
    private CheckBox notificationsToggle;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private BroadcastReceiver authReceiver;
    UserAlertManager alertsManager;
    private MobileAlertsManager alertsDataManager;

    final List<ExpandableGroup> sections = new ArrayList<ExpandableGroup>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.push_alert_configuration_screen);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);

        mActionBar.setIcon(getResources().getDrawable(R.drawable.icon_alerte));
        alertsManager = UserAlertManager.getInstance();
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = getSharedPreferences("BetclicNotificationsSharedPreferences", 0);
        // The registration state read once at creation drives the toggle, whether the list is
        // clickable and focusable, and both section adapters.
        final Boolean  registered = GCMRegistrar.isRegistered(this);
        alertsDataManager = MobileAlertsManager.getInstance();
        preferencesEditor = preferences.edit();
        View topView = layoutInflater.inflate(R.layout.push_alert_configuration_screen_header, null);
        notificationsToggle = (CheckBox) topView.findViewById(R.id.push_alert_configuration_screen_notifications_toggle_button);
        listView = (ExpandableListView) findViewById(R.id.alerts_screen_expandablelist);
        listView.setGroupIndicator(null);
        // The checked state is set before the change listener is attached, so this initial value
        // does not fire PushAlertCheckedListener.
        notificationsToggle.setChecked(registered);
        listView.setClickable(registered);
        listView.setSelected(registered);
        listView.setFocusable(registered);
        notificationsToggle.setOnCheckedChangeListener(new PushAlertCheckedListener(this));
        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        listView.addHeaderView(topView);
        View footerView = layoutInflater.inflate(R.layout.push_alert_configuration_screen_footer, null);
        listView.addFooterView(footerView);
        listView.setOnGroupClickListener(new PushAlertGroupClickListener(this));
        adapter = new AdvancedExpandableListAdapter(this, listView);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        listView.setOnChildClickListener(new PushAlertChildClickListener(this));
        final Resources resources = this.getResources();
        BetsAlertsListAdapter bets_adapter = new BetsAlertsListAdapter(this, registered);
        eventsAlertsSection = new ExpandableGroup("eventsAlerts", 4,
                resources.getString(R.string.alert_page_alert_on_your_bets_title_section),
                bets_adapter, true);
        eventsAlertsSection.setVisible(false);
        sections.add(eventsAlertsSection);
        SportAlertsListAdapter sports_adapter = new SportAlertsListAdapter(this, registered);
        betsAlertsSection = new ExpandableGroup("betsAlerts", 4,
                resources.getString(R.string.alert_page_alert_on_your_favorites_title_section),
                sports_adapter, true);
        betsAlertsSection.setVisible(false);
        sections.add(betsAlertsSection);
        // Both sections are still hidden at this point; onResume calls setGroupList again after
        // refreshing the sport items.
        adapter.setGroupList(sections, true);
        authReceiver = new PushAlertAuthReceiver(this);
        // The receiver is registered in onCreate and removed in onDestroy, so authentication
        // updates arrive even while the screen is paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(authReceiver,
            new IntentFilter("com.brabetor.android.authentication.IntentAuthenticationUpdate"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveListPosition();
        alertsManager.stop();
        alertsManager.removeListener(this);
        alertsDataManager.clearCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restoreListPosition();
        // The sport items are reloaded on every resume so favorites changed on other screens show
        // up.
        SportAlertsListAdapter sportadapter = (SportAlertsListAdapter) betsAlertsSection
                .getAdapter();
        sportadapter.setSportItems(FavoriteMatchesManager.getInstance((Context) this).getSports());
        sportadapter.notifyDataSetChanged();
        // The listener and failure callback are attached before start, so early results and
        // failures reach this screen.
        alertsManager.addListener(this);
        alertsDataManager.setCallback(this);
        alertsManager.start();
        adapter.setGroupList(sections, true);
    }

    final void openSportAlerts(int sportId) {
        Intent intent = new Intent(this, FavoriteSportAlerts.class);
        // The extra key is "sporId" exactly as spelled; the receiving screen must read the same
        // key.
        intent.putExtra("sporId", sportId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(authReceiver);
        // Resets the shared alert manager once this screen is gone, after the receiver has been
        // removed.
        alertsManager.reset();
        sections.clear();
        this.eventsAlertsSection = null;
        this.betsAlertsSection = null;
    }

    @Override
    public void onUserAlerteDataChanged() {
        Logger.d(TAG, "onUserAlerteDataChanged has been called ... ");
        ((BetsAlertsListAdapter)eventsAlertsSection.getAdapter()).notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFavoriteMatchDataChanged(List<FavoriteMatch> favoriteMatches) {
        Logger.d(TAG, "onFavoriteMatchDataChanged with "+ favoriteMatches);
        SportAlertsListAdapter sportadapter = (SportAlertsListAdapter) betsAlertsSection .getAdapter();
        // The list passed in is only logged; the sport items are reloaded from
        // FavoriteMatchesManager instead.
        sportadapter.setSportItems(FavoriteMatchesManager.getInstance((Context) this).getSports());
        sportadapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailOrTimeOut() {
        // Guards against a failure callback arriving when the adapter is null.
        if(null != adapter){
            adapter.notifyDataSetChanged();
        }
    }
}
