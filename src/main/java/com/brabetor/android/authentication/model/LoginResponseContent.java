/*
 * Login response that extends the base authentication response with terms and contract text,
 * activation data, user identity and document status, validation flags, mandatory fields, a
 * migration link and welcome bonus values. All fields are boxed or references, so each is null
 * when it was not set, and unboxing getters such as getIsGerman or getUserId without a check can
 * throw.
 */
package com.brabetor.android.authentication.model;

import com.brabetor.android.screen.account.completion.recovery.model.MandatoryFieldContent;

import java.util.List;

public class LoginResponseContent extends AuthenticationResponseContent {

	/** The serial version UID of the class */
	private static final long serialVersionUID = 8317547864429827672L;

	/**
	 * Text for terms and conditions: an error text and a plain message kept apart.
	 */
	private String mTAndCErrorMessage;
	private String mTAndCMessage;

	/**
	 * Long value whose unit this class does not fix; it is passed on unchanged.
	 */
	private Long mActivationDate;
	private String mActivationAddress;

	/**
	 * User identity fields are plain strings with no checks or trimming.
	 */
	private String mUserNickName;
	private String mUserFullName;
	/**
	 * Integer code for the state of the user's documents; this class sets no range.
	 */
	private Integer mUserDocumentsStatus;
	/**
	 * Number of days held with the document status; null when not sent.
	 */
	private Integer mUserDocumentsStandByDays;
	private Integer mUserId;
	private Boolean mIsGerman;
	private Long userLastLogonDate;
	/**
	 * Two separate flags: contract validation and terms validation can be required independently.
	 */
	private Boolean hasContractToValidate;
	private Boolean hasTncToValidate;
	/**
	 * Contract text sent along with the contract flag; this class does not tie the two together.
	 */
	private String contractContent;
	private String usualName;
	private String firstName;
	private String lastName;
	/**
	 * Stored by reference and null until set, so callers iterating it must check for null first.
	 */
	private List<MandatoryFieldContent> mandatoryFields;
	private String mMigrationUrl;
	private String mAdditionnalMessage;
	/**
	 * Float, so the minimum odds keep decimals.
	 */
	private Float itWelcomeBonusMinOdds;
	private String itWelcomeBonusWarningMessage;

	public String getTAndCErrorMessage() {
		return mTAndCErrorMessage;
	}

	public void setTAndCErrorMessage(String mTAndCErrorMessage) {
		this.mTAndCErrorMessage = mTAndCErrorMessage;
	}

	public String getTAndCMessage() {
		return mTAndCMessage;
	}

	public void setTAndCMessage(String mTAndCMessage) {
		this.mTAndCMessage = mTAndCMessage;
	}

	
	/**
	 * @return the mActivationDate
	 */
	public Long getActivationDate() {
		return mActivationDate;
	}

	public void setActivationDate(Long mActivationDate) {
		this.mActivationDate = mActivationDate;
	}

	
	/**
	 * @return the mActivationAddress
	 */
	public String getActivationAddress() {
		return mActivationAddress;
	}

	public void setActivationAddress(String mActivationAddress) {
		this.mActivationAddress = mActivationAddress;
	}

	
	/**
	 * @return the mUserNickName
	 */
	public String getUserNickName() {
		return mUserNickName;
	}

	public void setUserNickName(String mUserNickName) {
		this.mUserNickName = mUserNickName;
	}

	
	/**
	 * @return the mUserFullName
	 */
	public String getUserFullName() {
		return mUserFullName;
	}

	public void setUserFullName(String mUserFullName) {
		this.mUserFullName = mUserFullName;
	}

	
	/**
	 * @return the mUserDocumentsStatus
	 */
	public Integer getUserDocumentsStatus() {
		return mUserDocumentsStatus;
	}

	public void setUserDocumentsStatus(Integer mUserDocumentsStatus) {
		this.mUserDocumentsStatus = mUserDocumentsStatus;
	}

	
	/**
	 * @return the mUserDocumentsStandByDays
	 */
	public Integer getUserDocumentsStandByDays() {
		return mUserDocumentsStandByDays;
	}

	public void setUserDocumentsStandByDays(Integer mUserDocumentsStandByDays) {
		this.mUserDocumentsStandByDays = mUserDocumentsStandByDays;
	}

	
	/**
	 * @return the mIsGerman
	 */
	public Boolean getIsGerman() {
		return mIsGerman;
	}

