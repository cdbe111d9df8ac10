// Stand-in for the Motwin client SDK's continuous-query factory implementation: makes controllers that
// run their query against the stand-in backend's database; close() stops them all.
package com.motwin.android.standin;

import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.ContinuousQueryFactory;
import com.motwin.android.streamdata.Query;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Made controllers stay in a copy-on-write list until close() empties it; the channel is used only
 * by toString.
 */
public class StandInQueryFactory implements ContinuousQueryFactory
{
    private final String name;
    private final StandInBackend backend;
    private final ClientChannel channel;
    private final List<StandInQueryController> controllers = new CopyOnWriteArrayList<StandInQueryController>();

    public StandInQueryFactory(String aName, StandInBackend aBackend, ClientChannel aChannel)
    {
        name = aName;
        backend = aBackend;
        channel = aChannel;
    }

    @Override
    public ContinuousQueryController newContinuousQueryController(Query aQuery)
    {
        StandInQueryController controller = new StandInQueryController(backend, aQuery);
        controllers.add(controller);
        return controller;
    }

    @Override
    public void close()
    {
        for (StandInQueryController controller : controllers)
        {
            controller.stop();
        }
        controllers.clear();
    }

    @Override
    public String toString()
    {
        return "StandInQueryFactory [name=" + name + ", channel=" + channel + ", controllers=" + controllers.size() + "]";
    }
}
