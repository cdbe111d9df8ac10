// Part of the stand-in betting backend (no counterpart in the SDK): the account requests (sso, misc,
// updateUserLimits, accountTemporarySelfExclusion, accountSelfExclusion, accountDisabling,
// addUserPromotionSubscription).
package com.motwin.android.standin;

import com.brabetor.android.authentication.model.UserLimitsRequestContent;
import com.brabetor.android.authentication.model.UserLimitsResponseContent;
import com.brabetor.android.challenge.model.AddUserPromotionSubscriptionRequestContent;
import com.brabetor.android.challenge.model.AddUserPromotionSubscriptionResponseContent;
import com.brabetor.android.model.AccountDisablingRequestContent;
import com.brabetor.android.model.AccountDisablingResponseContent;
import com.brabetor.android.model.MiscResponseContent;
import com.brabetor.android.model.PermanentSelfExclusionResponseContent;
import com.brabetor.android.model.TemporarySelfExclusionRequestContent;
import com.brabetor.android.model.TemporarySelfExclusionResponseContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class AccountHandlers
{
    static final String SSO_TOKEN = "ssoToken";
    /** Longest temporary exclusion or closure, in days. */
    private static final long MAX_EXCLUSION_DAYS = 183;
    private static final int CODE_ALREADY_SUBSCRIBED = 3500;
    private static final int CODE_PROMOTION_OVER = 3510;

    private AccountHandlers()
    {
    }

    static void register(StandInBackend aBackend)
    {
        aBackend.registerHandler("sso", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                // a one-time token that opens the web site logged in as the session's user
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, null);
                }
                String token = Long.toString(Math.abs((user.get("login") + ":" + aBackend.getSessionStart() + ":" + System.nanoTime())
                        .hashCode()), 36);
                aBackend.setSessionAttribute(SSO_TOKEN, token);
                return Reply.ok("?token=" + token);
            }
        });
        aBackend.registerHandler("misc", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                Map<String, Object> pages = aBackend.row("SELECT * FROM MiscPages WHERE localeId = ?", Accounts.sessionLocaleId(aBackend));
                if (pages == null)
                {
                    return Reply.error(404, "No pages for this locale");
                }
                MiscResponseContent response = new MiscResponseContent();
                response.setAboutBetclicContentURL((String) pages.get("aboutUrl"));
                response.setHelpContentURL((String) pages.get("helpUrl"));
                response.setResponsibleGamingURL((String) pages.get("responsibleGamingUrl"));
                response.setPrivacyPolicyContentURL((String) pages.get("privacyPolicyUrl"));
                response.setTermsConditionsContentURL((String) pages.get("termsConditionsUrl"));
                return Reply.ok(response);
            }
        });
        aBackend.registerHandler("updateUserLimits", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                UserLimitsRequestContent content = (UserLimitsRequestContent) aContent;
                UserLimitsResponseContent response = new UserLimitsResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    response.setMessage("You are not logged in");
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, response);
                }
                // a text password is the login password, a number the account's numeric code
                Object expected = content.getPassword() instanceof Number ? user.get("accountCode") : user.get("password");
                if (content.getPassword() == null || !String.valueOf(content.getPassword()).equals(expected))
                {
                    response.setMessage("Incorrect password");
                    return Reply.code(Accounts.CODE_WRONG_CREDENTIALS, response);
                }
                if (!positiveOrNull(content.getBetLimit()) || !positiveOrNull(content.getLossesLimit())
                        || !positiveOrNull(content.getLimitValidity()))
                {
                    response.setMessage("Limits must be positive");
                    return Reply.code(Accounts.CODE_INVALID, response);
                }
                if (content.getPassword() instanceof Number)
                {
                    // the second limit is the weekly deposit limit, which the account query gives back as wdl
                    aBackend.exec("UPDATE Users SET weeklyBetLimit = ?, weeklyDepositLimit = ?, limitValidity = ? WHERE userId = ?",
                            content.getBetLimit(), content.getLossesLimit(), content.getLimitValidity(), user.get("userId"));
                    response.setMessage("Your weekly bet limit is now " + content.getBetLimit() + " " + user.get("currency"));
                }
                else
                {
                    // with the login password the limit is the monthly deposit limit
                    aBackend.exec("UPDATE Users SET monthlyDepositLimit = ? WHERE userId = ?", content.getBetLimit(), user.get("userId"));
                    response.setMessage("Your monthly deposit limit is now " + content.getBetLimit() + " " + user.get("currency"));
                }
                return Reply.ok(response);
            }
        });
        aBackend.registerHandler("accountTemporarySelfExclusion", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                TemporarySelfExclusionRequestContent content = (TemporarySelfExclusionRequestContent) aContent;
                TemporarySelfExclusionResponseContent response = new TemporarySelfExclusionResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    response.setMessage("You are not logged in");
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, Accounts.loggedOut(response, null));
                }
                Long until = content.getReactivationDate() == null ? null : Long.valueOf(content.getReactivationDate().longValue());
                String refusal = checkEndDate(until);
                if (refusal != null)
                {
                    response.setMessage(refusal);
                    return Reply.code(Accounts.CODE_INVALID, Accounts.fill(aBackend, response, user, null));
                }
                aBackend.exec("UPDATE Users SET state = ?, reactivationDate = ? WHERE userId = ?", Accounts.STATE_TEMPORARY_DISABLE, until,
                        user.get("userId"));
                response.setMessage("Your account is excluded until " + format(until));
                return Reply.ok(Accounts.fill(aBackend, response, Accounts.sessionUser(aBackend), null));
            }
        });
        aBackend.registerHandler("accountSelfExclusion", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                PermanentSelfExclusionResponseContent response = new PermanentSelfExclusionResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    response.setMessage("You are not logged in");
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, Accounts.loggedOut(response, null));
                }
                aBackend.exec("UPDATE Users SET state = ?, reactivationDate = NULL WHERE userId = ?", Accounts.STATE_PERMANENT_DISABLE,
                        user.get("userId"));
                response.setMessage("Your account is permanently excluded");
                return Reply.ok(Accounts.fill(aBackend, response, Accounts.sessionUser(aBackend), null));
            }
        });
        aBackend.registerHandler("accountDisabling", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                // with a date: closed until then (reasons of type TEMP); without: closed for good (type DEF)
                AccountDisablingRequestContent content = (AccountDisablingRequestContent) aContent;
                AccountDisablingResponseContent response = new AccountDisablingResponseContent();
                Map<String, Object> user = Accounts.sessionUser(aBackend);
                if (user == null)
                {
                    response.setMessage("You are not logged in");
                    return Reply.code(Accounts.CODE_NOT_LOGGED_IN, Accounts.loggedOut(response, null));
                }
                boolean temporary = content.getDate() != null;
                if (content.getReason() == null)
                {
                    // the builds that ask for no reason confirm with the password instead
                    if (content.getComment() == null || !content.getComment().equals(user.get("password")))
                    {
                        response.setMessage("Incorrect password");
                        return Reply.code(Accounts.CODE_WRONG_CREDENTIALS, Accounts.fill(aBackend, response, user, null));
                    }
                }
                else if (aBackend.queryValue("SELECT reasonId FROM ClosureReasons WHERE reasonId = ? AND type = ?", content.getReason(),
                        temporary ? "TEMP" : "DEF") == null)
                {
                    response.setMessage("Choose a reason");
                    return Reply.code(Accounts.CODE_INVALID, Accounts.fill(aBackend, response, user, null));
                }
                String refusal = temporary ? checkEndDate(content.getDate()) : null;
                if (refusal != null)
                {
                    response.setMessage(refusal);
                    return Reply.code(Accounts.CODE_INVALID, Accounts.fill(aBackend, response, user, null));
                }
                aBackend.exec("UPDATE Users SET state = ?, reactivationDate = ?, closureReasonId = ?, closureComment = ? WHERE userId = ?",
                        temporary ? Accounts.STATE_TEMPORARY_DISABLE : Accounts.STATE_PERMANENT_DISABLE, content.getDate(),
                        content.getReason(), content.getReason() == null ? null : content.getComment(), user.get("userId"));
                response.setMessage(temporary ? "Your account is closed until " + format(content.getDate()) : "Your account is closed");
                return Reply.ok(Accounts.fill(aBackend, response, Accounts.sessionUser(aBackend), null));
            }
        });
        aBackend.registerHandler("addUserPromotionSubscription", new RequestHandler()
        {
            @Override
            public Reply handle(StandInBackend aBackend, Object aContent)
            {
                AddUserPromotionSubscriptionRequestContent content = (AddUserPromotionSubscriptionRequestContent) aContent;
                Integer userId = aBackend.getSessionUserId();
                if (userId == null)
                {
                    return Reply.error(Accounts.CODE_NOT_LOGGED_IN, "You are not logged in");
                }
                Map<String, Object> promotion = aBackend.row("SELECT * FROM Promotions WHERE promotionContentId = ?",
                        content.getPromotionContentId());
                if (promotion == null || Accounts.toLong(promotion.get("endDate")).longValue() < Accounts.now())
                {
                    return Reply.error(CODE_PROMOTION_OVER, "This challenge is over");
                }
                if (aBackend.queryValue("SELECT userId FROM PromotionSubscriptions WHERE userId = ? AND promotionContentId = ?", userId,
                        content.getPromotionContentId()) != null)
                {
                    return Reply.error(CODE_ALREADY_SUBSCRIBED, "You already take part in " + promotion.get("caption"));
                }
                aBackend.exec("INSERT INTO PromotionSubscriptions (userId, promotionContentId, subscriptionDate) VALUES (?, ?, ?)", userId,
                        content.getPromotionContentId(), Accounts.now());
                AddUserPromotionSubscriptionResponseContent response = new AddUserPromotionSubscriptionResponseContent();
                response.setMessage("You take part in " + promotion.get("caption"));
                return Reply.ok(response);
            }
        });
    }

    /** Null when the end date (seconds) is in the future and not too far, else the refusal. */
    private static String checkEndDate(Long aSeconds)
    {
        if (aSeconds == null || aSeconds.longValue() <= Accounts.now())
        {
            return "The end date must be in the future";
        }
        if (aSeconds.longValue() > Accounts.now() + MAX_EXCLUSION_DAYS * 86400L)
        {
            return "The end date must be within " + MAX_EXCLUSION_DAYS + " days";
        }
        return null;
    }

    private static boolean positiveOrNull(Integer aValue)
    {
        return aValue == null || aValue.intValue() > 0;
    }

    private static String format(Long aSeconds)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(aSeconds.longValue() * 1000L));
    }
}
