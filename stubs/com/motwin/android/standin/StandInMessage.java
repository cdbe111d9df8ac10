// Stand-in for the Motwin client SDK's message implementation: the Message a channel hands to the
// registered MessageListeners when the server pushes one.
package com.motwin.android.standin;

import com.motwin.android.network.clientchannel.Message;

public class StandInMessage<T> implements Message<T>
{
    private T content;
    private String type;
    private int deliveryMode;
    private int correlationId;
    private boolean guaranteedDelivery;
    private long ttl;
    private int priority;

    public StandInMessage(String aType, T aContent)
    {
        type = aType;
        content = aContent;
    }

    @Override public T getContent() { return content; }
    @Override public void setContent(T aContent) { content = aContent; }
    @Override public String getType() { return type; }
    @Override public void setType(String aType) { type = aType; }
    @Override public int getDeliveryMode() { return deliveryMode; }
    @Override public void setDeliveryMode(int aDeliveryMode) { deliveryMode = aDeliveryMode; }
    @Override public int getCorrelationId() { return correlationId; }
    @Override public void setCorrelationId(int aCorrelationId) { correlationId = aCorrelationId; }
    @Override public boolean isGuaranteedDelivery() { return guaranteedDelivery; }
    @Override public void setGuaranteedDelivery(boolean aGuaranteedDelivery) { guaranteedDelivery = aGuaranteedDelivery; }
    @Override public long getTtl() { return ttl; }
    @Override public void setTtl(long aTtl) { ttl = aTtl; }
    @Override public int getPriority() { return priority; }
    @Override public void setPriority(int aPriority) { priority = aPriority; }

    @Override
    public String toString()
    {
        return "StandInMessage [type=" + type + ", content=" + content + "]";
    }
}
