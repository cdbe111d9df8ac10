// Stand-in for the Motwin client SDK's ClientChannelFactory (com.motwin.android.network.clientchannel):
// builds a client channel from the connection settings; here a channel to the local stand-in backend.
package com.motwin.android.network.clientchannel;

import android.content.Context;

import com.motwin.android.standin.StandInBackend;
import com.motwin.android.standin.StandInClientChannel;

public final class ClientChannelFactory
{
    private ClientChannelFactory()
    {
    }

    public static ClientChannel build(String aConnectionSettings, String aApplicationKey, Context aContext)
    {
        return new StandInClientChannel(StandInBackend.getInstance(aContext), aContext.getApplicationContext());
    }
}
