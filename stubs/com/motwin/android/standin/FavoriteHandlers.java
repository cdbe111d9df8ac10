// Part of the stand-in betting backend (no counterpart in the SDK): favourites and alerts requests
// (addInFavorites, deleteInFavorites, getContestants, addOrRemoveMobileAlerts).
package com.motwin.android.standin;

import com.brabetor.android.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import com.brabetor.android.alerts.model.AddOrRemoveMobileAlertsResponseContent;
import com.brabetor.android.favorites.model.AddInFavoritesRequestContent;
import com.brabetor.android.favorites.model.AddInFavoritesResponseContent;
import com.brabetor.android.favorites.model.DeleteInFavoritesRequestContent;
import com.brabetor.android.favorites.model.DeleteInFavoritesResponseContent;
import com.brabetor.android.favorites.model.GetContestantsRequestContent;
import com.brabetor.android.favorites.model.GetContestantsResponseContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FavoriteHandlers
{
    private static final int CODE_UNKNOWN = 3600;

    private FavoriteHandlers()
    {
    }

    static void register(StandInBackend aBackend)
    {
        aBackend.registerHandler("addInFavorites", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                AddInFavoritesRequestContent content = (AddInFavoritesRequestContent) aContent;
                Reply refusal = checkUser(aBackend, content.getUserId());
                if (refusal != null)
                {
                    return refusal;
                }
                if (Boolean.TRUE.equals(content.getIsAEvent()))
                {
                    if (aBackend.queryValue("SELECT competitionPhaseId FROM CompetitionPhases WHERE competitionPhaseId = ?",
                            content.getEventId()) == null)
                    {
                        return Reply.error(CODE_UNKNOWN, "Unknown competition " + content.getEventId());
                    }
                    aBackend.exec("INSERT OR IGNORE INTO FavoriteEvents (userId, eventId) VALUES (?, ?)", content.getUserId(),
                            content.getEventId());
                }
                else
                {
                    if (aBackend.queryValue("SELECT contestantId FROM Contestants WHERE contestantId = ? AND contestantTypeId = ?",
                            content.getContestantExternalId(), content.getContestantTypeId()) == null)
                    {
                        return Reply.error(CODE_UNKNOWN, "Unknown team " + content.getContestantExternalId());
                    }
                    aBackend.exec("INSERT OR IGNORE INTO FavoriteContestants (userId, contestantExternalId, contestantTypeId) VALUES (?, ?, ?)",
                            content.getUserId(), content.getContestantExternalId(), content.getContestantTypeId());
                }
                return Reply.ok(new AddInFavoritesResponseContent());
            }
        });
        aBackend.registerHandler("deleteInFavorites", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                DeleteInFavoritesRequestContent content = (DeleteInFavoritesRequestContent) aContent;
                Reply refusal = checkUser(aBackend, content.getUserId());
                if (refusal != null)
                {
                    return refusal;
                }
                if (Boolean.TRUE.equals(content.getIsAEvent()))
                {
                    aBackend.exec("DELETE FROM FavoriteEvents WHERE userId = ? AND eventId = ?", content.getUserId(), content.getEventId());
                }
                else
                {
                    aBackend.exec("DELETE FROM FavoriteContestants WHERE userId = ? AND contestantExternalId = ? AND contestantTypeId = ?",
                            content.getUserId(), content.getContestantExternalId(), content.getContestantTypeId());
                }
                return Reply.ok(new DeleteInFavoritesResponseContent());
            }
        });
        aBackend.registerHandler("addOrRemoveMobileAlerts", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                AddOrRemoveMobileAlertsRequestContent content = (AddOrRemoveMobileAlertsRequestContent) aContent;
                Reply refusal = checkUser(aBackend, content.getUserId());
                if (refusal != null)
                {
                    return refusal;
                }
                Integer alertType = content.getAlertTypeId();
                if (alertType == null || alertType.intValue() < AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START.intValue()
                        || alertType.intValue() > AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START_FAVORITE.intValue())
                {
                    return Reply.error(CODE_UNKNOWN, "Unknown alert type " + alertType);
                }
                if (AddOrRemoveMobileAlertsRequestContent.TYPE_ADD.equals(content.getType()))
                {
                    aBackend.exec("INSERT OR IGNORE INTO Alerts (userId, alertTypeId, contestantExternalId, contestantTypeId) VALUES (?, ?, ?, ?)",
                            content.getUserId(), alertType, content.getExternalId(), content.getContestantTypeId());
                }
                else if (AddOrRemoveMobileAlertsRequestContent.TYPE_REMOVE.equals(content.getType()))
                {
                    aBackend.exec("DELETE FROM Alerts WHERE userId = ? AND alertTypeId = ? AND contestantExternalId IS ? AND contestantTypeId IS ?",
                            content.getUserId(), alertType, content.getExternalId(), content.getContestantTypeId());
                }
                else
                {
                    return Reply.error(CODE_UNKNOWN, "Unknown change " + content.getType());
                }
                return Reply.ok(new AddOrRemoveMobileAlertsResponseContent());
            }
        });
        aBackend.registerHandler("getContestants", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                GetContestantsRequestContent content = (GetContestantsRequestContent) aContent;
                Map<String, Object> match = aBackend.row("SELECT m.*, s.caption AS sportCaption FROM Matches m JOIN CompetitionPhases cp"
                        + " ON cp.competitionPhaseId = m.competitionPhaseId JOIN Sports s ON s.sportId = cp.sportId WHERE m.matchId = ?",
                        content.getMatchId());
                if (match == null)
                {
                    return Reply.error(CODE_UNKNOWN, "Unknown match " + content.getMatchId());
                }
                List<Map<String, Object>> contestants = new ArrayList<Map<String, Object>>();
                for (int num = 1; num <= 2; num++)
                {
                    Map<String, Object> contestant = aBackend.row("SELECT * FROM Contestants WHERE contestantId = ?",
                            match.get("contestant" + num + "Id"));
                    if (contestant == null)
                    {
                        continue;
                    }
                    Map<String, Object> entry = new HashMap<String, Object>();
                    entry.put("matchExternalId", Accounts.toInteger(match.get("matchId")));
                    entry.put("eventId", Accounts.toInteger(match.get("competitionPhaseId")));
                    entry.put("eventTradId", Accounts.toInteger(match.get("competitionPhaseId")));
                    entry.put("contestantTradId", Accounts.toInteger(contestant.get("tradId")));
                    entry.put("contestantNum", Integer.valueOf(num));
                    entry.put("externalId", Accounts.toInteger(contestant.get("contestantId")));
                    entry.put("contestantTypeId", Accounts.toInteger(contestant.get("contestantTypeId")));
                    entry.put("categTradCode", ((String) match.get("sportCaption")).toUpperCase(Locale.US));
                    entry.put("contestantLabel", contestant.get("label"));
                    contestants.add(entry);
                }
                GetContestantsResponseContent response = new GetContestantsResponseContent();
                response.setContestants(contestants);
                return Reply.ok(response);
            }
        });
    }

    /** Null when the given user is the one logged in, else the refusal. */
    static Reply checkUser(StandInBackend aBackend, Integer aUserId)
    {
        Integer sessionUserId = aBackend.getSessionUserId();
        if (sessionUserId == null || aUserId == null || !sessionUserId.equals(aUserId))
        {
            return Reply.error(Accounts.CODE_NOT_LOGGED_IN, "You are not logged in");
        }
        return null;
    }
}
