// Stand-in for the Motwin client SDK's client channel implementation: hands requests by name to the
// stand-in backend and calls back on the main looper, delivers pushed messages to the registered
// processors, and broadcasts SESSION_OPENED once, when the channel first connects.
package com.motwin.android.standin;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.motwin.android.broadcast.ClientChannelIntent;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.clientchannel.MessageListener;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInClientChannel implements ClientChannel
{
    private static final String TAG = "StandInClientChannel";

    private final StandInBackend backend;
    private final Context appContext;
    private final Handler handler;
    private final Map<String, List<MessageListener<?>>> processors = new HashMap<String, List<MessageListener<?>>>();
    private final Map<Integer, Runnable> pending = new HashMap<Integer, Runnable>();
    private int connectCount;
    private boolean sessionOpened;

    public StandInClientChannel(StandInBackend aBackend, Context aAppContext)
    {
        backend = aBackend;
        appContext = aAppContext;
        handler = aBackend.getMainHandler();
        aBackend.channelCreated(this);
    }

    @Override
    public synchronized void connect()
    {
        connectCount++;
        if (!sessionOpened)
        {
            sessionOpened = true;
            if (backend.isSessionOpenedEnabled())
            {
                backend.openSession();
                broadcastSessionOpened();
            }
        }
    }

    @Override
    public synchronized void disconnect()
    {
        if (connectCount > 0)
        {
            connectCount--;
        }
    }

    public synchronized boolean isConnected()
    {
        return connectCount > 0;
    }

    void broadcastSessionOpened()
    {
        final ClientChannel channel = this;
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(
                        new ClientChannelIntent(channel, ClientChannelIntent.ClientChannelState.SESSION_OPENED));
            }
        });
    }

    @Override
    public <Q, R> int sendRequest(final Request<Q, R> aRequest, final Request.Callback<Q, R> aCallback,
            final long aTimeoutMillis)
    {
        final int requestId = backend.nextRequestId();
        if (aRequest instanceof RequestImpl)
        {
            ((RequestImpl<Q, R>) aRequest).resetResponse();
        }
        Logger.i(TAG, "sendRequest %s id %s content %s", aRequest.getName(), requestId, aRequest.getContent());
        Runnable task = new Runnable()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void run()
            {
                synchronized (StandInClientChannel.this)
                {
                    if (pending.remove(requestId) == null)
                    {
                        return;
                    }
                }
                final Reply reply = backend.answer(aRequest.getName(), aRequest.getContent());
                if (reply.noAnswer)
                {
                    Runnable timeout = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            synchronized (StandInClientChannel.this)
                            {
                                if (pending.remove(requestId) == null)
                                {
                                    return;
                                }
                            }
                            aCallback.requestDidTimeout(aRequest);
                        }
                    };
                    synchronized (StandInClientChannel.this)
                    {
                        pending.put(requestId, timeout);
                    }
                    handler.postDelayed(timeout, aTimeoutMillis);
                }
                else if (reply.error)
                {
                    aCallback.requestDidFailWithError(aRequest, new RequestError(reply.code, reply.errorMessage));
                }
                else
                {
                    if (aRequest instanceof RequestImpl)
                    {
                        ((RequestImpl<Q, R>) aRequest).setResponse(reply.code, (R) reply.content);
                    }
                    aCallback.requestDidSucceed(aRequest);
                }
            }
        };
        synchronized (this)
        {
            pending.put(requestId, task);
        }
        handler.post(task);
        return requestId;
    }

    @Override
    public synchronized void cancelRequest(int aRequestId)
    {
        Runnable task = pending.remove(aRequestId);
        if (task != null)
        {
            handler.removeCallbacks(task);
        }
    }

    @Override
    public void sendMessage(final String aType, final Object aContent, DeliveryMode aDeliveryMode, long aTtl)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                backend.messageReceived(aType, aContent);
            }
        });
    }

    @Override
    public synchronized <T> void registerMessageProcessor(String aType, MessageListener<T> aListener)
    {
        List<MessageListener<?>> listeners = processors.get(aType);
        if (listeners == null)
        {
            listeners = new CopyOnWriteArrayList<MessageListener<?>>();
            processors.put(aType, listeners);
        }
        if (!listeners.contains(aListener))
        {
            listeners.add(aListener);
            deliverSubscribed(aType, aListener);
        }
    }

    /** Hands a new processor what the server sends to its subscribers at once (the current global settings). */
    private void deliverSubscribed(final String aType, final MessageListener<?> aListener)
    {
        handler.post(new Runnable()
        {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void run()
            {
                Object payload = backend.subscribed(aType);
                List<MessageListener<?>> listeners;
                synchronized (StandInClientChannel.this)
                {
                    listeners = processors.get(aType);
                }
                if (payload != null && listeners != null && listeners.contains(aListener))
                {
                    ((MessageListener) aListener).messageReceived(new StandInMessage(aType, payload));
                }
            }
        });
    }

    @Override
    public synchronized <T> void unregisterMessageProcessor(String aType, MessageListener<T> aListener)
    {
        List<MessageListener<?>> listeners = processors.get(aType);
        if (listeners != null)
        {
            listeners.remove(aListener);
        }
    }

    @Override
    public void addUserInfos(Map<String, String> aInfos)
    {
        backend.userInfosReceived(aInfos);
    }

    /** Delivers a server message on the main looper to the processors registered for its type. */
    void deliver(final String aType, final Object aPayload)
    {
        handler.post(new Runnable()
        {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            @Override
            public void run()
            {
                List<MessageListener<?>> listeners;
                synchronized (StandInClientChannel.this)
                {
                    if (connectCount == 0)
                    {
                        return;
                    }
                    listeners = processors.get(aType);
                }
                if (listeners == null)
                {
                    Logger.w(TAG, "No processor for message %s", aType);
                    return;
                }
                for (MessageListener listener : listeners)
                {
                    listener.messageReceived(new StandInMessage(aType, aPayload));
                }
            }
        });
    }

    @Override
    public String toString()
    {
        return "StandInClientChannel@" + Integer.toHexString(hashCode()) + " [connectCount=" + connectCount + "]";
    }
}
