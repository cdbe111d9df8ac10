// Part of the stand-in betting backend (no counterpart in the SDK): computes the answer to one named
// request (or, under "message:<type>", handles one message type the app sends).
package com.motwin.android.standin;

public interface RequestHandler
{
    /** @return the reply; for a message handler the result is ignored and may be null */
    Reply handle(StandInBackend aBackend, Object aContent);
}
