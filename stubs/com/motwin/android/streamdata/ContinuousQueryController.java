// Stand-in for the Motwin client SDK's ContinuousQueryController (com.motwin.android.streamdata):
// keeps the result of one Query in sync and hands it to its listeners as Cursors.
package com.motwin.android.streamdata;

import android.database.Cursor;

import com.motwin.android.exception.ExceptionContainer;

public interface ContinuousQueryController
{
    enum SyncStatus
    {
        STOPPED, OUT_OF_SYNC, IN_SYNC
    }

    interface Callback
    {
        void continuousQueryDataChanged(ContinuousQueryController aController, Cursor aCursor);

        void continuousQuerySyncStatusChanged(ContinuousQueryController aController, SyncStatus aStatus);

        void continuousQueryExceptionCaught(ContinuousQueryController aController, ExceptionContainer aException);
    }

    void start();

    void stop();

    SyncStatus getStatus();

    void addListener(Callback aListener);

    void removeListener(Callback aListener);

    Query getQuery();
}
