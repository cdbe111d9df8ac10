// Part of the stand-in betting backend (no counterpart in the SDK): handles the messages the app sends
// over the channel: its i18n configuration and its push token.
package com.motwin.android.standin;

import com.brabetor.android.model.GlobalSettings;
import com.brabetor.android.settings.model.I18nConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Messages
{
    static final String I18N_CONFIGURATION = "i18nConfiguration";
    static final String PUSH_TOKEN = "pushToken";
    static final String GLOBAL_SETTINGS = "globalSettings";

    private Messages()
    {
    }

    static void register(StandInBackend aBackend)
    {
        aBackend.registerHandler("subscribe:" + GLOBAL_SETTINGS, new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                // the current settings go to whoever starts listening to them
                return Reply.ok(globalSettings(aBackend));
            }
        });
        aBackend.registerHandler("message:" + I18N_CONFIGURATION, new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                // the session's locale, odds format and time zone from now on
                aBackend.setSessionAttribute(I18N_CONFIGURATION, (I18nConfiguration) aContent);
                return null;
            }
        });
        aBackend.registerHandler("message:" + PUSH_TOKEN, new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                aBackend.exec("INSERT OR REPLACE INTO PushTokens (token, userId, registrationDate) VALUES (?, ?, ?)",
                        String.valueOf(aContent), aBackend.getSessionUserId(), Accounts.now());
                return null;
            }
        });
    }

    /** The settings of the ServerSettings table, as pushed in "globalSettings" messages. */
    static GlobalSettings globalSettings(StandInBackend aBackend)
    {
        Map<String, Object> row = aBackend.row("SELECT * FROM ServerSettings ORDER BY id LIMIT 1");
        GlobalSettings settings = new GlobalSettings();
        settings.setInMaintenance(Boolean.valueOf(Accounts.toInteger(row.get("inMaintenance")).intValue() == 1));
        settings.setPromotionUrl((String) row.get("promotionUrl"));
        settings.setRegistrationUrl((String) row.get("registrationUrl"));
        settings.setBalanceDetailUrl((String) row.get("balanceDetailUrl"));
        settings.setBonusToolUrl((String) row.get("bonusToolUrl"));
        settings.setDepositBaseUrl((String) row.get("depositBaseUrl"));
        settings.setConcessionaireName((String) row.get("concessionaireName"));
        settings.setFiscalGameCode((String) row.get("fiscalGameCode"));
        settings.setExclusionMessageArgument((String) row.get("exclusionMessageArgument"));
        settings.setGermanTaxCurrency((String) row.get("germanTaxCurrency"));
        settings.setGermanTaxThreshold(Float.valueOf((float) Accounts.toDouble(row.get("germanTaxThreshold"))));
        settings.setSliderDefaultValue(Float.valueOf((float) Accounts.toDouble(row.get("sliderDefaultValue"))));
        settings.setComplexSuggestionEnabled(Boolean.valueOf(Accounts.toInteger(row.get("complexSuggestionEnabled")).intValue() == 1));
        settings.setRankingAvailable(Boolean.valueOf(Accounts.toInteger(row.get("rankingAvailable")).intValue() == 1));
        settings.setSpecialEventRankingEnabled(Boolean.valueOf(Accounts.toInteger(row.get("specialEventRankingEnabled")).intValue() == 1));
        settings.setContentPeriodName((String) row.get("contentPeriodName"));
        settings.setSpecialEventId(Accounts.toInteger(row.get("specialEventId")));
        settings.setSpecialEventName((String) row.get("specialEventName"));
        settings.setSpecialEventShortName((String) row.get("specialEventShortName"));
        settings.setSpecialEventTabLabel((String) row.get("specialEventTabLabel"));
        settings.setSpecialEventFlag(Accounts.toInteger(row.get("specialEventFlag")));
        settings.setSpecialEventBannerUrl((String) row.get("specialEventBannerUrl"));
        settings.setSpecialEventImageUrl((String) row.get("specialEventImageUrl"));
        settings.setSpecialEventPhotoUrl((String) row.get("specialEventPhotoUrl"));
        settings.setSpecialEventCaptionColor((String) row.get("specialEventCaptionColor"));
        settings.setSpecialEventCompetitionPhaseId(Accounts.toInteger(row.get("specialEventCompetitionPhaseId")));
        settings.setSpecialContentUrl((String) row.get("specialEventContentUrl"));
        settings.setSpecialEventContent((String) row.get("specialEventContent"));
        settings.setSpecialEventContentText((String) row.get("specialEventContentText"));
        settings.setSpecialEventBet((String) row.get("specialEventBet"));
        settings.setEventHomePageBanner((String) row.get("eventHomePageBanner"));
        settings.setHighlightedEventSpecialContentUrl((String) row.get("highlightedEventSpecialContentUrl"));
        settings.setHighlightedEventPageImageLink((String) row.get("highlightedEventPageImageLink"));
        Map<Integer, List<String>> bonusTools = new TreeMap<Integer, List<String>>();
        for (Map<String, Object> tool : aBackend.rows("SELECT * FROM BonusTools ORDER BY position"))
        {
            bonusTools.put(Accounts.toInteger(tool.get("position")), new ArrayList<String>(Arrays.asList((String) tool.get("label"),
                    (String) tool.get("url"))));
        }
        settings.setBonusTools(bonusTools);
        return settings;
    }
}
