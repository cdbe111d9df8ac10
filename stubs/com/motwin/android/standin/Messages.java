// Part of the stand-in betting backend (no counterpart in the SDK): handles the messages the app sends
// over the channel: its i18n configuration and its push token.
package com.motwin.android.standin;

import com.brabetor.android.settings.model.I18nConfiguration;

final class Messages
{
    static final String I18N_CONFIGURATION = "i18nConfiguration";
    static final String PUSH_TOKEN = "pushToken";

    private Messages()
    {
    }

    static void register(StandInBackend aBackend)
    {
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
}
