/*
 * Android service that forwards a push registration id to the server over a client channel.
 * Callers use the static registerWithServer or unregisterWithServer, which start the service with
 * an explicit intent carrying the id and, for removal, a true flag. onStartCommand reads those
 * extras into fields, dispatches to the register or unregister helper only when the facade is
 * initialized, then stops itself. Registration goes through DeviceRegistrationMessageHelper, while
 * unregistration only logs.
 */
package com.brabetor.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.brabetor.android.application.MotwinFacade;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;

public class DeviceRegistrarService extends Service {

	/**
	 * These keys are shared by the static starters and onStartCommand; both sides must use the
	 * same strings or the id and flag are lost.
	 */
	public static final String EXTRA_KEY_REGISTRATION_ID = "registrationID";
	public static final String EXTRA_KEY_REMOVE_REGISTRATION = "removeRegistration";
	private static final String TAG = "DeviceRegistrarService";

	/**
	 * Overwritten on every onStartCommand, so these fields hold only the values of the latest
	 * start request.
	 */
	private String mDeviceRegistrationID;

	private boolean mIsRemoveAction;


	@Override
	public IBinder onBind(final Intent intent) {
		
		// Returning null means clients cannot bind; the service is used only through startService.
		return null;
	}

	/**
	 * Register with server.
	 * 
	 * @param context
	 *            the context
	 * @param deviceRegistrationID
	 *            the device registration id
	 */
	public static void registerWithServer(final Context context, final String deviceRegistrationID) {
		Intent tIntent = new Intent(context, DeviceRegistrarService.class);
		tIntent.putExtra(EXTRA_KEY_REGISTRATION_ID, deviceRegistrationID);
		context.startService(tIntent);
	}

	/**
	 * Unregister with server.
	 * 
	 * @param context
	 *            the context
	 * @param deviceRegistrationID
	 *            the device registration id
	 */
	public static void unregisterWithServer(final Context context, final String deviceRegistrationID) {
		Intent tIntent = new Intent(context, DeviceRegistrarService.class);
		tIntent.putExtra(EXTRA_KEY_REGISTRATION_ID, deviceRegistrationID);
		tIntent.putExtra(EXTRA_KEY_REMOVE_REGISTRATION, true);

		context.startService(tIntent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("Device REgister connection", "Starting the service ");
		
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		super.onStartCommand(intent, flags, startId);
		mDeviceRegistrationID = intent.getStringExtra(EXTRA_KEY_REGISTRATION_ID);
		mIsRemoveAction = intent.getBooleanExtra(EXTRA_KEY_REMOVE_REGISTRATION, false);

		// If the facade is not initialized yet, nothing is sent and the request is dropped,
		// because the service stops below in either case.
		if (MotwinFacade.isInitialized()) {
			final ClientChannel tClientChannel = MotwinFacade.getClientChannel();
			if (mIsRemoveAction) {
				unregisterWithMTNServer(tClientChannel, mDeviceRegistrationID);
			} else {
				registerWithMTNServer(tClientChannel, mDeviceRegistrationID);
			}

		}

		// The service stops as soon as the dispatch call returns, so each start handles exactly
		// one request.
		stopSelf();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Register with mtn server.
	 * 
	 * @param clientChannel
	 *            the client channel
	 * @param deviceRegistrationID
	 *            the device registration id
	 */
	private static void registerWithMTNServer(final ClientChannel clientChannel, final String deviceRegistrationID) {
		// checkNotNull throws NullPointerException with the given message when the channel or id
		// is null, so a start intent without the id extra fails here instead of sending a message.
		Preconditions.checkNotNull(clientChannel, "ClientChannel is required for registerWithServer");
		Preconditions.checkNotNull(deviceRegistrationID, "DeviceRegistrationID is required");
		

		Logger.d(TAG, "RegisterWithServer: deviceRegistrationID = %s", deviceRegistrationID);
		DeviceRegistrationMessageHelper.sendDeviceRegistrationMessage(clientChannel, deviceRegistrationID);
	}

	/**
	 * Unregister with mtn server; only logs.
	 * 
	 * @param clientChannel
	 *            the client channel
	 * @param deviceRegistrationID
	 *            the device registration id
	 */
	private static void unregisterWithMTNServer(final ClientChannel clientChannel, final String deviceRegistrationID) {

		Logger.d(TAG, "RegisterWithServer: Send Unregister Message");
	}
}
