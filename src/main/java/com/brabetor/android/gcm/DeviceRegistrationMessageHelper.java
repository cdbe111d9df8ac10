/*
 * Sends a device registration id over a client channel as a "pushToken" message with guaranteed
 * delivery.
 */
package com.brabetor.android.gcm;

import com.google.common.base.Preconditions;
import com.motwin.android.network.clientchannel.ClientChannel;

public class DeviceRegistrationMessageHelper {

	private static final String MESSAGE_TYPE = "pushToken";

	/**
	 * Send device registration message.
	 * 
	 * @param channel
	 *            the channel
	 * @param content
	 *            the content
	 */
	public static void sendDeviceRegistrationMessage(ClientChannel channel, String content) {
		// Both arguments are checked first, so a null channel or id throws NullPointerException
		// before anything is sent.
		Preconditions.checkNotNull(channel, "Channel cannot be null at this stage");
		Preconditions.checkNotNull(content, "MessageId cannot be null");
		

		channel.sendMessage(MESSAGE_TYPE, content, ClientChannel.DeliveryMode.GUARANTEED_DELIVERY, 0L);
	}
}
