/*
 * Client-channel message whose content is a device registration id and whose type is the fixed
 * "pushToken" string, the same type the helper sends. Content and type are fixed at construction,
 * and every setter ignores its argument. The delivery settings report defaults: mode 0,
 * correlation id 0, no guaranteed delivery, ttl 0 and priority 0.
 */
package com.brabetor.android.gcm;

import com.google.common.base.Preconditions;
import com.motwin.android.network.clientchannel.Message;

public class DeviceRegistrationMessage implements Message<String> {

	private static final String MESSAGE_TYPE = "pushToken";
	private final String mDeviceRegistrationID;

	/**
	 * Instantiates a new device registration message.
	 * 
	 * @param deviceRegistrationID
	 *            the device registration id
	 */
	public DeviceRegistrationMessage(final String deviceRegistrationID) {
		super();
		// A null id is rejected with NullPointerException, so getContent never returns null.
		Preconditions.checkNotNull(deviceRegistrationID);
		mDeviceRegistrationID = deviceRegistrationID;
	}

	@Override
	public String getContent() {
		return mDeviceRegistrationID;
	}

	@Override
	public String getType() {
		return MESSAGE_TYPE;
	}

	@Override
	public void setType(final String type) {
		// Ignore
	}

	@Override
	public void setContent(final String content) {
		/* ignore */
	}

	@Override
	public int getDeliveryMode() {
		return 0;
	}

	@Override
	public void setDeliveryMode(final int deliveryMode) {

	}

	@Override
	public int getCorrelationId() {
		return 0;
	}

	@Override
	public void setCorrelationId(int correlationId) {

	}

	@Override
	public void setGuaranteedDelivery(boolean guaranteedDelivery) {

	}

	@Override
	public void setTtl(long l) {

	}

	@Override
	public boolean isGuaranteedDelivery() {
		return false;
	}

	@Override
	public long getTtl() {
		return 0;
	}

	@Override
	public void setPriority(int priority) {

	}

	@Override
	public int getPriority() {
		return 0;
	}

}
