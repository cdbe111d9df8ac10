// Stand-in for the Motwin client SDK's ExceptionContainer (com.motwin.android.exception): the error
// a continuous query reports through Callback.continuousQueryExceptionCaught, a code and a content.
package com.motwin.android.exception;

public class ExceptionContainer
{
    private final int code;
    private final Object content;

    public ExceptionContainer(int aCode, Object aContent)
    {
        code = aCode;
        content = aContent == null ? "" : aContent;
    }

    public int getCode()
    {
        return code;
    }

    public Object getContent()
    {
        return content;
    }

    @Override
    public String toString()
    {
        return "ExceptionContainer [code=" + code + ", content=" + content + "]";
    }
}
