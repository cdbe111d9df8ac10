/*
 * Implements ScreenNavigator on top of a single FragmentActivity. Most display methods ask
 * IntentFactory for an Intent and launch it through this class's own startActivity, which
 * delegates to the activity. A few add a condition first, such as login state or app version, or
 * build the Intent inline, as share does. The remaining members expose the wrapped activity's
 * intent, context and preferences, or return fixed values.
 */
package com.brabetor.android.screen.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.analytics.IntentFactory;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.model.SocialShare;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.android.gcm.GCMRegistrar;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class DefaultScreenNavigator implements ScreenNavigator {

    /**
     * The activity used as the Context for every IntentFactory call and as the launcher for every
     * Intent; set once in the constructor and never replaced.
     */
    private final FragmentActivity activity;

    public DefaultScreenNavigator(FragmentActivity activity) {
        this.activity = activity;
    }


    /**
     * The live flag is forwarded unchanged to IntentFactory.getCalendarIntent.
     */
    @Override
    public void displayCalanderScreen(boolean live) {
        startActivity(IntentFactory.getCalendarIntent(activity, live));
    }

    @Override
    public void displayHomeScreen() {
        startActivity(IntentFactory.getHomeIntent(activity));
    }

    @Override
    public void displayAccountScreen(boolean advanced) {
        startActivity(IntentFactory.getAccountIntent(activity, advanced));
    }

    @Override
    public void displayLiveScreen() {
        startActivity(IntentFactory.getLiveIntent(activity));
    }

    /**
     * Arguments reach getLiveMatchIntent in exactly the order received, so callers must follow
     * this order: matchSwipeTabIdx first and topOdds last.
     */
    @Override
    public void displayMatchScreen(int matchSwipeTabIdx, int id, String title, int initialMatchId, String initialMatchLabel, boolean topOdds) {
        startActivity(IntentFactory.getLiveMatchIntent(activity, matchSwipeTabIdx, id, title, initialMatchId, initialMatchLabel, topOdds));
    }

    @Override
    public void displaySportsScreen() {
        startActivity(IntentFactory.getSportsIntent(activity));
    }

    @Override
    public void displayCompetitionPhaseLiveScreen(int id, int sportId, String titleSubLabel) {
        startActivity(IntentFactory.getCompetitionPhaseLiveIntent(activity, id, sportId, titleSubLabel));
    }

    @Override
    public void displayMatchMarketsScreen(int sportId, int competitionPhaseId, int matchId, String titleSubLabel) {
        startActivity(IntentFactory.getMatchMarketsIntent(activity, sportId, competitionPhaseId, matchId, titleSubLabel));
    }

    @Override
    public void displayCompetitionPhaseMarketsScreen(int competitionPhaseId, boolean isSport) {
        startActivity(IntentFactory.getCompetitionPhaseMarketsIntent(activity, competitionPhaseId, isSport));
    }

    @Override
    public void displayI18nConfigurationScreen() {
        // The constant sits on the left of equals, so a null state counts as not logged in and the
        // configuration screen opens. When logged in, a long toast with
        // i18n_settings_message_immutable is shown and nothing is launched.
        if (AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(AuthenticationManager.getInstance().getAuthenticationState())) {
            android.widget.Toast.makeText(activity, activity.getString(R.string.i18n_settings_message_immutable), android.widget.Toast.LENGTH_LONG).show();
        } else {
            Intent intent = IntentFactory.getI18nConfigurationIntent(activity);
            startActivity(intent);
        }
    }

    @Override
    public void displayAlertsScreen() {
        Intent intent = IntentFactory.getPushAlertConfigurationIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayPendingBetsScreen() {
        Intent intent = IntentFactory.getPendingBetsIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displaySettledBetsScreen() {
        Intent intent = IntentFactory.getSettledBetsIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayResponsibleGamingScreen() {
        Intent intent = IntentFactory.getResponsibleGamingIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayHelpCenterScreen() {
        Intent intent = IntentFactory.getHelpCenterIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayTermsAndConditionsScreen() {
        Intent intent = IntentFactory.getTermsAndConditionsIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayContractAndRegulationScreen() {
        Intent intent = IntentFactory.getContractAndRegulationIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayAboutScreen() {
        Intent intent = IntentFactory.getAboutIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayPrivacyPolicyScreen() {
        Intent intent = IntentFactory.getPrivacyPolicyIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayLoginScreen(Intent intentToReplay) {
        // The given intent is handed to getLoginIntent together with the activity; this method
        // does not inspect it.
        Intent intent = IntentFactory.getLoginIntent(activity, intentToReplay);
        startActivity(intent);
    }

    @Override
    public void displayPatronomyScreen() {
        Intent intent = IntentFactory.getPatronymicIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayDocumentScreen() {
        Intent intent = IntentFactory.getDocumentsIntent(activity);
        startActivity(intent);
    }

    @Override
    public void displayPromotionPage() {
        startActivity(IntentFactory.getPromotionPageIntent(activity));
    }

    @Override
    public void dislaySpecialEventContent() {
        startActivity(IntentFactory.getSpecialEventContentIntent(activity));
    }

    @Override
    public void displaySpecialEventListContentScreen() {
        startActivity(IntentFactory.getSpecialEventContentListIntent(activity));
    }

    @Override
    public void displaySpecialEventRankingScreen() {
        startActivity(IntentFactory.getSpecialEventRankingIntent(activity));
    }

    @Override
    public void share(SocialShare socialShare) {
        // Builds a plain-text ACTION_SEND intent whose subject and text come from socialShare,
        // which must be non-null because its getters are called directly.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, socialShare.getSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, socialShare.getMessage());

        // createChooser wraps the send intent so the system always shows an app picker titled with
        // sharing_chooser_title instead of reusing a default app.
        startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.sharing_chooser_title)));
    }

    @Override
    public void displayBettingTiketView(List<com.brabetor.android.screen.ui.model.BetBean> bean, boolean isLive) {
        // The bet beans and the live flag are handed straight to getAccountBetTicketIntent with no
        // checks here.
        Intent intent = IntentFactory.getAccountBetTicketIntent(activity, bean, isLive);
        startActivity(intent);
    }

    @Override
    public void displayTutorial(int typeCompetition) {
        // The tutorial is skipped entirely when appVersion is AppVersion.IT; for every other
        // version the favourite tutorial for typeCompetition is launched.
        if (GlobalSettingsManager.appVersion != GlobalSettingsManager.AppVersion.IT) {
            Intent intent = IntentFactory.getFavoriteTutorialIntent(activity, typeCompetition);
            startActivity(intent);
        }
    }

    @Override
    public void displayMiscListScreen() {
        // The analytics call runs before the launch, so the event is recorded even if starting the
        // activity then fails.
        AnalyticsTracker.trackOthers();
        startActivity(IntentFactory.getMiscListIntent(activity));
    }

    /**
     * Every launch in this class goes through this method, so changing it changes how all
     * navigation here starts activities.
     */
    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    public boolean getBetclicNotificationsSharedPreferencesKey() {
        // Reads the boolean defaultSetting from the notifications preferences file opened in mode
        // 0, which is private mode. If the key was never written, the fallback is whether
        // GCMRegistrar reports the device as registered, so a registered device defaults to true.
        return Boolean.valueOf(activity.getSharedPreferences("BetclicNotificationsSharedPreferences",
                0).getBoolean("defaultSetting", GCMRegistrar.isRegistered(activity)));
    }

    /**
     * Left empty: this navigator holds no state that depends on login.
     */
    @Override
    public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState state) {

    }

    @Override
    public void finish() {
        activity.finish();
    }

    /**
     * Returns the intent that started the wrapped activity, so callers can read its extras.
     */
    @Override
    public Intent getIntent() {
        return activity.getIntent();
    }

    /**
     * getContext and getCurrentActivity both hand back the same wrapped activity.
     */
    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public FragmentActivity getCurrentActivity() {
        return activity;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return activity.getSharedPreferences(name, mode);
    }

    /**
     * Always returns false and changes no betting slip selection here.
     */
    @Override
    public boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection bettingSlipSelection) {
        return false;
    }

    /**
     * Always returns null, so callers must check for null before using the menu.
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        return null;
    }

    @Override
    public void onSlideMenuActionClicked() {
        new UnsupportedOperationException("Cannot handle SlideMenu from Helper, override on the target Screen");
    }

    @Override
    public void showDialog(String s) {
        new UnsupportedOperationException("Cannot handle SlideMenu from Helper, override on the target Screen");
    }

    @Override
    public void displayMessageScreen() {
        startActivity(IntentFactory.getMailBoxIntent(activity));
    }

    @Override
    public void displayUkRestrictionScreen(String title, String message) {
        // Title and message are passed untouched to getUKRestrictedIntent.
        startActivity(IntentFactory.getUKRestrictedIntent(activity, title, message));
    }
}
