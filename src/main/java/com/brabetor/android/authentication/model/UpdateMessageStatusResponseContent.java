package com.brabetor.android.authentication.model;


/**
 * Response of the "updateMessageStatus" request.
 */
public class UpdateMessageStatusResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -753770347698618041L;
}
