// Stand-in for the Motwin client SDK's ContinuousQueryFactory (com.motwin.android.streamdata):
// creates continuous-query controllers; close() stops every controller it made.
package com.motwin.android.streamdata;

public interface ContinuousQueryFactory
{
    ContinuousQueryController newContinuousQueryController(Query aQuery);

    void close();
}
