/*
 * Declares the navigation contract that screens use: one method per destination screen, plus
 * share, a generic startActivity, and accessors for the current activity's intent, context,
 * preferences and sliding menu. DefaultScreenNavigator fulfils it by building Intents with
 * IntentFactory and launching them from a single FragmentActivity.
 */
package com.brabetor.android.screen.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.model.SocialShare;
import com.brabetor.android.screen.ui.model.BetBean;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public interface ScreenNavigator {

    void displayHomeScreen();

    void displayCalanderScreen(boolean bool);

    void displayAccountScreen(boolean bool);

    void displayLiveScreen();

    void displayMatchScreen(int sportId, int matchSwipeTabIdx, String liveLabel, int matchId, String bestOddsLabel, boolean all);

    void displaySportsScreen();

    void displayCompetitionPhaseLiveScreen(int matchId, int sportId, String title);

    void displayMatchMarketsScreen(int competitionPhaseId, int matchId, int sportId, String matchTitle);

    void displayCompetitionPhaseMarketsScreen(int competitionPhaseId, boolean all);

    void displayI18nConfigurationScreen();

    void displayAlertsScreen();

    void displayPendingBetsScreen();

    void displaySettledBetsScreen();

    void displayResponsibleGamingScreen();

    void displayHelpCenterScreen();

    void displayTermsAndConditionsScreen();

    void displayContractAndRegulationScreen();

    void displayAboutScreen();

    void displayPrivacyPolicyScreen();

    /**
     * The intent passed in is forwarded to the login screen; DefaultScreenNavigator hands it to
     * IntentFactory.getLoginIntent.
     */
    void displayLoginScreen(Intent intent);

    void displayPatronomyScreen();

    void displayDocumentScreen();

    void displayPromotionPage();

    void dislaySpecialEventContent();

    void displaySpecialEventListContentScreen();

    void displaySpecialEventRankingScreen();

    void share(SocialShare socialShare);

    void displayBettingTiketView(List<BetBean> betBeans, boolean isLiveBEt);

    void displayTutorial(int type);

    void displayMiscListScreen();

    void startActivity(Intent intent);

    /**
     * Returns a stored boolean; DefaultScreenNavigator reads it from shared preferences, falling
     * back to GCM registration status.
     */
    boolean getBetclicNotificationsSharedPreferencesKey();

    void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState state);

    void finish();

    Intent getIntent();

    Context getContext();

    FragmentActivity getCurrentActivity();

    SharedPreferences getSharedPreferences(String name, int mode);

    /**
     * Returns a boolean result; DefaultScreenNavigator always answers false.
     */
    boolean addOrRemoveSelectionAndDisplayAdvancedBettingSlipScreen(BettingSlipSelection bettingSlipSelection);

    /**
     * May return null; DefaultScreenNavigator always does.
     */
    SlidingMenu getSlidingMenu();

    void onSlideMenuActionClicked();

    void showDialog(String message);

    void displayMessageScreen();

    void displayUkRestrictionScreen(String title, String message);
}
