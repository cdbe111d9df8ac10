package com.brabetor.android.authentication.model;

import java.io.Serializable;

public class LogoutRequestContent implements Serializable {

	/** The serial version UID of the class */
	private static final long serialVersionUID = -2850038517161282247L;

}
