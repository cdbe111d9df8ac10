package com.brabetor.android.authentication.model;

public class ActivationResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 2389918251312743416L;

}
