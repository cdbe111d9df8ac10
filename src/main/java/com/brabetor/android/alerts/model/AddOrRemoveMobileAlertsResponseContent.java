package com.brabetor.android.alerts.model;

import java.io.Serializable;

/**
 * The response for adding or removing mobile alerts
 *
 */
public class AddOrRemoveMobileAlertsResponseContent implements Serializable {

	/**
	 * This class has no fields. The manager logs a successful reply and reads nothing from it.
	 */
	private static final long serialVersionUID = -4694925075115781010L;
	public static final String TAG = AddOrRemoveMobileAlertsResponseContent.class.getSimpleName();



}
