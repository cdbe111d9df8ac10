/*
 * Builds the Intents that open the app's screens. Each static method pairs a target Activity with
 * launch flags and named extras that the receiving screen reads back under the same keys. The
 * methods share no state, and every call returns a new Intent that the caller must start itself.
 * Several methods check their arguments with Guava Preconditions first, so bad input throws before
 * any Intent exists. The help center and about builders choose between a web view and an
 * expandable list from GlobalSettingsManager.
 */
package com.brabetor.android.analytics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.brabetor.android.R;
import com.brabetor.android.authentication.ProtectedIntent;
import com.brabetor.android.authentication.screen.ContractAndRegulationActivity;
import com.brabetor.android.authentication.screen.DocumentsActivity;
import com.brabetor.android.authentication.screen.LoginActivity;
import com.brabetor.android.gcm.NotificationActivity;
import com.brabetor.android.model.Bet;
import com.brabetor.android.model.LiveBet;
import com.brabetor.android.model.Misc;
import com.brabetor.android.screen.ResponsableGamingWebViewActivity;
import com.brabetor.android.screen.account.AccountActivity;
import com.brabetor.android.screen.account.AccountBetTiketActivity;
import com.brabetor.android.screen.account.PatronymicActivity;
import com.brabetor.android.screen.bettingslip.bet.LiveSimpleCombinedBetActivity;
import com.brabetor.android.screen.bettingslip.bet.SimpleCombinedBetActivity;
import com.brabetor.android.screen.calendar.CalendarActivity;
import com.brabetor.android.screen.home.HomeActivity;
import com.brabetor.android.screen.i18n.I18nConfigurationActivity;
import com.brabetor.android.screen.live.CompetitionPhaseLiveActivity;
import com.brabetor.android.screen.live.LiveActivity;
import com.brabetor.android.screen.live.LiveMatchActivity;
import com.brabetor.android.screen.markets.CompetitionPhaseMarketsActivity;
import com.brabetor.android.screen.markets.MatchMarketsActivity;
import com.brabetor.android.screen.misc.MailBoxActivity;
import com.brabetor.android.screen.misc.MiscExpandableListActivity;
import com.brabetor.android.screen.misc.MiscListActivity;
import com.brabetor.android.screen.misc.MiscWebViewActivity;
import com.brabetor.android.screen.misc.PendingBetsActivity;
import com.brabetor.android.screen.misc.PushAlertConfigurationActivity;
import com.brabetor.android.screen.misc.SettledBetsActivity;
import com.brabetor.android.screen.promotion.PromotionPageActivity;
import com.brabetor.android.screen.specialevent.SpecialEventContentActivity;
import com.brabetor.android.screen.specialevent.SpecialEventContentListActivity;
import com.brabetor.android.screen.specialevent.SpecialEventRankingActivity;
import com.brabetor.android.screen.splashscreen.SplashScreenActivity;
import com.brabetor.android.screen.sports.SportsActivity;
import com.brabetor.android.screen.tutorial.FavoriteTutorialActivity;
import com.brabetor.android.screen.ui.model.BetBean;
import com.brabetor.android.screen.ukbanned.UKRestrictedScreen;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static factory methods and no fields, so callers never need an instance and nothing
 * is cached between calls.
 */
public class IntentFactory {

