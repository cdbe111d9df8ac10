/*
 * Stores one AuthState as a serialized string under a single key in a private preferences file and
 * reads it back.
 */
package com.brabetor.android.authentication.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabetor.android.util.ObjectSerializer;

import java.io.IOException;

public class AuthStateStorage {
	public static void saveAuthState(AuthState auth, Context context) {

		try {

			// Mode 0 is private mode; commit writes synchronously and replaces any earlier value.
			SharedPreferences.Editor smsEditor = context.getSharedPreferences("shared_data_preference", 0).edit();
			String json = ObjectSerializer.serialize(auth);
			smsEditor.putString("sms_body", json);
			smsEditor.commit();

		} catch (IOException e) {
			// On serialization failure nothing is written and the old value stays.
			e.printStackTrace();
		}
		
	}

	public static AuthState loadAuthState(Context context) {

		try {

			SharedPreferences shared = context.getSharedPreferences("shared_data_preference", 0);
			// A missing key gives null, which makes this method return null.
			String sms = shared.getString("sms_body", null);
			if (sms != null) {
				return (AuthState) ObjectSerializer.deserialize(sms);

			}	

		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached when nothing was stored or deserializing threw IOException.
		return null;
	}
	
}
