// Stand-in for the Motwin client SDK's ClientChannelIntent (com.motwin.android.broadcast): the local
// broadcast a client channel sends when its state changes.
package com.motwin.android.broadcast;

import android.content.Intent;

import com.motwin.android.network.clientchannel.ClientChannel;

public class ClientChannelIntent extends Intent
{
    public static final String ACTION_STATE_CHANGED = "com.motwin.android.network.clientchannel.ActionStateChanged";

    public enum ClientChannelState
    {
        SESSION_OPENED
    }

    private final ClientChannel clientChannel;
    private final ClientChannelState clientChannelState;

    public ClientChannelIntent(ClientChannel aClientChannel, ClientChannelState aClientChannelState)
    {
        super(ACTION_STATE_CHANGED);
        clientChannel = aClientChannel;
        clientChannelState = aClientChannelState;
    }

    public ClientChannel getClientChannel()
    {
        return clientChannel;
    }

    public ClientChannelState getClientChannelState()
    {
        return clientChannelState;
    }
}
