// Stand-in for the Motwin client SDK's ClientUpdateIntent (com.motwin.android.broadcast): the local
// broadcast telling that a newer client version is available (optional or mandatory).
package com.motwin.android.broadcast;

import android.content.Intent;

public class ClientUpdateIntent extends Intent
{
    public static final String ACTION_CLIENT_UPDATE = "com.motwin.android.network.clientchannel.ActionClientUpdate";

    private final String url;
    private final boolean mandatory;
    private final String title;
    private final String message;

    public ClientUpdateIntent(String aUrl, boolean aMandatory, String aTitle, String aMessage)
    {
        super(ACTION_CLIENT_UPDATE);
        url = aUrl;
        mandatory = aMandatory;
        title = aTitle;
        message = aMessage;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public String getTitle()
    {
        return title;
    }

    public String getMessage()
    {
        return message;
    }
}
