// Stand-in for the Motwin client SDK's Message (com.motwin.android.network.clientchannel): a typed
// message exchanged over the client channel.
package com.motwin.android.network.clientchannel;

public interface Message<T>
{
    T getContent();

    void setContent(T aContent);

    String getType();

    void setType(String aType);

    int getDeliveryMode();

    void setDeliveryMode(int aDeliveryMode);

    int getCorrelationId();

    void setCorrelationId(int aCorrelationId);

    boolean isGuaranteedDelivery();

    void setGuaranteedDelivery(boolean aGuaranteedDelivery);

    long getTtl();

    void setTtl(long aTtl);

    int getPriority();

    void setPriority(int aPriority);
}
