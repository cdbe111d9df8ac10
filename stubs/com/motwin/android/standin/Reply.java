// Part of the stand-in betting backend (no counterpart in the SDK): the outcome of a request, a code
// with its response content, a request error, or no answer at all (the request times out).
package com.motwin.android.standin;

public final class Reply
{
    public static final int OK = 1000;

    final int code;
    final Object content;
    final boolean error;
    final String errorMessage;
    final boolean noAnswer;

    private Reply(int aCode, Object aContent, boolean aError, String aErrorMessage, boolean aNoAnswer)
    {
        code = aCode;
        content = aContent;
        error = aError;
        errorMessage = aErrorMessage;
        noAnswer = aNoAnswer;
    }

    public static Reply ok(Object aContent)
    {
        return new Reply(OK, aContent, false, null, false);
    }

    public static Reply code(int aCode, Object aContent)
    {
        return new Reply(aCode, aContent, false, null, false);
    }

    public static Reply error(int aCode, String aMessage)
    {
        return new Reply(aCode, null, true, aMessage, false);
    }

    public static Reply noAnswer()
    {
        return new Reply(0, null, false, null, true);
    }
}