    // Splashscreen Activity
    public static Intent getSplashScreenIntent(Context aContext, Intent aStartingIntent) {
        // CLEAR_TOP with SINGLE_TOP means that if a SplashScreenActivity is already in the task,
        // the activities above it are finished and that instance receives the intent through
        // onNewIntent instead of being recreated.
        Intent intent = new Intent(aContext, SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("mode", 0);
        // The caller's intent travels nested under nextIntent, and with it all of its own extras
        // and flags, for the splash screen to read back later.
        intent.putExtra("nextIntent", aStartingIntent);
        return intent;
    }

    // Notification Activity
    public static Intent getNotificationIntent(Context aContext, Intent aStartingIntent) {
        Intent intent = new Intent(aContext, NotificationActivity.class);
        // addFlags ORs these bits onto the intent, where the other builders use setFlags, which
        // replaces all flags. NO_HISTORY drops the screen from the back stack once the user leaves
        // it, and EXCLUDE_FROM_RECENTS keeps its task out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("nextIntent", aStartingIntent);
        return intent;
    }

    /*
     *i18n Configuration Activity: it aims at saving user defined configuration
     **/
    public static Intent getI18nConfigurationIntent(Context aContext) {
        Intent intent = new Intent(aContext, I18nConfigurationActivity.class);
        // NEW_TASK is what allows startActivity to be called with a non-Activity context such as
        // the application context. The other NEW_TASK builders in this class rely on it for the
        // same reason.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /* Push alert configuration screen
     **/
    public static Intent getPushAlertConfigurationIntent(Context aContext) {
        Intent intent = new Intent(aContext, PushAlertConfigurationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /* Pending bets Activity
    **/
    public static Intent getPendingBetsIntent(Context aContext) {
        Intent intent = new Intent(aContext, PendingBetsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /* Settled bets Activity
    **/
    public static Intent getSettledBetsIntent(Context aContext) {
        Intent intent = new Intent(aContext, SettledBetsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // -- Main tabs Activities
    public static Intent getHomeIntent(Context aContext) {
        Intent intent = new Intent(aContext, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
    
    public static Intent getDocumentsIntent(Context aContext) {
        Intent intent = new Intent(aContext, DocumentsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getAccountIntent(Context aContext, boolean aBackToHomeFlag) {
        // ProtectedIntent is used here instead of a plain Intent, as it is for the bet slip
        // screens further down.
        Intent intent = new ProtectedIntent(aContext, AccountActivity.class);
        // The boolean goes under the key slidingMenu, not under a key matching the parameter name,
        // and the receiver must read it with that key.
        intent.putExtra("slidingMenu", aBackToHomeFlag);
        // setFlags replaces the whole flag set, including any flags that the ProtectedIntent
        // constructor may have set.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getCalendarIntent(Context aContext, boolean aBackToHomeFlag) {
        // checkNotNull throws NullPointerException with this message before anything is built, so
        // a null context fails here rather than inside the Intent constructor.
        Preconditions.checkNotNull(aContext, "Context cannot be null");
        Intent intent = new Intent(aContext, CalendarActivity.class);
        intent.putExtra("slidingMenu", aBackToHomeFlag);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getLiveIntent(Context aContext) {
        Intent intent = new Intent(aContext, LiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Return an intent for LB1
     **/
    public static Intent getLiveMatchIntent(Context aContext, int aLiveMatchId, int aSportId,
            String aSportCaption, int aCompetitionPhaseId, String aCompetitionPhaseCaption,
            boolean aIsComeFromSB1) {

        // checkArgument throws IllegalArgumentException when the condition is false. Match and
        // sport ids must be at least 1, but the phase check below accepts 0. For example, phase 0
        // passes here but would fail in getMatchMarketsIntent and
        // getCompetitionPhaseMarketsIntent.
        Preconditions.checkArgument(aLiveMatchId > 0, "MatchId must be positive for display LB1.");
        Preconditions.checkArgument(aSportId > 0, "SportId must be positive for display LB1.");
        Preconditions.checkArgument(aCompetitionPhaseId > -1,
                "aCompetitionPhaseId must be positive for display LB1.");
        Intent intent = new Intent(aContext, LiveMatchActivity.class);
        intent.putExtra("isComeFromSB1", aIsComeFromSB1);
        intent.putExtra("liveMatchId", aLiveMatchId);
        // The sport id is stored as liveSportType, while the SB1 and SB2 builders store it as
        // sportType and sportId, so each receiving screen needs its own key.
        intent.putExtra("liveSportType", aSportId);
        // The captions are not checked, and a null caption is stored as a null extra.
        intent.putExtra("sportCaption", aSportCaption);
        intent.putExtra("competitionPhaseId", aCompetitionPhaseId);
        intent.putExtra("competitionPhaseCaption",
                aCompetitionPhaseCaption);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getSportsIntent(Context aContext) {
        Intent intent = new Intent(aContext, SportsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    // -- Display Activities

    /**
     * Return an intent for SB1
     **/
    public static Intent getCompetitionPhaseLiveIntent(Context aContext, int aCompetitionPhaseId,
            int aSportId, String aCompetitionTitle) {

        // Only the phase id is validated here. The sport id and title pass through unchecked, so a
        // sport id of 0 or a null title reaches the screen as is.
        Preconditions.checkArgument(aCompetitionPhaseId > 0,
                "aCompetitionPhaseId must be positive for display SB1.");

        Intent intent = new Intent(aContext, CompetitionPhaseLiveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("competitionPhaseId",
                aCompetitionPhaseId);
        intent.putExtra("sportType", aSportId);
        intent.putExtra("competitionTitle",
                aCompetitionTitle);
        return intent;
    }


    /**
     * Return an intent for SB2
     **/
    public static Intent getMatchMarketsIntent(Context aContext, int aMatchId, int aSportId,
            int aCompetitionPhaseId, String aCompetitionPhaseCaptation) {

        Preconditions.checkArgument(aMatchId > 0, "MatchId must be positive for display SB2.");
        Preconditions.checkArgument(aSportId > 0, "aSportId must be positive for display SB2.");
        Preconditions.checkArgument(aCompetitionPhaseId > 0,
                "aCompetitionPhaseId must be positive for display SB2.");

        Intent intent = new Intent(aContext, MatchMarketsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("matchId", aMatchId);
        intent.putExtra("sportId", aSportId);
        intent.putExtra("competitionPhaseId", aCompetitionPhaseId);
        // The extra key keeps the parameter's spelling, competitionPhaseCaptation, and the reader
        // must use exactly that string.
        intent.putExtra("competitionPhaseCaptation",
                aCompetitionPhaseCaptation);
        return intent;
    }

    /**
     * Return an intent for SB3
     **/
    public static Intent getCompetitionPhaseMarketsIntent(Context aContext,
            int aCompetitionPhaseId, boolean isDirectlyGoToSB3) {

        Preconditions.checkArgument(aCompetitionPhaseId > 0,
                "CompetitionPhaseId must be positive for display SB3.");

        Intent intent = new Intent(aContext, CompetitionPhaseMarketsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("competitionPhaseId",
                aCompetitionPhaseId);
        // isOutright is always true for this screen, whatever the caller passes. Only
        // isDirectlyGoToSB3 varies.
        intent.putExtra("isOutright", true);
        intent.putExtra("isDirectlyGoToSB3",
                isDirectlyGoToSB3);
        return intent;

    }

    /**
     * Return an intent for MiscWebViewActivity showing the responsible gaming page
     **/
    public static Intent getResponsibleGamingIntent(Context aContext) {
        // The title is resolved to a plain string now, in the context's current locale, instead of
        // being passed as a resource id. A locale change afterwards does not update an intent that
        // has already been built.
        Resources aResources = aContext.getResources();
        Intent intent = new Intent(aContext, MiscWebViewActivity.class);
        intent.putExtra("title",
                aResources.getString(R.string.account_screen_section_responsible_gaming_title));
        // The Misc value is what tells this use of MiscWebViewActivity apart from the terms,
        // privacy, help and about builders, which reuse the same activity with other Misc
        // constants and titles.
        intent.putExtra("misc", Misc.RESPONSIBLE_GAMING);
        intent.putExtra("xitiTag", "M::autre_jeu");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
    
    /**
     * Return an intent for responsible gaming
     **/
    public static Intent getResponsibleGamingWebViewIntent(Context aContext, String url) {
        Intent intent = new Intent(aContext, ResponsableGamingWebViewActivity.class);
        // The url is stored without any check, so a null or empty url reaches the activity
        // unchanged.
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent; 
    }

    /**
     * Display the tutorial allowing the user to learn how it is easy to put keeping notifications
     * in the favourites lists, from the specified origin.
     **/
    public static Intent getFavoriteTutorialIntent(Context aContext, int aOrigin) {
        Preconditions.checkNotNull(aContext, "Context cannot be null");
        Intent intent = new Intent(aContext, FavoriteTutorialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The origin int is stored under tutorial_key, and any value is accepted.
        intent.putExtra("tutorial_key", aOrigin);
        return intent;
    }

    public static Intent getHelpCenterIntent(Context aContext) {
        Resources aResources = aContext.getResources();
        // Web view when either setting is on, expandable list otherwise
        Intent intent;
        if (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isBrabetorVersion()) {
            intent = new Intent(aContext, MiscWebViewActivity.class);
            intent.putExtra("title",
                    aResources.getString(R.string.help_center_screen_title));
            intent.putExtra("misc", Misc.HELP_CENTER);
            intent.putExtra("xitiTag", "M::autre_centre");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(aContext, MiscExpandableListActivity.class);
            intent.putExtra("title",
                    aResources.getString(R.string.help_center_screen_title));
            // Sections and contents are sent as separate extras from separate resource arrays, and
            // nothing here checks that the two arrays line up in length.
            intent.putExtra("sections",
                    aResources.getStringArray(R.array.help_center_screen_sections));
            intent.putExtra("xitiTag", "M::autre_centre");
            // Keys are positions 0 to n-1 in the contents array, and each value is wrapped in a
            // one-element array. For example, contents {"a","b","c"} become {0:["a"], 1:["b"],
            // 2:["c"]}.
            Map<Integer, String[]> contents = new HashMap<Integer, String[]>();
            int count = 0;
            for (String string : aResources
                    .getStringArray(R.array.help_center_screen_contents)) {
                contents.put(count++, new String[] {string});
            }
            // Intent.putExtra has no Map overload. The cast selects putExtra(String,
            // Serializable), which works because HashMap is Serializable.
            intent.putExtra("contents", (Serializable) contents);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static Intent getTermsAndConditionsIntent(Context aContext) {
        Resources aResources = aContext.getResources();
        // The terms, privacy and responsible gaming builders have no settings branch and always
        // use the web view. Only help center and about switch on GlobalSettingsManager.
        Intent intent = new Intent(aContext, MiscWebViewActivity.class);
        intent.putExtra("title",
                aResources.getString(R.string.terms_and_conditions_screen_title));
        intent.putExtra("misc", Misc.TERMS_AND_CONDITIONS);
        intent.putExtra("xitiTag", "M::autre_cg");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getContractAndRegulationIntent(Context aContext) {
        Intent intent = new Intent(aContext, ContractAndRegulationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getAboutIntent(Context aContext) {
        Resources aResources = aContext.getResources();
        // Web view when either setting is on, expandable list otherwise
        Intent intent;
        // This is the same condition as in getHelpCenterIntent. Either version flag selects the
        // web view, and only when both are false does the list form below run.
        if (GlobalSettingsManager.isComVersion() || GlobalSettingsManager.isBrabetorVersion()) {
            intent = new Intent(aContext, MiscWebViewActivity.class);
            intent.putExtra("title",
                    aResources.getString(R.string.about_screen_title));
            intent.putExtra("misc", Misc.ABOUT);
            intent.putExtra("xitiTag", "M::autre_apropos");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(aContext, MiscExpandableListActivity.class);
            intent.putExtra("title",
                    aResources.getString(R.string.about_screen_title));
            intent.putExtra("sections",
                    aResources.getStringArray(R.array.about_screen_sections));
            intent.putExtra("xitiTag", "M::autre_apropos");
            Map<Integer, String[]> contents = new HashMap<Integer, String[]>();
            int nombreLignes = 0;
            // This builds the same position-keyed map as the help center list. Each line of
            // about_screen_contents becomes a one-element array at its index, starting from 0.
            for (String string : aResources.getStringArray(R.array.about_screen_contents)) {
                contents.put(nombreLignes++, new String[] {string});
            }
            intent.putExtra("contents", (Serializable) contents);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static Intent getPrivacyPolicyIntent(Context aContext) {
        Resources aResources = aContext.getResources();
        Intent intent = new Intent(aContext, MiscWebViewActivity.class);
        intent.putExtra("title",
                aResources.getString(R.string.privacy_policy_screen_title));
        intent.putExtra("misc", Misc.PRIVACY_POLICY);
        intent.putExtra("xitiTag", "M::autre_charte");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;

    }

    // -- Sliding MenuActivity
    public static Intent getLoginIntent(Context aContext, Intent aIntent) {
        Intent intent = new Intent(aContext, LoginActivity.class);
        // This is CLEAR_TOP without SINGLE_TOP. Under the default launch mode, an existing
        // LoginActivity and everything above it are finished, and a new instance is created rather
        // than reused.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // When aIntent is null, the intent extra is left out entirely, so the receiver sees no key
        // at all rather than a stored null.
        if (aIntent != null) {
            intent.putExtra("intent", aIntent);
        }
        return intent;
    }
    
  
    public static Intent getPatronymicIntent(Context aContext ) {
        Intent intent = new Intent(aContext, PatronymicActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent getSimpleCombinedBetIntent(Context aContext,
            ArrayList<Bet> aBetList, Float aSimpleCurrentPlacingBet,
            Float aCombinedCurrentPlacingBet, Float aCombinedOdds) {

        // Only the list is checked. The three Float amounts may be null and are stored as null
        // extras.
        Preconditions.checkNotNull(aBetList, "betList cannot be null");
        Intent intent = new ProtectedIntent(aContext, SimpleCombinedBetActivity.class);
        // ArrayList resolves to the Serializable overload of putExtra, so each Bet in it must
        // serialize when the intent is parceled for delivery.
        intent.putExtra("betList", aBetList);
        intent.putExtra("simpleCurrentPlacingBet",
                aSimpleCurrentPlacingBet);
        intent.putExtra("combinedCurrentPlacingBet",
                aCombinedCurrentPlacingBet);
        intent.putExtra("combinedOdds", aCombinedOdds);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getLiveSimpleCombinedBetIntent(Context aContext,
            ArrayList<LiveBet> aLiveBetList,Float aLiveSimpleCurrentPlacingBet , Float aLiveCombinedCurrentPlacingBet ,Float aLiveCombinedOdds) {
        Preconditions.checkNotNull(aLiveBetList, "combinedBetList cannot be null");
        Intent intent = new ProtectedIntent(aContext, LiveSimpleCombinedBetActivity.class);
        // The live variant uses its own keys with a live prefix, so the non-live and live bet slip
        // screens cannot read each other's extras.
        intent.putExtra("liveBetList", aLiveBetList);
        intent.putExtra("liveSimpleCurrentPlacingBet", aLiveSimpleCurrentPlacingBet);
        intent.putExtra("liveCombinedCurrentPlacingBet", aLiveCombinedCurrentPlacingBet);
        intent.putExtra("liveCombinedOdds", aLiveCombinedOdds);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getPromotionPageIntent(Context aContext) {
        // No flags are set here. This intent must be started from an Activity context, and under
        // the default launch mode each start stacks a new instance.
        Intent intent = new Intent(aContext, PromotionPageActivity.class);
        return intent;
    }

    public static Intent getAccountBetTicketIntent(Context aContext, List<BetBean> aBetTicketList,
            boolean aConfirmation) {
        Intent intent = new Intent(aContext, AccountBetTiketActivity.class);
        Bundle bundle = new Bundle();
        // The cast to Serializable is checked at run time. A List implementation that is not
        // Serializable throws ClassCastException here, while an ArrayList passes.
        bundle.putSerializable("bettingTiket", (Serializable) aBetTicketList);
        // putExtras copies the bundle's entries into the intent. The key bettingTiket keeps this
        // exact spelling.
        intent.putExtras(bundle);
        intent.putExtra("betConfirmation", aConfirmation);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent getMiscListIntent(Context aContext) {
        Preconditions.checkNotNull(aContext, "Context cannot be null");
        Intent intent = new Intent(aContext, MiscListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent getSpecialEventContentIntent(Context aContext) {
        // Like the promotion page, this intent sets no flags, so the same rule about the starting
        // context applies.
        Intent intent = new Intent(aContext, SpecialEventContentActivity.class);
        return intent;
    }
        
    public static Intent getSpecialEventContentListIntent(Context aContext) {
            Intent intent = new Intent(aContext, SpecialEventContentListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return intent;
    }

    public static Intent getSpecialEventRankingIntent(Context aContext) {
        Intent intent = new Intent(aContext, SpecialEventRankingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }


  
     /**
     * Return an intent for Mailbox screen
     **/
    public static Intent getMailBoxIntent(Context aContext) {
        Intent intent = new Intent(aContext, MailBoxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
    
    
    /**
     * Returns an intent which navigates to the screen for restricted UK customers. 
     **/
    public static Intent getUKRestrictedIntent(Context aContext, String banMessageContent, String banMessageURLText) {
        // All three arguments must be non-null, and each failure throws NullPointerException with
        // its own message before the intent is built.
        Preconditions.checkNotNull(aContext, "context canot be null at this stage");
        Preconditions.checkNotNull(banMessageContent, "Content cannot be null at this stage");
        Preconditions.checkNotNull(banMessageURLText, "URL cannot be null at this stage");
       
        Intent intent = new Intent(aContext, UKRestrictedScreen.class);
        // The message content goes under Ban_UK_MES_KEY and the URL text under BanUKMES, and the
        // screen must read the two with exactly these keys.
        intent.putExtra("Ban_UK_MES_KEY", banMessageContent);
        intent.putExtra("BanUKMES", banMessageURLText);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    
}
