// Stand-in for the Motwin client SDK's continuous-query controller implementation: start() runs the
// query against the stand-in backend's database and hands each listener its own fresh cursor on the
// main looper (status already IN_SYNC inside the data callback); a write to a table it reads runs it
// again; a failing query is reported through continuousQueryExceptionCaught.
package com.motwin.android.standin;

import android.database.Cursor;
import android.os.Handler;

import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.motwin.android.streamdata.Query;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInQueryController implements ContinuousQueryController
{
    private static final String TAG = "StandInQueryController";
    private static final int QUERY_FAILED = 500;

    private final StandInBackend backend;
    private final Query query;
    private final Set<String> tables;
    private final Handler handler;
    private final List<Callback> listeners = new CopyOnWriteArrayList<Callback>();
    private volatile SyncStatus status = SyncStatus.STOPPED;
    /** Changes on each start and stop, so that tasks posted before are dropped. */
    private int generation;
    /** A re-run is posted and not run yet: further writes join it. */
    private boolean resyncPending;

    StandInQueryController(StandInBackend aBackend, Query aQuery)
    {
        backend = aBackend;
        query = aQuery;
        tables = StandInBackend.readTables(aQuery.getSql());
        handler = aBackend.getMainHandler();
    }

    Set<String> getTables()
    {
        return tables;
    }

    @Override
    public synchronized void start()
    {
        if (status != SyncStatus.STOPPED)
        {
            Logger.w(TAG, "Query already started %s", query);
            return;
        }
        status = SyncStatus.OUT_OF_SYNC;
        final int startGeneration = ++generation;
        backend.controllerStarted(this);
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (isCurrent(startGeneration))
                {
                    notifyStatus(SyncStatus.OUT_OF_SYNC);
                }
            }
        });
        postSync(startGeneration);
    }

    @Override
    public void stop()
    {
        synchronized (this)
        {
            if (status == SyncStatus.STOPPED)
            {
                return;
            }
            status = SyncStatus.STOPPED;
            generation++;
        }
        backend.controllerStopped(this);
        final int stopGeneration = generation;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (isCurrent(stopGeneration))
                {
                    notifyStatus(SyncStatus.STOPPED);
                }
            }
        });
    }

    /** Runs the query again, after a write to one of its tables. */
    synchronized void resync()
    {
        if (status != SyncStatus.STOPPED && !resyncPending)
        {
            resyncPending = true;
            final int resyncGeneration = generation;
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    synchronized (StandInQueryController.this)
                    {
                        resyncPending = false;
                    }
                    sync(resyncGeneration);
                }
            });
        }
    }

    private synchronized boolean isCurrent(int aGeneration)
    {
        return aGeneration == generation;
    }

    private void postSync(final int aGeneration)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                sync(aGeneration);
            }
        });
    }

    private void sync(int aGeneration)
    {
        if (!isCurrent(aGeneration) || status == SyncStatus.STOPPED || backend.isQueriesUnanswered())
        {
            return;
        }
        Cursor probe;
        try
        {
            probe = backend.runQuery(query);
        }
        catch (RuntimeException e)
        {
            Logger.e(TAG, "Query failed %s: %s", query, e);
            ExceptionContainer container = new ExceptionContainer(QUERY_FAILED, e);
            for (Callback listener : listeners)
            {
                listener.continuousQueryExceptionCaught(this, container);
            }
            return;
        }
        boolean wasInSync = status == SyncStatus.IN_SYNC;
        status = SyncStatus.IN_SYNC;
        boolean first = true;
        for (Callback listener : listeners)
        {
            if (!isCurrent(aGeneration) || !listeners.contains(listener))
            {
                break;
            }
            Cursor cursor = first ? probe : backend.runQuery(query);
            first = false;
            listener.continuousQueryDataChanged(this, cursor);
        }
        if (first)
        {
            probe.close();
        }
        if (!wasInSync)
        {
            for (Callback listener : listeners)
            {
                if (!isCurrent(aGeneration))
                {
                    break;
                }
                listener.continuousQuerySyncStatusChanged(this, SyncStatus.IN_SYNC);
            }
        }
    }

    private void notifyStatus(SyncStatus aStatus)
    {
        for (Callback listener : listeners)
        {
            listener.continuousQuerySyncStatusChanged(this, aStatus);
        }
    }

    @Override
    public SyncStatus getStatus()
    {
        return status;
    }

    @Override
    public void addListener(final Callback aListener)
    {
        if (aListener == null || listeners.contains(aListener))
        {
            return;
        }
        listeners.add(aListener);
        final int addGeneration;
        synchronized (this)
        {
            if (status != SyncStatus.IN_SYNC)
            {
                // a pending sync reaches the new listener too
                return;
            }
            addGeneration = generation;
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (!isCurrent(addGeneration) || status != SyncStatus.IN_SYNC || !listeners.contains(aListener))
                {
                    return;
                }
                Cursor cursor;
                try
                {
                    cursor = backend.runQuery(query);
                }
                catch (RuntimeException e)
                {
                    aListener.continuousQueryExceptionCaught(StandInQueryController.this,
                            new ExceptionContainer(QUERY_FAILED, e));
                    return;
                }
                aListener.continuousQueryDataChanged(StandInQueryController.this, cursor);
                aListener.continuousQuerySyncStatusChanged(StandInQueryController.this, SyncStatus.IN_SYNC);
            }
        });
    }

    @Override
    public void removeListener(Callback aListener)
    {
        listeners.remove(aListener);
    }

    @Override
    public Query getQuery()
    {
        return query;
    }

    @Override
    public String toString()
    {
        return "StandInQueryController [status=" + status + ", query=" + query + "]";
    }
}
