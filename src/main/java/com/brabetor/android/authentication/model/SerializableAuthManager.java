/*
 * Parcelable copy of the authentication state: twenty-five nullable fields with getters and
 * setters, written to a Parcel by writeToParcel and rebuilt by the private Parcel constructor
 * through CREATOR. The Parcel holds no field names, only values in sequence, so the write order
 * and the read order must stay identical; inserting, removing or reordering a field in one method
 * without the other shifts every later value and makes the casts fail or assign wrong data. Two
 * boolean getters turn a missing value into a fixed default instead of returning null.
 */
package com.brabetor.android.authentication.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brabetor.android.settings.model.I18nConfiguration;

/**
 * Snapshot of the AuthenticationManager state, saved in the activity state under "AuthState" so
 * that the login survives the process being recreated.
 */
public class SerializableAuthManager implements Parcelable {

	/**
	 * Android builds instances through this field when reading the object back from a Parcel or
	 * Bundle, so it must keep the name CREATOR and stay public static.
	 */
	public static final Parcelable.Creator<SerializableAuthManager> CREATOR = new Parcelable.Creator<SerializableAuthManager>() {
		@Override
		public SerializableAuthManager createFromParcel(Parcel source) {
			return new SerializableAuthManager(source);
		}

		@Override
		public SerializableAuthManager[] newArray(int size) {
			return new SerializableAuthManager[size];
		}
	};


	/**
	 * Every field is a boxed or reference type so that "not set" survives a round trip as null;
	 * writeValue and readValue encode null themselves.
	 */
	private String mUserName;
	private String mUserNickName;
	private String mPassword;
	private Boolean mRetainCredentials;
	private Integer mUserDocumentsStandByDays;
	private Integer mUserDocumentsStatus;
	private I18nConfiguration mI18nAccountConfiguration;
	private Long mActivationDate;
	private String mActivationAddress;
	private String mAuthenticationMessage;
	private Boolean mHasTncToValidate;
	private Integer mUserId;
	private String mFirstName;
	private String mLastName;
	private String mUsualName;
	private Long mUserLastLogonDate;
	private String mTandCErrorMessage;
	private String mTandCMessage;
	private Boolean mHasContractToValidate;
	private String mContractContent;
	private Float mAmountSportPlayed;
	private Long mSessionDuration;
	private String mMigrationUrl;
	private String mAdditionnalMessage;
	private Boolean mHasValidatedConditions;

	/**
	 * Constructor
	 */
	public SerializableAuthManager() {
	}

