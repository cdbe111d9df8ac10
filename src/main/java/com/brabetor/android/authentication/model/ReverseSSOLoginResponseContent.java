package com.brabetor.android.authentication.model;


/**
 * Response of the "reverseSSOLogin" request.
 */
public class ReverseSSOLoginResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -3407730149903667610L;
}
