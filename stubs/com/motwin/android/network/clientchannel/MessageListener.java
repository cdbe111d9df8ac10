// Stand-in for the Motwin client SDK's MessageListener (com.motwin.android.network.clientchannel): a
// processor of the server messages of one type.
package com.motwin.android.network.clientchannel;

public interface MessageListener<T>
{
    void messageReceived(Message<T> aMessage);
}
