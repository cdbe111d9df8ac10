package com.brabetor.android.model;

/**
 * The information pages whose URL the "misc" request gives.
 */
public enum Misc {
	ABOUT, HELP_CENTER, RESPONSIBLE_GAMING, PRIVACY_POLICY, TERMS_AND_CONDITIONS
}
