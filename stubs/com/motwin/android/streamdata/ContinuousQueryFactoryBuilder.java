// Stand-in for the Motwin client SDK's ContinuousQueryFactoryBuilder (com.motwin.android.streamdata):
// builds the query factory bound to a client channel; here the queries run against the local
// stand-in backend database.
package com.motwin.android.streamdata;

import android.content.Context;

import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.standin.StandInBackend;
import com.motwin.android.standin.StandInQueryFactory;

public final class ContinuousQueryFactoryBuilder
{
    private ContinuousQueryFactoryBuilder()
    {
    }

    public static ContinuousQueryFactory build(String aName, Context aContext, ClientChannel aChannel)
    {
        return new StandInQueryFactory(aName, StandInBackend.getInstance(aContext), aChannel);
    }
}
