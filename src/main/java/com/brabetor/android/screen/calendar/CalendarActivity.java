package com.brabetor.android.screen.calendar;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.util.image.BitmapBlur;
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericSlidingActivity;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.calendar.adapters.CalendarPagerAdapter;
import com.brabetor.android.screen.calendar.ui.NonSwipeableViewPager;
import com.brabetor.android.screen.tabbar.TabNaviguationPreference;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

/**
 * Calendar screen with three tabs (by day, by sport, special event) over a non-swipeable pager,
 * plus the betting slip panel.
 */
public class CalendarActivity extends GenericSlidingActivity {

    NonSwipeableViewPager viewPager;
    private boolean openedFromSlidingMenu;
    private RadioGroup tabGroup;
    private boolean pendingInit;
    private BroadcastReceiver unreadMailReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calandar_screen);
        // The launching intent must carry extras; otherwise getExtras() returns null and the
        // lookup throws.
        readIntentExtras(getIntent());

        this.slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        bettingSlipController = new BettingSlipController(slidingPanel, this);
        this.actionBar = (ActionBar) findViewById(R.id.actionbar);

        setupActionBar();

        // The pager is built on the first onResume rather than here.
        pendingInit = true;

        progressWaitingView = (RelativeLayout) findViewById(R.id.calendar_screen_waiting_view);
        progressWaitingView.setVisibility(View.GONE);

        // This registration is undone in onDestroy, and the two must stay paired.
        unreadMailReceiver = new UnreadMailBoxReceiver(this);
        // The action string must match the one the unread mail broadcast is sent with.
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadMailReceiver, new IntentFilter("com.brabetor.android.UnreadedMailBoxAction"));
    }

    private void setupActionBar() {
        this.balanceAction = new GenericActivity.AccountAction(formatBalance(), this);
        actionBar.addAction(balanceAction);
        actionBar.setTitle(R.string.global_menu_item_calendar_title);
        actionBar.setLeftTitleDrawable(R.drawable.actionbar_item_calendar_icon);
        actionBar.setIcon(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        activateSlidingMenuActionBar();
        // pendingInit makes setupViewPager run once per activity instance; later resumes reuse the
        // pager.
        if (pendingInit) {
            setupViewPager();
            pendingInit = false;
        }

        bettingSlipController.onResume();
        bettingSlipController.reloadContent();
    }

    @Override
    protected void onPause() {
        super.onPause();

        bettingSlipController.onPause();
    }

    private void readIntentExtras(Intent intent) {
        Preconditions.checkNotNull(intent, "Intent cannot be null at this stage ");
        // A missing "slidingMenu" extra reads as false.
        openedFromSlidingMenu = intent.getExtras().getBoolean("slidingMenu");
    }

    private void setupViewPager() {
        viewPager = (NonSwipeableViewPager) findViewById(R.id.view_pager);
        FragmentManager fm = getSupportFragmentManager();
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(fm);
        viewPager.setAdapter(adapter);
        tabGroup = (RadioGroup) findViewById(R.id.calendar_tabs);
        // The listener is set before selectInitialTab, so the initial check already switches the
        // page, saves the index and updates the special event tab.
        tabGroup.setOnCheckedChangeListener(new CalendarTabCheckListener(this));
        selectInitialTab();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The banner is shown only for the IT version.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            actionBar.showItTopBanner();
        }
    }

    private void selectInitialTab() {
        // tabGroup is assigned only in setupViewPager, so this must run after it.
        Preconditions.checkNotNull(tabGroup, "RadioGroup cannot be null at this stage");
        final int tabIndex = CalendarFilterState.getInstance().getTabIndex();
        // Opening from the sliding menu always lands on the special event tab, whatever index is
        // saved.
        if (openedFromSlidingMenu) {
            tabGroup.check(R.id.calendar_special_event);
        } else {
            switch (tabIndex) {
                case 0:
                    tabGroup.check(R.id.calendar_by_day);
                    break;
                case 1:
                    tabGroup.check(R.id.calendar_by_sport);
                    break;

                case 2:
                    tabGroup.check(R.id.calendar_special_event);
                    break;

                // Any other saved index checks no tab.
                default:
                    break;
            }
        }
    }

    @SuppressLint("NewApi")
    void updateSpecialEventTab(int resIdMask) {
        ImageView hackedImage = (ImageView) findViewById(R.id.hacked_calendar_image);
        // tabGroup is set in setupViewPager, so this needs that to have run.
        RadioButton specialEvent = (RadioButton) tabGroup.findViewById(R.id.calendar_special_event);
        // The special event tab is only shown when the special event flag is set
        Integer specialEventFlag = GlobalSettingsManager.getInstance().getSpecialEventFlag();
        String specialEventBannerImage = GlobalSettingsManager.getInstance().getSpecialEventBannerUrl();
        String specialEventTabLabel = GlobalSettingsManager.getInstance().getSpecialEventTabLabel();

        // The label is set even when the tab ends up hidden.
        specialEvent.setText(specialEventTabLabel);
        // A null flag hides the tab.
        if (specialEventFlag != null) {
            specialEvent.setVisibility(View.VISIBLE);
            if (specialEventBannerImage != null) {
                new ImageLoader(hackedImage).loadImage(specialEventBannerImage, R.id.hacked_calendar_image);
                // The image view stays hidden; the banner is shown through the tab background
                // instead.
                hackedImage.setVisibility(View.GONE);
                // setBackground needs API 16, and older versions use setBackgroundDrawable. The
                // version check is why the NewApi lint is suppressed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // set the banner image as the background of the radio button
                    specialEvent.setBackground(createTabBackground(specialEvent, specialEventBannerImage, resIdMask));
                } else {
                    specialEvent.setBackgroundDrawable(createTabBackground(specialEvent, specialEventBannerImage, resIdMask));
                }
            } else {
                specialEvent.setBackgroundResource(R.drawable.calandar_tabs_background);
            }

        } else {
            specialEvent.setVisibility(View.GONE);
        }
    }

    private Drawable createTabBackground(View view, String urlImage, int resIdMask) {
        ImageLoader webImage = new ImageLoader(view);
        BitmapDrawable webBackground;
        // If the bitmap is not yet available, the plain mask is used so the tab still has a
        // background.
        if (webImage.getBitmap(urlImage) != null) {
            webBackground = new BitmapDrawable(getResources(),
                    BitmapBlur.applyMask(webImage.getBitmap(urlImage),
                            this, resIdMask));
            Logger.i("Calendar Activity", "The image tab special event Image not null");
        } else {
            Bitmap mask = BitmapFactory.decodeResource(getResources(), resIdMask);
            webBackground = new BitmapDrawable(getResources(), mask);
            Logger.i("Calendar Activity", "The image tab special event Image null");
        }
        return webBackground;
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState currentState) {
        super.onAuthenticationStateChanged(currentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadMailReceiver);
    }


    @Override
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection bettingSlipSelection) {
        super.addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(bettingSlipSelection);

        // Refreshes only while active and once the pager has an adapter; viewPager is null before
        // the first onResume.
        if (isActive()) {
            if (viewPager != null && viewPager.getAdapter() != null) {
                runOnUiThread(new AdapterRefreshTask(this));
            }
        }

        // Always returns true, whatever the superclass call did.
        return true;
    }

    @Override
    protected void selectOtherTab() {
        // The tab preference is written only when tabBar is set.
        if (tabBar != null) {
            TabNaviguationPreference.getInstance().setSelectedTab(TabNaviguationPreference.TAB.CALENDAR);
            TabNaviguationPreference.getInstance().setLastSelectedTab(TabNaviguationPreference.TAB.CALENDAR);
        }
    }
}
