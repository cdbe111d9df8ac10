// Stand-in for the Motwin client SDK's RequestImpl (com.motwin.android.network.request): the request
// object the app builds; the channel fills in the response before calling back.
package com.motwin.android.network.request;

public class RequestImpl<Q, R> implements Request<Q, R>
{
    private final String name;
    private final Q content;
    private R responseContent;
    private int codeResponse;

    public RequestImpl(String aName, Q aContent)
    {
        name = aName;
        content = aContent;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public Q getContent()
    {
        return content;
    }

    @Override
    public R getResponseContent()
    {
        return responseContent;
    }

    @Override
    public int getCodeResponse()
    {
        return codeResponse;
    }

    public void setResponse(int aCode, R aResponseContent)
    {
        codeResponse = aCode;
        responseContent = aResponseContent;
    }

    public void resetResponse()
    {
        codeResponse = 0;
        responseContent = null;
    }

    @Override
    public String toString()
    {
        return "RequestImpl [name=" + name + ", content=" + content + ", codeResponse=" + codeResponse
                + ", responseContent=" + responseContent + "]";
    }
}
