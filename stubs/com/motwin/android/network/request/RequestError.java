// Stand-in for the Motwin client SDK's RequestError (com.motwin.android.network.request): a transport
// or server failure of a request, with a code and a message.
package com.motwin.android.network.request;

public class RequestError
{
    private final int code;
    private final String message;

    public RequestError(int aCode, String aMessage)
    {
        code = aCode;
        message = aMessage;
    }

    public int getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    @Override
    public String toString()
    {
        return "RequestError [code=" + code + ", message=" + message + "]";
    }
}
