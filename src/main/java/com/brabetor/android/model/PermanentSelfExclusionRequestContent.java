package com.brabetor.android.model;

import java.io.Serializable;

/**
 * Content of the "accountSelfExclusion" request (no data).
 */
public class PermanentSelfExclusionRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 476501359379819061L;
}
