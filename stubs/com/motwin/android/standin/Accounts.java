// Part of the stand-in betting backend (no counterpart in the SDK): reads and changes the accounts
// (Users table) and builds the authentication part of the answers.
package com.motwin.android.standin;

import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.settings.model.I18nConfiguration;

import java.util.Map;

final class Accounts
{
    static final int STATE_LOGGED_OUT = 0;
    static final int STATE_LOGGED_IN = 100;
    static final int STATE_TERMS_NOT_VALIDATED = 104;
    static final int STATE_NOT_ACTIVATED = 105;
    static final int STATE_PATRONYMIC = 106;
    static final int STATE_MISSING_DATA = 107;
    static final int STATE_BLOCKED_PASSWORD = 301;
    static final int STATE_TEMPORARY_DISABLE = 302;
    static final int STATE_PERMANENT_DISABLE = 303;
    /** Answered as the login code: the account must complete its data on the site. */
    static final int STATE_MISSING_DATA_ON_SITE = 1006;
    /** Answered as the login code: the account must accept the terms of its migration. */
    static final int STATE_MIGRATION = 1007;

    static final int CODE_OK = 1000;
    static final int CODE_NOT_LOGGED_IN = 3000;
    static final int CODE_WRONG_CREDENTIALS = 3100;
    static final int CODE_PASSWORD_BLOCKED = 3110;
    static final int CODE_INVALID = 3200;
    static final int CODE_UNKNOWN_EMAIL = 3300;

    private Accounts()
    {
    }

    static long now()
    {
        return System.currentTimeMillis() / 1000L;
    }

    static Integer toInteger(Object aValue)
    {
        return aValue == null ? null : Integer.valueOf(((Number) aValue).intValue());
    }

    static Long toLong(Object aValue)
    {
        return aValue == null ? null : Long.valueOf(((Number) aValue).longValue());
    }

    static double toDouble(Object aValue)
    {
        return aValue == null ? 0d : ((Number) aValue).doubleValue();
    }

    static Map<String, Object> byLogin(StandInBackend aBackend, String aLogin)
    {
        return aLogin == null ? null : aBackend.row("SELECT * FROM Users WHERE login = ?", aLogin);
    }

    /** The logged-in user's row, or null. */
    static Map<String, Object> sessionUser(StandInBackend aBackend)
    {
        return byLogin(aBackend, aBackend.getSessionLogin());
    }

    /**
     * The state the account is in now: a temporary exclusion ends at its reactivation date, and an
     * active account whose terms are not accepted must accept them first.
     */
    static int currentState(StandInBackend aBackend, Map<String, Object> aUser)
    {
        int state = toInteger(aUser.get("state")).intValue();
        Long reactivation = toLong(aUser.get("reactivationDate"));
        if (state == STATE_TEMPORARY_DISABLE && reactivation != null && reactivation.longValue() <= now())
        {
            aBackend.exec("UPDATE Users SET state = ?, reactivationDate = NULL WHERE userId = ?", STATE_LOGGED_IN,
                    aUser.get("userId"));
            state = STATE_LOGGED_IN;
        }
        if (state == STATE_LOGGED_IN && toInteger(aUser.get("conditionsValidated")).intValue() == 0)
        {
            state = STATE_TERMS_NOT_VALIDATED;
        }
        return state;
    }

    /** Fills the state, message and i18n configuration of an answer for the given user. */
    static <T extends AuthenticationResponseContent> T fill(StandInBackend aBackend, T aResponse,
            Map<String, Object> aUser, String aMessage)
    {
        aResponse.setAuthenticationState(Integer.valueOf(currentState(aBackend, aUser)));
        aResponse.setAuthenticationMessage(aMessage);
        aResponse.setHasValidatedConditions(Boolean.valueOf(toInteger(aUser.get("conditionsValidated")).intValue() == 1));
        aResponse.setI18nConfiguration(configuration(aBackend, aUser));
        return aResponse;
    }

    /** An answer for nobody logged in. */
    static <T extends AuthenticationResponseContent> T loggedOut(T aResponse, String aMessage)
    {
        aResponse.setAuthenticationState(Integer.valueOf(STATE_LOGGED_OUT));
        aResponse.setAuthenticationMessage(aMessage);
        return aResponse;
    }

    /** The user's configuration: the account's currency, and the locale, odds format and time zone the client sent. */
    static I18nConfiguration configuration(StandInBackend aBackend, Map<String, Object> aUser)
    {
        I18nConfiguration sent = (I18nConfiguration) aBackend.getSessionAttribute(Messages.I18N_CONFIGURATION);
        I18nConfiguration configuration = new I18nConfiguration();
        configuration.setCurrencyCode((String) aUser.get("currency"));
        configuration.setLanguageCode(sent != null && sent.getLanguageCode() != null ? sent.getLanguageCode() : "fr");
        configuration.setCountryCode(sent != null && sent.getCountryCode() != null ? sent.getCountryCode() : "FR");
        configuration.setOddsFormatCode(sent != null && sent.getOddsFormatCode() != null ? sent.getOddsFormatCode() : "DEC");
        configuration.setTimeZoneId(sent != null && sent.getTimeZoneId() != null ? sent.getTimeZoneId() : "Europe/Paris");
        configuration.setIsGermanTax(Boolean.FALSE);
        return configuration;
    }

    /** The locale the client sent in its i18n configuration, else the first one. */
    static Integer sessionLocaleId(StandInBackend aBackend)
    {
        I18nConfiguration sent = (I18nConfiguration) aBackend.getSessionAttribute(Messages.I18N_CONFIGURATION);
        if (sent != null && sent.getLanguageCode() != null)
        {
            Object id = aBackend.queryValue("SELECT localeId FROM Locales WHERE code = ? OR code LIKE ? ORDER BY code = ? DESC",
                    sent.getLanguageCode() + "_" + sent.getCountryCode(), sent.getLanguageCode() + "_%",
                    sent.getLanguageCode() + "_" + sent.getCountryCode());
            if (id != null)
            {
                return toInteger(id);
            }
        }
        return toInteger(aBackend.queryValue("SELECT MIN(localeId) FROM Locales"));
    }

    /** Records a money movement of the account and changes its balance. */
    static void move(StandInBackend aBackend, Object aUserId, String aType, double aCredit, double aDebit)
    {
        aBackend.exec("INSERT INTO Transactions (userId, date, type, credit, debit, fees) VALUES (?, ?, ?, ?, ?, 0)", aUserId,
                now(), aType, aCredit > 0 ? Double.valueOf(aCredit) : null, aDebit > 0 ? Double.valueOf(aDebit) : null);
        aBackend.exec("UPDATE Users SET balance = ROUND(balance + ? - ?, 2) WHERE userId = ?", aCredit, aDebit, aUserId);
    }
}
