/*
 * Serializable snapshot of authentication data that AuthStateSaveTask fills from
 * AuthenticationManager and AuthStateStorage writes to and reads from shared preferences. All
 * fields are boxed, so any of them can be null after loading.
 */
package com.brabetor.android.authentication.helper;

import com.brabetor.android.settings.model.I18nConfiguration;

import java.io.Serializable;

public class AuthState implements Serializable{

	private Integer userId;
	/**
	 * Integer code; AuthStateSaveTask fills it from the manager's user documents status.
	 */
	private Integer authenticationState;
	private I18nConfiguration i18nConfiguration;
	/**
	 * Boxed Long, null until set.
	 */
	private Long activationDate;
	/**
	 * AuthStateSaveTask stores the activation address here.
	 */
	private String message;
	/**
	 * Null means the value was never set, which differs from false.
	 */
	private Boolean hasValidatedConditions;

	public Integer getAuthenticationState() {
		return authenticationState;
	}
	
	public void setAuthenticationState(Integer authenticationState) {
		this.authenticationState = authenticationState;
	}
	
	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public I18nConfiguration getI18nConfiguration() {
		return i18nConfiguration;
	}

	public void setI18nConfiguration(I18nConfiguration i18nConfiguration) {
		this.i18nConfiguration = i18nConfiguration;
	}

	public Long getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Long activationDate) {
		this.activationDate = activationDate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Boolean getHasValidatedConditions() {
		return hasValidatedConditions;
	}

	public void setHasValidatedConditions(Boolean hasValidatedConditions) {
		this.hasValidatedConditions = hasValidatedConditions;
	}
}