	/**
	 * Reads the values in exactly the order writeToParcel wrote them; each cast matches the type
	 * written at that position, so an order mismatch shows up here as a ClassCastException or as
	 * values landing in the wrong fields.
	 */
	private SerializableAuthManager(Parcel source) {
		ClassLoader classLoader = getClass().getClassLoader();
		mUserName = (String) source.readValue(classLoader);
		mUserNickName = (String) source.readValue(classLoader);
		mPassword = (String) source.readValue(classLoader);
		mRetainCredentials = (Boolean) source.readValue(classLoader);
		mUserDocumentsStandByDays = (Integer) source.readValue(classLoader);
		mUserDocumentsStatus = (Integer) source.readValue(classLoader);
		// The one field read with readSerializable rather than readValue; it must stay paired with
		// writeSerializable at the same, seventh, position or the rest of the stream is misread.
		mI18nAccountConfiguration = (I18nConfiguration) source.readSerializable();
		mActivationDate = (Long) source.readValue(classLoader);
		mActivationAddress = (String) source.readValue(classLoader);
		mAuthenticationMessage = (String) source.readValue(classLoader);
		mHasTncToValidate = (Boolean) source.readValue(classLoader);
		mUserId = (Integer) source.readValue(classLoader);
		mFirstName = (String) source.readValue(classLoader);
		mLastName = (String) source.readValue(classLoader);
		mUsualName = (String) source.readValue(classLoader);
		mUserLastLogonDate = (Long) source.readValue(classLoader);
		mTandCErrorMessage = (String) source.readValue(classLoader);
		mTandCMessage = (String) source.readValue(classLoader);
		mHasContractToValidate = (Boolean) source.readValue(classLoader);
		mContractContent = (String) source.readValue(classLoader);
		mAmountSportPlayed = (Float) source.readValue(classLoader);
		mSessionDuration = (Long) source.readValue(classLoader);
		mMigrationUrl = (String) source.readValue(classLoader);
		mAdditionnalMessage = (String) source.readValue(classLoader);
		mHasValidatedConditions = (Boolean) source.readValue(classLoader);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract with the Parcel constructor: each write pairs with the
		// read at the same position. Adding a field after mHasValidatedConditions, for example,
		// needs one more line at the end of both methods and nothing else.
		dest.writeValue(mUserName);
		dest.writeValue(mUserNickName);
		dest.writeValue(mPassword);
		dest.writeValue(mRetainCredentials);
		dest.writeValue(mUserDocumentsStandByDays);
		dest.writeValue(mUserDocumentsStatus);
		// Goes through Java serialization as a whole object, matching the readSerializable call in
		// the constructor.
		dest.writeSerializable(mI18nAccountConfiguration);
		dest.writeValue(mActivationDate);
		dest.writeValue(mActivationAddress);
		dest.writeValue(mAuthenticationMessage);
		dest.writeValue(mHasTncToValidate);
		dest.writeValue(mUserId);
		dest.writeValue(mFirstName);
		dest.writeValue(mLastName);
		dest.writeValue(mUsualName);
		dest.writeValue(mUserLastLogonDate);
		dest.writeValue(mTandCErrorMessage);
		dest.writeValue(mTandCMessage);
		dest.writeValue(mHasContractToValidate);
		dest.writeValue(mContractContent);
		dest.writeValue(mAmountSportPlayed);
		dest.writeValue(mSessionDuration);
		dest.writeValue(mMigrationUrl);
		dest.writeValue(mAdditionnalMessage);
		dest.writeValue(mHasValidatedConditions);
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getUserNickName() {
		return mUserNickName;
	}

	public void setUserNickName(String mUserNickName) {
		this.mUserNickName = mUserNickName;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String mPassword) {
		this.mPassword = mPassword;
	}

	/**
	 * @return the stored value, false when none was stored
	 */
	public boolean getRetainCredentials() {
		// Boolean.TRUE.equals(null) is false, so an unset value reads as not retaining
		// credentials, and the primitive return means callers never unbox a null.
		return Boolean.TRUE.equals(mRetainCredentials);
	}

	public void setRetainCredentials(Boolean mRetainCredentials) {
		this.mRetainCredentials = mRetainCredentials;
	}

	public Integer getUserDocumentsStandByDays() {
		return mUserDocumentsStandByDays;
	}

	public void setUserDocumentsStandByDays(Integer mUserDocumentsStandByDays) {
		this.mUserDocumentsStandByDays = mUserDocumentsStandByDays;
	}

	public Integer getUserDocumentsStatus() {
		return mUserDocumentsStatus;
	}

	public void setUserDocumentsStatus(Integer mUserDocumentsStatus) {
		this.mUserDocumentsStatus = mUserDocumentsStatus;
	}

	public I18nConfiguration getI18nAccountConfiguration() {
		return mI18nAccountConfiguration;
	}

	public void setI18nAccountConfiguration(I18nConfiguration mI18nAccountConfiguration) {
		this.mI18nAccountConfiguration = mI18nAccountConfiguration;
	}

	public Long getActivationDate() {
		return mActivationDate;
	}

	public void setActivationDate(Long mActivationDate) {
		this.mActivationDate = mActivationDate;
	}

	public String getActivationAddress() {
		return mActivationAddress;
	}

	public void setActivationAddress(String mActivationAddress) {
		this.mActivationAddress = mActivationAddress;
	}

	public String getAuthenticationMessage() {
		return mAuthenticationMessage;
	}

	public void setAuthenticationMessage(String mAuthenticationMessage) {
		this.mAuthenticationMessage = mAuthenticationMessage;
	}

	public Boolean getHasTncToValidate() {
		// Unlike getRetainCredentials and getHasValidatedConditions this returns the raw Boolean,
		// so a caller unboxing it must handle null.
		return mHasTncToValidate;
	}

	public void setHasTncToValidate(Boolean mHasTncToValidate) {
		this.mHasTncToValidate = mHasTncToValidate;
	}

	public Integer getUserId() {
		return mUserId;
	}

	public void setUserId(Integer mUserId) {
		this.mUserId = mUserId;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String mFirstName) {
		this.mFirstName = mFirstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String mLastName) {
		this.mLastName = mLastName;
	}

	public String getUsualName() {
		return mUsualName;
	}

	public void setUsualName(String mUsualName) {
		this.mUsualName = mUsualName;
	}

	public Long getUserLastLogonDate() {
		return mUserLastLogonDate;
	}

	public void setUserLastLogonDate(Long mUserLastLogonDate) {
		this.mUserLastLogonDate = mUserLastLogonDate;
	}

	public String getTandCErrorMessage() {
		return mTandCErrorMessage;
	}

	public void setTandCErrorMessage(String mTandCErrorMessage) {
		this.mTandCErrorMessage = mTandCErrorMessage;
	}

	public String getTandCMessage() {
		return mTandCMessage;
	}

	public void setTandCMessage(String mTandCMessage) {
		this.mTandCMessage = mTandCMessage;
	}

	public Boolean getHasContractToValidate() {
		return mHasContractToValidate;
	}

	public void setHasContractToValidate(Boolean mHasContractToValidate) {
		this.mHasContractToValidate = mHasContractToValidate;
	}

	public String getContractContent() {
		return mContractContent;
	}

	public void setContractContent(String mContractContent) {
		this.mContractContent = mContractContent;
	}

	public Float getAmountSportPlayed() {
		return mAmountSportPlayed;
	}

	public void setAmountSportPlayed(Float mAmountSportPlayed) {
		this.mAmountSportPlayed = mAmountSportPlayed;
	}

	public Long getSessionDuration() {
		return mSessionDuration;
	}

	public void setSessionDuration(Long mSessionDuration) {
		this.mSessionDuration = mSessionDuration;
	}

	public String getMigrationUrl() {
		return mMigrationUrl;
	}

	public void setMigrationUrl(String mMigrationUrl) {
		this.mMigrationUrl = mMigrationUrl;
	}

	public String getAdditionnalMessage() {
		return mAdditionnalMessage;
	}

	public void setAdditionnalMessage(String mAdditionnalMessage) {
		this.mAdditionnalMessage = mAdditionnalMessage;
	}

	/**
	 * @return the stored value, true (the AuthenticationManager default) when none was stored
	 */
	public boolean getHasValidatedConditions() {
		// Negating Boolean.FALSE.equals gives true for both null and TRUE; only an explicit FALSE
		// yields false.
		return !Boolean.FALSE.equals(mHasValidatedConditions);
	}

	public void setHasValidatedConditions(Boolean mHasValidatedConditions) {
		this.mHasValidatedConditions = mHasValidatedConditions;
	}
}
