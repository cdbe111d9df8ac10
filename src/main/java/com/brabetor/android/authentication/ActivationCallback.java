/*
 * Reports the outcome of an activation request from ActivationRequestManager to a screen: success,
 * failure or timeout.
 */
package com.brabetor.android.authentication;

public interface ActivationCallback {
	
	void activationCodeRequestSucceeded();
	void activationCodeRequestDidFailed();
	void activationCodeRequestDidTimeOut();
	
}
