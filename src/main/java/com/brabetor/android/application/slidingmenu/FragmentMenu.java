/*
 * Drives a sliding side menu: a header of fixed rows (pending and settled bets, language,
 * messages, promotions, alerts, others and an optional special-event block) sits above an
 * expandable list whose groups are the events from FavoriteEventsManager followed by the
 * competitions from TopCompetitionsManager. onCreateView builds the views, onActivityCreated
 * creates the receivers and takes the manager singletons, onStart/onStop attach and release both
 * managers, and onResume/onPause register the auth and settings receivers and re-apply row
 * visibility. Each data callback from either manager rebuilds the whole group list. Clicks on
 * header rows go through onClick to ScreenNavigator calls on the host activity, usually followed
 * by a runnable posted one second later.
 */
package com.brabetor.android.application.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.application.topcompetition.TopCompetitionsManager;
import com.brabetor.android.application.topcompetition.TopCompetitionsManager.DataListener;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.util.image.BitmapBlur;
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.favorites.authentication.FavoriteEventsManager;
import com.brabetor.android.favorites.authentication.FavoriteEventsManager.FavoriteEventsListener;
import com.brabetor.android.mailbox.MailBoxManager;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.GlobalSettingsManager.AppVersion;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FragmentMenu extends Fragment implements OnClickListener,
        OnChildClickListener, OnGroupClickListener, DataListener,
        FavoriteEventsListener {
    private static final String TAG = FragmentMenu.class.getSimpleName();

    /**
     * Sport id passed to the competition screen for a group that has no children, since such a
     * group carries no sport id of its own.
     */
    private static int SPORT_ID_FOR_FAVORITE = -1;

    private TopCompetitionsManager topCompetitions;
    private FavoriteEventsManager favEventProvider;
    private MailBoxManager mailBoxProvider;

    private BroadcastReceiver authenticationStateChangedReceiver;
    private BroadcastReceiver unReadedMailBoxNumberReceiver;
    private BroadcastReceiver globalSettingsChangeReceiver;

    /**
     * Adapter for the expandable list; it stays null until onCreateView, which is why both data
     * callbacks check it before rebuilding.
     */
    private TopCompetitionGroupAdapater slidingMenuAdapter;
    private View rootView;
    /**
     * Header inflated by bindHeaderView and added to the list; almost every row lookup in this
     * class searches this view, not the list.
     */
    private View headerView;
    private ExpandableListView listView;
    /**
     * Notified by fireItemClickEvent on header clicks when non-null.
     */
    private ItemClickListener listener;
    /**
     * Static, so it is shared by every instance and counts each onCreateView call for the whole
     * process.
     */
    public static int counter = 0;
    /**
     * Snapshot of counter taken in onActivityCreated; used only to tell instances apart in log
     * lines.
     */
    private int cuurentFragId;

    /**
     * Re-entry guard for onClick: while it is true, further clicks are logged and dropped.
     */
    boolean isHandlingClick = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        counter++;
        // Inflated with a null parent, so layout params from a container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.menu_content_layout, null);
        listView = (ExpandableListView) rootView.findViewById(R.id.menu_list);
        // The header must be added before setAdapter; it becomes list position 0 and scrolls with
        // the groups.
        headerView = bindHeaderView(getActivity());
        listView.addHeaderView(headerView);

        slidingMenuAdapter = new TopCompetitionGroupAdapater(getActivity(),listView);
        listView.setAdapter(slidingMenuAdapter);

        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        // The padding view shares onClick; its branch calls getSlidingMenu().toggle() directly
        // instead of posting a delayed runnable.
        rootView.findViewById(R.id.padding_view).setOnClickListener(this);
        mailBoxProvider = MailBoxManager.getInstance();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        authenticationStateChangedReceiver = new AuthStateReceiver(this);
        unReadedMailBoxNumberReceiver = new UnreadMailBoxReceiver(this);
        // The unread-mail receiver lives from here until onDestroy, unlike the auth and settings
        // receivers, which are only registered between onResume and onPause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                unReadedMailBoxNumberReceiver,
                new IntentFilter("com.brabetor.android.UnreadedMailBoxAction"));
        // Both manager singletons must be assigned before onStart, which calls setListener and
        // acquire on them, and before onResume, which reads them in initAdapterGroup.
        topCompetitions = TopCompetitionsManager.getInstance();
        favEventProvider = FavoriteEventsManager.getInstance();
        cuurentFragId = counter;
        // Created here but not registered until onResume.
        globalSettingsChangeReceiver = new SpecialEventReceiver(this);
    }

    /**
     * Rebuilds the group list from scratch: events from favEventProvider come first, then top
     * competitions, each added only if its source returns a non-null list. With 2 events and 5
     * competitions the adapter receives 7 groups, events at positions 0 and 1.
     */
    private void initAdapterGroup() {
        List<GroupItem> result = new ArrayList<GroupItem>();
        View separatorTop = headerView.findViewById(R.id.separator);
        // Hidden first, then shown again below only if at least one group was collected.
        separatorTop.setVisibility(View.GONE);
        if (favEventProvider.getEvents() != null) {
            Logger.i(TAG,
                    "topCompetitions.getCurrentUserFavoritesCompetitions() %s ",
                    favEventProvider.getEvents().toString());
            result.addAll(favEventProvider.getEvents());
        }

        if (topCompetitions.getCurrentTopCompetitions() != null) {
            Logger.i(TAG, "topCompetitions.getCurrentTopCompetions() %s ",
                    topCompetitions.getCurrentTopCompetitions().toString());
            result.addAll(topCompetitions.getCurrentTopCompetitions());
        }
        // the separator above the groups is shown only when there is at least one group
        if ((result != null) && (result.size() > 0)) {
            separatorTop.setVisibility(View.VISIBLE);
            Logger.i("UserFavEvents",
                    "callback displayed map size is change %s", result.size());
        }
        // Replaces the adapter's whole group list; the list passed to the data callbacks is never
        // used.
        slidingMenuAdapter.setGroupList(result);

    }

    @Override
    public void onStart() {
        super.onStart();
        listView.setVisibility(View.VISIBLE);
        // Initialized with the application context before either manager is acquired.
        MotwinFacade.init(getActivity().getApplicationContext());
        Logger.i("TopCompetition",
                "TopCompetition : starting startTopCompetionProvider from Menu%s ",
                cuurentFragId);

        // Setting the listener before acquire lets the managers report data to this fragment from
        // the start.
        topCompetitions.setListener(this);
        topCompetitions.acquire();
        favEventProvider.setListener(this);
        favEventProvider.acquire();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The group list is rebuilt on every resume, so data that changed while the menu was
        // stopped still shows up.
        initAdapterGroup();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                authenticationStateChangedReceiver,
                new IntentFilter("com.brabetor.android.authentication.IntentAuthenticationUpdate"));

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                globalSettingsChangeReceiver,
                new IntentFilter("com.brabetor.android.application.GlobalSettingChangeIntent"));
        final AuthenticationState authState = AuthenticationManager
                .getInstance().getAuthenticationState();
        // handle menu view visibilty according to ApVersion & authState
        bindViewWithConfiguration(GlobalSettingsManager.appVersion, authState);
        handlePromotionUrlHideShow();
        handleSpecialEventView();
    }

    @Override
    public void onPause() {
        // Each registration made in onResume is matched here; the mail receiver stays registered
        // until onDestroy.
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                authenticationStateChangedReceiver);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                globalSettingsChangeReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        listView.setVisibility(View.INVISIBLE);
        Logger.i("TopCompetition",
                "TopCompetition : onStop stopTopCompetionProvider from Menu%s ",
                cuurentFragId);
        // Reverses onStart: each listener is cleared before its manager is released, so a late
        // callback no longer reaches this fragment.
        favEventProvider.clearListener();
        favEventProvider.release();
        topCompetitions.clearListener();
        topCompetitions.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
                unReadedMailBoxNumberReceiver);
        // Final teardown of both managers; the mail receiver is removed here because it was
        // registered in onActivityCreated.
        topCompetitions.clearInstanceIfUnused();
        favEventProvider.destroy();
    }

    /**
     * Shared handler for every header row. The view is disabled and the flag set before dispatch
     * and both are reset afterwards, so a second call that arrives while one is running is only
     * logged. The host activity is cast to ScreenNavigator, and any view id not in the switch
     * shows a short toast.
     */
    @Override
    public void onClick(View v) {
        if (!isHandlingClick) {
            v.setEnabled(false);
            isHandlingClick = true;
            Preconditions.checkNotNull(v, "Clicked view cannot be null");
            Logger.i(TAG, "onClick index=  %s", v.getId());
            // The listener is notified before navigation, for every row including the padding
            // view.
            fireItemClickEvent(v);
            final ScreenNavigator screen = (ScreenNavigator) getActivity();
            switch (v.getId()) {
            case R.id.pending_bets:
                handlePendingBetsViewClick(screen);
                break;
            case R.id.settled_bets:
                handleSettledBetsViewClick(screen);
                break;
            case R.id.language:
                handleLanguageViewClick(screen);
                break;
            case R.id.messages:
                handleMessagesViewClick(screen);
                break;
            case R.id.promotions:
                handlePromotionsViewClick(screen);
                break;
            case R.id.alerts:
                handleNotificationsViewClick(screen);
                break;
            case R.id.special_event_group:
                handleSpecialEventContainer(v);
                break;
            case R.id.special_event_calandar:
                handleSpecialEventCalandar(screen);
                break;
            case R.id.special_event_ranking:
                handleSpecialEventRanking(screen);
                break;
            case R.id.special_event_content:
                handleSpecialEventContent(screen);
                break;
            case R.id.special_event_bet:
                handleSpecialEventBet(screen);
                break;
            case R.id.others:
                handleOthersViewClick(screen);
                break;
            case R.id.padding_view:
                handlePaddingViewClick(screen);
                break;
            default:
                Toast.makeText(getActivity(), "Coming Soon !",
                        Toast.LENGTH_SHORT).show();
                break;
            }
            isHandlingClick = false;
            v.setEnabled(true);
        } else {
            // this is a fast click so we ignore it
            Logger.v(TAG, "Ignoring a fast click");
        }
    }

    /**
     * Opens the competition screen for the special event, using its id and name from
     * GlobalSettingsManager and -1 as sport id; the navigator argument is not used.
     */
    private void handleSpecialEventBet(ScreenNavigator screen) {
        final GlobalSettingsManager mgr = GlobalSettingsManager.getInstance();
        handleTopCompetitionsItems(mgr.getSpecialEventId(), -1,
                mgr.getSpecialEventName());
    }

    private void handleSpecialEventContent(ScreenNavigator screen) {
        screen.dislaySpecialEventContent();
        // Posts the runnable on the root view's message queue, so it runs on the UI thread one
        // second after the navigation call has already returned.
        rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen), 1000);
    }

    private void handleSpecialEventRanking(ScreenNavigator screen) {
        screen.displaySpecialEventRankingScreen();
        rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen), 1000);
    }

    private void handleSpecialEventCalandar(ScreenNavigator screen) {
        screen.displayCalanderScreen(true);
        rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen), 1000);
    }

    /**
     * Toggles the special-event child rows. The tag starts as expanded, matching
     * initSpecialEventChild, which makes the rows visible. A click while expanded sets the close
     * icon, hides the rows with GONE and stores false; the next click reverses this. The tag
     * object is changed in place, so setTag stores the same object again.
     */
    private void handleSpecialEventContainer(View view) {
        final ImageView icon = (ImageView) headerView
                .findViewById(R.id.group_icon_drawable);
        final SpecialEventTag tag = (SpecialEventTag) view.getTag();
        final boolean expanded = tag.isExpanded();
        Logger.i("isExpanded", "isExpanded %s", expanded);
        icon.setImageResource(expanded ? R.drawable.expander_close_holo_light
                : R.drawable.expander_open_holo_light);
        final View childView = headerView.findViewById(R.id.special_event_items);
        if (expanded) {
            childView.setVisibility(View.GONE);
        } else {
            childView.setVisibility(View.VISIBLE);
        }
        tag.setExpanded(!expanded);
        view.setTag(tag);
    }

    /**
     * Each of these navigation handlers rethrows any exception from the navigation call or the
     * post as a RuntimeException that carries only the message, without the cause.
     */
    private void handlePendingBetsViewClick(ScreenNavigator screen) {
        try {
            screen.displayPendingBetsScreen();
            rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen),
                    1000);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Activity must be a subClass of NaviguationScreen");
        }
    }

    private void handleSettledBetsViewClick(ScreenNavigator screen) {
        try {
            screen.displaySettledBetsScreen();
            rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen),
                    1000);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Activity must be a subClass of NaviguationScreen");
        }
    }

    private void handlePromotionsViewClick(ScreenNavigator screen) {
        try {
            screen.displayPromotionPage();
            rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen),
                    1000);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Activity must be a subClass of NaviguationScreen");
        }
    }

    private void handleMessagesViewClick(ScreenNavigator screen) {
        try {
            screen.displayMessageScreen();
            rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen),
                    1000);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Activity must be a subClass of NaviguationScreen");
        }
    }

    private void handleOthersViewClick(ScreenNavigator screen) {
        try {
            screen.displayMiscListScreen();
            rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen),
                    1000);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Activity must be a subClass of NaviguationScreen");
        }
    }

    private void handleLanguageViewClick(ScreenNavigator screen) {
        try {
            screen.displayI18nConfigurationScreen();
            rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen),
                    1000);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Activity must be a subClass of NaviguationScreen");
        }
    }

    private void handleNotificationsViewClick(ScreenNavigator screen) {
        try {
            screen.displayAlertsScreen();
            rootView.postDelayed(new ToggleMenuOnClickRunnable(this, screen),
                    1000);
        } catch (Exception e) {
            throw new RuntimeException(
                    "Activity must be a subClass of NaviguationScreen");
        }
    }

    /**
     * Shared by child clicks, leaf-group clicks and the special-event bet row: it asks the host
     * activity for the competition screen, logs whether the event is in the favorites, then posts
     * the runnable with the same one-second delay.
     */
    private void handleTopCompetitionsItems(int eventId, int sportId,
            String eventName) {
        final ScreenNavigator screen = (ScreenNavigator) getActivity();
        screen.displayCompetitionPhaseLiveScreen(eventId, sportId,
                eventName);
        Logger.i("UserFavEvents",
                " the passed: eventId is %s , SportId is %s, EventName is %s ",
                eventId, sportId, eventName);
        Logger.i("UserFavEvents",
                " Menu the passed event is Present in Fav %s",
                favEventProvider.containsEvent(eventId));
        rootView.postDelayed(
                new ToggleMenuOnClickRunnable(this, screen),
                1000);
    }

    /**
     * Notifies the item click listener, if any, of a click on a menu view.
     *
     * @param v
     */
    private void fireItemClickEvent(View v) {
        // When a listener is set, every click also shows a short toast; for the padding view the
        // listener is skipped and only the toast is shown.
        Preconditions.checkNotNull(v, "Clicked view cannot be null");
        if (listener != null) {
            switch (v.getId()) {
            case R.id.padding_view:
                Toast.makeText(getActivity(), "Coming Soon!", Toast.LENGTH_SHORT)
                        .show();
                break;

            default:
                listener.onItemClick(v);
                Toast.makeText(getActivity(), "Coming Soon!", Toast.LENGTH_SHORT)
                .show();
                break;
            }

        }

    }

    private void handlePaddingViewClick(final ScreenNavigator screen) {
        try {
            screen.getSlidingMenu().toggle();
        } catch (Exception e) {
            throw new RuntimeException(
                    "Illegal state exeption, SlidingFragment must be used with Sliding Activity");
        }
    }

    /**
     * Writes the unread count into the message badge: 0 hides it, 3 shows "3". A negative count
     * fails checkState with IllegalStateException before any view changes, and a missing badge
     * view fails checkNotNull.
     */
    public void showMessageBadge(int num) {
        TextView badge = (TextView) rootView.findViewById(R.id.badge_message);
        Preconditions.checkNotNull(badge, "Illegal state cannot find badgeView");
        Preconditions.checkState(num >= 0,
                "Message badge number cannot be negatif");
        if (num == 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setText(String.format("%s", num));
            badge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies row visibility for the app version and login state. It does nothing until
     * onCreateView has set rootView, although the rows are looked up in headerView. FR never shows
     * language; COM and BRABETOR show either messages or language; IT hides language, alerts and
     * messages whatever the login state; other versions keep the rows as they are. Pending and
     * settled bets are then set from the login state alone.
     */
    final void bindViewWithConfiguration(final AppVersion version,
            final AuthenticationState authState) {

        if (rootView != null) {
            final LinearLayout languageView = (LinearLayout) headerView
                    .findViewById(R.id.language);
            final FrameLayout message = (FrameLayout) headerView
                    .findViewById(R.id.messages);
            final View separatorLanguage = headerView
                    .findViewById(R.id.language_separator_top);
            final View separatorMessage = headerView
                    .findViewById(R.id.message_separator_top);

            Preconditions.checkNotNull(languageView,
                    "Language View cannot be null");
            Preconditions
                    .checkNotNull(message, "message View cannot be null");
            Preconditions.checkNotNull(separatorLanguage,
                    "language Separator Top View cannot be null");
            Preconditions.checkNotNull(separatorMessage,
                    "message Separator Top View cannot be null");
            switch (version) {
            case FR:
                languageView.setVisibility(View.GONE);
                separatorLanguage.setVisibility(View.GONE);
                // In FR when logged in, a null unread count leaves the badge in whatever state it
                // was in before, unlike COM and BRABETOR, which reset it to 0.
                if (authState == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
                    message.setVisibility(View.VISIBLE);
                    separatorMessage.setVisibility(View.VISIBLE);
                    message.setClickable(true);
                    if (mailBoxProvider.getUnreadCount() != null) {
                        showMessageBadge(mailBoxProvider.getUnreadCount());
                    }
                    slidingMenuAdapter.notifyDataSetChanged();
                } else {
                    message.setVisibility(View.GONE);
                    separatorMessage.setVisibility(View.GONE);
                    // Logging out in FR clears the badge so a stale count is not shown if messages
                    // become visible later.
                    showMessageBadge(0);
                    slidingMenuAdapter.notifyDataSetChanged();
                }
                break;
            case COM:
            case BRABETOR:
                // In COM and BRABETOR, messages and language swap: logged in shows messages with the
                // badge, reset to 0 when the count is null. Logged out shows language and hides
                // messages.
                if (authState == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
                    Log.d(TAG, "menu AUTHENTICATION_STATE_LOGGED_IN with : "
                            + mailBoxProvider.getUnreadCount());
                    message.setVisibility(View.VISIBLE);
                    separatorMessage.setVisibility(View.VISIBLE);
                    message.setClickable(true);
                    if (mailBoxProvider.getUnreadCount() != null) {
                        showMessageBadge(mailBoxProvider.getUnreadCount());
                    } else {
                        showMessageBadge(0);
                    }
                    separatorLanguage.setVisibility(View.GONE);
                    languageView.setVisibility(View.GONE);
                    slidingMenuAdapter.notifyDataSetChanged();
                } else {
                    Log.d(TAG, "menu authState != "
                            + "AUTHENTICATION_STATE_LOGGED_IN= ");
                    message.setVisibility(View.GONE);
                    separatorMessage.setVisibility(View.GONE);
                    languageView.setVisibility(View.VISIBLE);
                    separatorLanguage.setVisibility(View.VISIBLE);
                    languageView.setClickable(true);
                    showMessageBadge(0);
                    slidingMenuAdapter.notifyDataSetChanged();
                }
                break;
            case IT:
                languageView.setVisibility(View.GONE);
                separatorLanguage.setVisibility(View.GONE);
                // IT looks up the message row and its separator again under new names; they are
                // the same views as message and separatorMessage above.
                final LinearLayout alertLayout = (LinearLayout) headerView
                        .findViewById(R.id.alerts);
                alertLayout.setVisibility(View.GONE);
                final FrameLayout messageLayout = (FrameLayout) headerView
                        .findViewById(R.id.messages);
                final View messageSeparatorTop = headerView
                        .findViewById(R.id.message_separator_top);
                messageLayout.setVisibility(View.GONE);
                messageSeparatorTop.setVisibility(View.GONE);
                break;

            default:
                break;
            }
            ConfigurePendingAndEndedBet(authState);
        }
    }

    /**
     * The pending and settled bet rows and their separators are shown only when logged in and
     * hidden with GONE otherwise, for every app version.
     */
    private void ConfigurePendingAndEndedBet(AuthenticationState authState) {
        final LinearLayout pendingLayout = (LinearLayout) headerView
                .findViewById(R.id.pending_bets);
        final LinearLayout settledLayout = (LinearLayout) headerView
                .findViewById(R.id.settled_bets);
        final View separatorPending = headerView
                .findViewById(R.id.pending_bet_separator_top);
        final View separatorEnd = headerView
                .findViewById(R.id.settled_bets_separator_top);

        Preconditions.checkNotNull(pendingLayout,
                "PendingBet View cannot be null");
        Preconditions.checkNotNull(settledLayout,
                "settledView View cannot be null");
        Preconditions.checkNotNull(separatorPending,
                "PendeingBet Separator Top View cannot be null");
        Preconditions.checkNotNull(separatorEnd,
                "SettledBet Separator Top View cannot be null");
        if (authState == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            pendingLayout.setVisibility(View.VISIBLE);
            separatorPending.setVisibility(View.VISIBLE);
            settledLayout.setVisibility(View.VISIBLE);
            separatorEnd.setVisibility(View.VISIBLE);

            slidingMenuAdapter.notifyDataSetChanged();

        } else {
            pendingLayout.setVisibility(View.GONE);
            separatorPending.setVisibility(View.GONE);
            settledLayout.setVisibility(View.GONE);
            separatorEnd.setVisibility(View.GONE);
            slidingMenuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Inflates the header with no parent and sends the seven fixed rows to this fragment's
     * onClick. The special-event rows get their listeners later, in handleSpecialEventView and
     * initSpecialEventChild, because they exist only when a special event is configured.
     */
    private View bindHeaderView(final Context c) {
        final LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View header = inflater.inflate(R.layout.menu_content_header,
                null);

        final View pendingLayout = header
                .findViewById(R.id.pending_bets);
        final View settledLayout = header
                .findViewById(R.id.settled_bets);
        final View languageView = header
                .findViewById(R.id.language);
        final View promotionLayout = header
                .findViewById(R.id.promotions);
        final View message = header
                .findViewById(R.id.messages);
        final View notifications = header
                .findViewById(R.id.alerts);
        final View otherLayout = header
                .findViewById(R.id.others);
        pendingLayout.setOnClickListener(this);
        settledLayout.setOnClickListener(this);
        languageView.setOnClickListener(this);
        promotionLayout.setOnClickListener(this);
        message.setOnClickListener(this);
        notifications.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        return header;
    }

    /**
     * Receives header row clicks through fireItemClickEvent.
     */
    interface ItemClickListener {
        void onItemClick(View v);

    }

    // DataListener
    @Override
    public void onDataChanged(final List<GroupItem> list) {
        // May be called by the manager before onCreateView has created the adapter, so such calls
        // are skipped.
        if (slidingMenuAdapter != null) {
            initAdapterGroup();

        }

    }

    /**
     * Child rows carry their GroupItem as the view tag; a null event id, sport id or name throws
     * NullPointerException before navigation. Returning true marks the click as handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        final GroupItem groupItem = (GroupItem) v.getTag();
        Preconditions.checkNotNull(groupItem.getEventId(),
                "EventId Cannot be Null at this Stage");
        Preconditions.checkNotNull(groupItem.getSportId(),
                "SportId Cannot be Null at this Stage");
        Preconditions.checkNotNull(groupItem.getEventName(),
                "EventName cannot be Null at This Stage");
        handleTopCompetitionsItems(groupItem.getEventId(),
                groupItem.getSportId(), groupItem.getEventName());
        return true;
    }

    /**
     * Returning false for a group with children lets ExpandableListView handle the click and
     * expand or collapse it. A group without children opens its event with SPORT_ID_FOR_FAVORITE
     * and returns true, so the list does nothing more.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        boolean isGroup = false;
        final GroupItem groupItem = (GroupItem) v.getTag();
        if (groupItem.hasChildren()) {

        } else {
            Preconditions.checkNotNull(groupItem.getEventId(),
                    "EventId Cannot be Null at this Stage");
            Preconditions.checkNotNull(groupItem.getEventName(),
                    "SportId Cannot be Null at this Stage");
            handleTopCompetitionsItems(groupItem.getEventId(),
                    SPORT_ID_FOR_FAVORITE, groupItem.getEventName());
            isGroup = true;
        }
        return isGroup;

    }

    // FavoriteEventsListener
    @Override
    public void onFavoriteEventDataChanged(List<GroupItem> list) {
        if (slidingMenuAdapter != null) {
            Logger.i("UserFavEvents", "callback UserFavEvents change");
            initAdapterGroup();
        }

    }

    /**
     * The promotions row and its separator are shown only when the promotion URL is non-null and
     * not blank; a URL of only spaces counts as missing.
     */
    private void handlePromotionUrlHideShow() {
        final View separatorTop = headerView
                .findViewById(R.id.promotions_separator_top);
        final View promotion = headerView.findViewById(R.id.promotions);
        final String promotionUrl = GlobalSettingsManager.getInstance()
                .getPromotionUrl();
        if (promotionUrl != null && promotionUrl.trim().length() > 0) {
            separatorTop.setVisibility(View.VISIBLE);
            promotion.setVisibility(View.VISIBLE);
        } else {
            separatorTop.setVisibility(View.GONE);
            promotion.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the special-event block on every resume. The group's click listener is set whether
     * or not an event is configured. With an event id, the name, the rounded icon and a new tag
     * are applied and the child rows are set up; without one, the block and its separator are
     * hidden.
     */
    final void handleSpecialEventView() {
        Logger.i(TAG, "handleSpecialEventView");
        final View separatorTop = headerView
                .findViewById(R.id.special_event_separator_top);
        final View specialEvent = headerView
                .findViewById(R.id.special_event_container);
        final View specialEventGroup = headerView
                .findViewById(R.id.special_event_group);
        final ImageView icon = (ImageView) headerView
                .findViewById(R.id.special_event_image);
        specialEventGroup.setOnClickListener(this);
        if (GlobalSettingsManager.getInstance().getSpecialEventId() != null) {
            headerView.requestLayout();
            separatorTop.setVisibility(View.VISIBLE);
            specialEvent.setVisibility(View.VISIBLE);
            final TextView text = (TextView) headerView
                    .findViewById(R.id.special_event_text);
            final String tagText = GlobalSettingsManager.getInstance()
                    .getSpecialEventName();
            text.setText(tagText);
            final String imageUrl = GlobalSettingsManager.getInstance()
                    .getSpecialEventImageUrl();
            final ImageLoader loader = new ImageLoader(headerView);
            // A bitmap returned here is rounded and shown at once; otherwise an async load is
            // started, and the callback rounds the image when it arrives.
            final Bitmap bitmap = loader.getBitmap(imageUrl);
            // The corner size is 29 dp converted to pixels and rounded: at density 2.0 it is 58
            // px, at 1.5 it is 43.5, which rounds to 44.
            final int roundSize = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 29, headerView.getResources()
                            .getDisplayMetrics()));
            if (bitmap != null) {
                processAndSetBitmap(bitmap, icon, roundSize);
            } else {
                loader.loadImage(imageUrl, new RoundedImageCallback(
                        roundSize, icon));

            }
            // A new tag starts expanded, so each resume resets the toggle state to match the child
            // rows that initSpecialEventChild makes visible.
            final SpecialEventTag tag = new SpecialEventTag();
            tag.setText(tagText);
            tag.setImageUrl(imageUrl);
            specialEventGroup.setTag(tag);
            initSpecialEventChild();

        } else {
            separatorTop.setVisibility(View.GONE);
            specialEvent.setVisibility(View.GONE);
        }
    }

    /**
     * The ranking row follows isSpecialEventRankingEnabled, the content row appears only when
     * getSpecialEventContent is non-null and shows getSpecialEventContentText, and the bet row
     * depends on getSpecialEventBet. Every row gets this fragment as click listener, even when it
     * is hidden.
     */
    private void initSpecialEventChild() {
        final View items = headerView.findViewById(R.id.special_event_items);
        items.setVisibility(View.VISIBLE);
        final LinearLayout calendarLayout = (LinearLayout) headerView
                .findViewById(R.id.special_event_calandar);
        calendarLayout.setOnClickListener(this);
        final LinearLayout rankingLayout = (LinearLayout) headerView
                .findViewById(R.id.special_event_ranking);
        rankingLayout.setOnClickListener(this);
        final View rankingSeparator = headerView
                .findViewById(R.id.special_event_ranking_separator);
        if (GlobalSettingsManager.getInstance().isSpecialEventRankingEnabled()) {
            rankingLayout.setVisibility(View.VISIBLE);
            rankingSeparator.setVisibility(View.VISIBLE);
        } else {
            rankingLayout.setVisibility(View.GONE);
            rankingSeparator.setVisibility(View.GONE);
        }
        final LinearLayout content = (LinearLayout) headerView
                .findViewById(R.id.special_event_content);
        content.setOnClickListener(this);
        final View contentSeparator = headerView
                .findViewById(R.id.special_event_content_separator);
        if (GlobalSettingsManager.getInstance().getSpecialEventContent() != null) {
            contentSeparator.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            final TextView contentText = (TextView) content
                    .findViewById(R.id.special_event_content_text);
            contentText.setText(GlobalSettingsManager.getInstance()
                    .getSpecialEventContentText());
        } else {
            content.setVisibility(View.GONE);
            contentSeparator.setVisibility(View.GONE);
        }
        final LinearLayout bet = (LinearLayout) headerView
                .findViewById(R.id.special_event_bet);
        bet.setOnClickListener(this);
        final View betSeparator = headerView
                .findViewById(R.id.special_event_separator_top);
        if (GlobalSettingsManager.getInstance().getSpecialEventBet() != null) {
            bet.setVisibility(View.VISIBLE);
            betSeparator.setVisibility(View.VISIBLE);
        } else {
            // A missing bet hides the row with INVISIBLE, which keeps its layout space, while the
            // other rows use GONE.
            bet.setVisibility(View.INVISIBLE);
            betSeparator.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Rounds the corners with roundSize and shows the result as a BitmapDrawable created with the
     * ImageView's own resources.
     */
    private void processAndSetBitmap(final Bitmap bitmap,
            final ImageView iconImageView, final int roundSize) {
        final Bitmap roundedBitmap = BitmapBlur.roundBitmap(bitmap, roundSize);
        iconImageView.setImageDrawable(new BitmapDrawable(iconImageView
                .getResources(), roundedBitmap));
    }

    /**
     * State stored as the special-event group's view tag; only expanded is read back, in
     * handleSpecialEventContainer.
     */
    private static class SpecialEventTag {
        private String text;
        private String imageUrl;
        private boolean expanded = true;

        public boolean isExpanded() {
            return expanded;
        }

        public void setText(final String text) {
            this.text = text;
        }

        public void setImageUrl(final String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }

    /**
     * Static nested class, so a pending image load keeps no implicit reference to the fragment.
     * The ImageView is held only through a WeakReference, so the download does not keep the view
     * reachable.
     */
    private static class RoundedImageCallback extends AjaxCallback<Bitmap> {

        private final WeakReference<ImageView> imageViewRef;
        private final int roundSize;

        public RoundedImageCallback(final int roundSize,
                final ImageView iconImageView) {
            super();
            imageViewRef = new WeakReference<ImageView>(iconImageView);
            this.roundSize = roundSize;
        }

        @Override
        public void callback(final String url, final Bitmap object,
                final AjaxStatus status) {
            onBitmapLoaded(url, object, status);
        }

        public void onBitmapLoaded(final String url, final Bitmap bitmap,
                final AjaxStatus status) {
            // Nothing happens when the load returned no bitmap or the ImageView has already been
            // garbage-collected.
            if (bitmap != null && imageViewRef != null
                    && imageViewRef.get() != null) {
                setRoundedBitmap(bitmap, imageViewRef.get(), roundSize);
            }
        }

        private void setRoundedBitmap(final Bitmap bitmap,
                final ImageView iconImageView, final int roundSize) {
            final Bitmap roundedBitmap = BitmapBlur.roundBitmap(bitmap,
                    roundSize);
            iconImageView.setImageDrawable(new BitmapDrawable(iconImageView
                    .getResources(), roundedBitmap));
        }
    }
}
