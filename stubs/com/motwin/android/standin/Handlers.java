// Part of the stand-in betting backend (no counterpart in the SDK): registers the handler of every
// request name the app sends, and of the messages it sends.
package com.motwin.android.standin;

final class Handlers
{
    private Handlers()
    {
    }

    static void registerAll(StandInBackend aBackend)
    {
        AuthenticationHandlers.register(aBackend);
        AccountHandlers.register(aBackend);
        FavoriteHandlers.register(aBackend);
        BettingHandlers.register(aBackend);
        Messages.register(aBackend);
    }
}
