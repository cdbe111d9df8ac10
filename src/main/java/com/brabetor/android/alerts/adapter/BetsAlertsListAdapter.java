/*
 * Binds one row of bet notification settings that cannot itself be clicked. A default-setting
 * checkbox takes its state from private shared preferences. When no value is stored yet, it falls
 * back to whether the device is registered with GCM. A live-start checkbox appears only while a
 * user id is present, and its state is read from UserAlertManager under the contestant-free -1/-1
 * key. isNotificationActivated decides whether both checkboxes are enabled, and it is read only
 * when getView runs.
 */
package com.brabetor.android.alerts.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brabetor.android.R;
import com.brabetor.android.alerts.useralert.UserAlertManager;
import com.brabetor.android.authentication.AuthenticationManager;
import com.google.android.gcm.GCMRegistrar;

/**
 * Bet alerts list adapter.
 */
public class BetsAlertsListAdapter extends BaseAdapter {

    /** The Constant SHARED_PREFERENCES_NAME. */
    public static final String SHARED_PREFERENCES_NAME = "BetclicNotificationsSharedPreferences";

    /** The Constant SHARED_PREFERENCES_DEFAULT_SETTING_KEY. */
    public static final String SHARED_PREFERENCES_DEFAULT_SETTING_KEY = "defaultSetting";

    /** The Constant CONTESTANT_EXTERNAL_ID. The bet alert not related to specific contestantExternalId. */
    private static final int CONTESTANT_EXTERNAL_ID = -1;

    /** The Constant CONTESTANT_TYPE_ID. The bet alert not related to specific contestantTypeId. */
    private static final int CONTESTANT_TYPE_ID = -1;

    /** The is notification activated. */
    private boolean isNotificationActivated;

    /**
     * Constructor.
     * 
     * @param isNotificationActivated is notification activated
     */
    public BetsAlertsListAdapter(final Context aContext, final boolean isNotificationActivated) {

        // Read only in getView, where it enables or disables both checkboxes.
        this.isNotificationActivated = isNotificationActivated;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ListAdapter#areAllItemsEnabled()
     */
    @Override
    public boolean areAllItemsEnabled() {

        // Returning false here and in isEnabled makes the row itself unselectable, while the
        // checkboxes inside it still take their own taps.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ListAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(final int position) {

        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {

        // There is always exactly one row, so getView is only asked for position 0 and ignores the
        // position it gets.
        return 1;
    }

    /**
     * Sets the notification activated.
     * 
     * @param isNotificationActivated is notification activated
     */
    public void setNotificationActivated(final boolean isNotificationActivated) {

        // Nothing is redrawn here; the new value shows the next time getView binds the row.
        this.isNotificationActivated = isNotificationActivated;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {

        // Do nothing
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {

        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int aPosition, final View aConvertView, final ViewGroup aViewGroup) {

        View view = aConvertView;

        final Context context = aViewGroup.getContext().getApplicationContext();
        final LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.alert_screen_bet_cell, null);
        }
        final SharedPreferences sharedPreferences =
                        context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Once a value is stored, it wins. Until then, a device registered with GCM shows the box
        // checked and an unregistered one shows it unchecked.
        final Boolean currentDefaultSettings =
                        sharedPreferences.getBoolean(SHARED_PREFERENCES_DEFAULT_SETTING_KEY,
                                        GCMRegistrar.isRegistered(context));
        final CheckBox alertCheckButton =
                        (CheckBox) view.findViewById(R.id.match_result_alert_default_toggle_button);
        // With notifications off, the box is disabled but still shows the stored setting.
        alertCheckButton.setEnabled(isNotificationActivated);
        alertCheckButton.setChecked(currentDefaultSettings);
        alertCheckButton.setOnCheckedChangeListener(new DefaultSettingCheckListener(this, editor));

        final RelativeLayout liveContainer =
                        (RelativeLayout) view.findViewById(R.id.live_start_container);

        // With no signed-in user, the whole live-start section is hidden and the alert lookup
        // below is skipped.
        if (AuthenticationManager.getInstance().getUserId() == null) {
            liveContainer.setVisibility(View.GONE);
        } else {
            liveContainer.setVisibility(View.VISIBLE);
            final CheckBox liveStart = (CheckBox) view.findViewById(R.id.live_start);
            liveStart.setEnabled(isNotificationActivated);
            liveStart.setVisibility(View.VISIBLE);
            final ProgressBar liveStartPB =
                            (ProgressBar) view.findViewById(R.id.live_start_progress);
            // The progress bar is hidden on every bind, so a recycled row never starts with a
            // spinner showing.
            liveStartPB.setVisibility(View.GONE);
            // Both ids are -1, so the lookup key is "-1+-1", the entry for the bet alert not tied
            // to any contestant.
            final boolean isLiveBetStartActivated =
                            UserAlertManager.getInstance().isLiveStartActivated(
                                            CONTESTANT_EXTERNAL_ID, CONTESTANT_TYPE_ID);

            // Detaching first keeps setChecked from firing a listener left from an earlier bind of
            // this recycled view.
            liveStart.setOnCheckedChangeListener(null);
            liveStart.setChecked(isLiveBetStartActivated);
            // Attached only after the state is restored, so it reacts to the user's toggles and
            // not to the bind itself.
            liveStart.setOnCheckedChangeListener(new LiveStartAlertCheckListener(this, liveStartPB));
        }

        return view;
    }
}