	public void setIsGerman(Boolean mIsGerman) {
		this.mIsGerman = mIsGerman;
	}

	
	/**
	 * @return the mUserId
	 */
	public Integer getUserId() {
		return mUserId;
	}

	public void setUserId(Integer mUserId) {
		this.mUserId = mUserId;
	}

	
	/**
	 * @return the hasContractToValidate
	 */
	public Boolean getHasContractToValidate() {
		// Returns the boxed flag; null is neither true nor false and must be checked.
		return hasContractToValidate;
	}

	public void setHasContractToValidate(Boolean hasContractToValidate) {
		this.hasContractToValidate = hasContractToValidate;
	}

	
	/**
	 * @return the hasTncToValidate
	 */
	public Boolean getHasTncToValidate() {
		return hasTncToValidate;
	}

	public void setHasTncToValidate(Boolean hasTncToValidate) {
		this.hasTncToValidate = hasTncToValidate;
	}

	
	/**
	 * @return the contractContent
	 */
	public String getContractContent() {
		return contractContent;
	}

	public void setContractContent(String contractContent) {
		this.contractContent = contractContent;
	}

	
	/**
	 * @return the userLastLogonDate
	 */
	public Long getUserLastLogonDate() {
		return userLastLogonDate;
	}

	public void setUserLastLogonDate(Long userLastLogonDate) {
		this.userLastLogonDate = userLastLogonDate;
	}

	
	/**
	 * @return the mandatoryFields
	 */
	public List<MandatoryFieldContent> getMandatoryFields() {
		// Returns the stored list itself, so changes by the caller change this response.
		return mandatoryFields;
	}

	public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
		this.mandatoryFields = mandatoryFields;
	}

	
	/**
	 * @return the usualName
	 */
	public String getUsualName() {
		return usualName;
	}

	public void setUsualName(String usualName) {
		this.usualName = usualName;
	}

	
	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	
	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	
	/**
	 * @return the migrationUrl
	 */
	public String getMigrationUrl() {
		return mMigrationUrl;
	}

	public void setMigrationUrl(String mMigrationUrl) {
		this.mMigrationUrl = mMigrationUrl;
	}

	
	/**
	 * @return the additionnalMessage
	 */
	public String getAdditionnalMessage() {
		return mAdditionnalMessage;
	}

	public void setAdditionnalMessage(String mAdditionnalMessage) {
		this.mAdditionnalMessage = mAdditionnalMessage;
	}

	public Float getItWelcomeBonusMinOdds() {
		// May be null when no bonus data was received.
		return itWelcomeBonusMinOdds;
	}

	public void setItWelcomeBonusMinOdds(Float itWelcomeBonusMinOdds) {
		this.itWelcomeBonusMinOdds = itWelcomeBonusMinOdds;
	}

	public String getItWelcomeBonusWarningMessage() {
		return itWelcomeBonusWarningMessage;
	}

	public void setItWelcomeBonusWarningMessage(String itWelcomeBonusWarningMessage) {
		this.itWelcomeBonusWarningMessage = itWelcomeBonusWarningMessage;
	}

	@Override
	public String toString() {
		// Lists only the fields declared in this class; the state, message and other base class
		// fields are not printed.
		return String.format("LoginResponseContent [mActivationDate=%s, mActivationAddress=%s, mUserNickName=%s, mUserFullName=%s, mUserDocumentsStatus=%s, mUserDocumentsStandByDays=%s, mUserId=%s, mIsGerman=%s, mTAndCMessage=%s, mTAndCErrorMessage=%s, userLastLogonDate=%s, hasContractToValidate=%s, hasTncToValidate=%s, contractContent=%s, usualName=%s, firstName=%s, lastName=%s, mandatoryFields=%s, mMigrationUrl=%s, mAdditionnalMessage=%s, itWelcomeBonusMinOdds=%s, itWelcomeBonusWarningMessage=%s]",
				mActivationDate, mActivationAddress, mUserNickName, mUserFullName, mUserDocumentsStatus, mUserDocumentsStandByDays, mUserId, mIsGerman, mTAndCMessage, mTAndCErrorMessage,
				userLastLogonDate, hasContractToValidate, hasTncToValidate, contractContent, usualName, firstName, lastName, mandatoryFields, mMigrationUrl, mAdditionnalMessage,
				itWelcomeBonusMinOdds, itWelcomeBonusWarningMessage);
	}

}
