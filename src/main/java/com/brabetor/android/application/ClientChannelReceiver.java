/*
 * Receives client channel broadcasts, rejects any intent that is not a ClientChannelIntent with an
 * IllegalArgumentException, and hands the rest to MotwinFacade.dispatchChannelStateChange.
 */
package com.brabetor.android.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Preconditions;
import com.motwin.android.broadcast.ClientChannelIntent;

/**
 * Handles when the ClientChannel's state changes
 *
 */
class ClientChannelReceiver extends BroadcastReceiver
 {

	@Override
	public void onReceive(Context aContext, Intent aIntent)
	{
		Preconditions.checkArgument(aIntent instanceof ClientChannelIntent,
				"Unexpected intent type %s", aIntent);
		
		MotwinFacade.dispatchChannelStateChange((ClientChannelIntent) aIntent);
	}

 }
