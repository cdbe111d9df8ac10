/*
 * Wraps a client channel and its new state in an Intent whose action is the given filter string,
 * so local broadcast receivers can read both through the getters.
 * MotwinFacade.dispatchChannelStateChange builds one for each state change it accepts.
 */
package com.brabetor.android.application;

import android.content.Intent;

import com.google.common.base.Preconditions;
import com.motwin.android.broadcast.ClientChannelIntent;
import com.motwin.android.network.clientchannel.ClientChannel;

/**
 * Intent broadcast when the state of the MotwinFacade's client channel changes
 */
public class ClientChannelStateChangeIntent extends Intent
{
    private final ClientChannel            clientChannel;
    private final ClientChannelIntent.ClientChannelState clientChannelState;

    public ClientChannelStateChangeIntent(ClientChannel aClientChannel,
                                          ClientChannelIntent.ClientChannelState aClientChannelState, String aClientChannelIntentFilter)
    {
        // Java requires super first, so the action is stored before the null checks below; any
        // failing check still aborts construction with a NullPointerException.
        super(aClientChannelIntentFilter);

        Preconditions.checkNotNull(aClientChannel, "aClientChannel cannot be null");
        Preconditions.checkNotNull(aClientChannelState, "aClientChannelState cannot be null");
        Preconditions.checkNotNull(aClientChannelIntentFilter, "aClientChannelIntentFilter cannot be null");

        clientChannel = aClientChannel;
        clientChannelState = aClientChannelState;
    }

    public ClientChannel getClientChannel()
    {
        return clientChannel;
    }

    public ClientChannelIntent.ClientChannelState getClientChannelState()
    {
        return clientChannelState;
    }


}
