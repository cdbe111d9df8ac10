// Stand-in for the Motwin client SDK's ClientChannel (com.motwin.android.network.clientchannel): the
// session with the server over which named requests and typed messages travel.
package com.motwin.android.network.clientchannel;

import com.motwin.android.network.request.Request;

import java.util.Map;

public interface ClientChannel
{
    enum DeliveryMode
    {
        GUARANTEED_DELIVERY, BEST_EFFORT
    }

    void connect();

    void disconnect();

    <Q, R> int sendRequest(Request<Q, R> aRequest, Request.Callback<Q, R> aCallback, long aTimeoutMillis);

    void cancelRequest(int aRequestId);

    void sendMessage(String aType, Object aContent, DeliveryMode aDeliveryMode, long aTtl);

    <T> void registerMessageProcessor(String aType, MessageListener<T> aListener);

    <T> void unregisterMessageProcessor(String aType, MessageListener<T> aListener);

    void addUserInfos(Map<String, String> aInfos);
}
