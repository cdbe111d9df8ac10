/*
 * Keeps one shared authentication session for the app. It maps server state codes to
 * AuthenticationState values, caches the user's profile and credential fields, and reacts whenever
 * the state changes. Screens call notifyForResume and notifyForPause around their visible
 * lifetime. Resume records the screen as currentActivity, registers the "authentication" message
 * listener, and lazily loads or writes back credentials from shared preferences and the stored
 * AuthState. handleAuthenticationResponse replaces the cached state, starts a save task, refreshes
 * or closes the current screen, may open the screen matching the state, and broadcasts the change
 * locally. toSerializable and restoreFromSerializable copy the profile fields out of the singleton
 * and back into a new one.
 */
package com.brabetor.android.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.CookieManager;

import com.brabetor.android.R;
import com.brabetor.android.authentication.helper.AuthState;
import com.brabetor.android.authentication.helper.AuthStateSaveTask;
import com.brabetor.android.authentication.helper.AuthStateStorage;
import com.brabetor.android.authentication.model.AuthenticationResponseContent;
import com.brabetor.android.authentication.model.SerializableAuthManager;
import com.brabetor.android.authentication.screen.ActivationCodeActivity;
import com.brabetor.android.authentication.screen.BlockedAccountActivity;
import com.brabetor.android.authentication.screen.ContractAndRegulationActivity;
import com.brabetor.android.authentication.screen.DocumentsActivity;
import com.brabetor.android.authentication.screen.MigrationTermAndConditionActivity;
import com.brabetor.android.authentication.screen.MissingDataActivity;
import com.brabetor.android.authentication.screen.cgulasttransactions.CguAndLastTransactionsActivity;
import com.brabetor.android.model.ArjelAsyncMessage;
import com.brabetor.android.screen.account.SummaryAccountActivity;
import com.brabetor.android.screen.account.completion.recovery.CompletionRecoveryActivity;
import com.brabetor.android.screen.account.completion.recovery.model.MandatoryFieldContent;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.motwin.android.network.clientchannel.MessageListener;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Used as a lazily created singleton. Most side effects (preference writes, navigation, the save
 * task) happen only while currentActivity is set, which notifyForResume does and notifyForPause
 * undoes.
 */
public class AuthenticationManager implements Serializable {

	/**
	 * Each constant carries the integer code the server sends. fromCode maps an incoming code back
	 * to its constant.
	 */
	public enum AuthenticationState {

        // Default states
        AUTHENTICATION_STATE_LOGGED_OUT(0),
        AUTHENTICATION_STATE_LOGGING_OUT(1),
        AUTHENTICATION_STATE_LOGGING_IN(2),

		AUTHENTICATION_STATE_LOGGED_IN(100),
        AUTHENTICATION_STATE_SAFE_USER(101),
		AUTHENTICATION_STATE_LIMITED(102),

        // 103
		AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS(103),

        // 104
        AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED(104),

        AUTHENTICATION_STATE_NOT_ACTIVATED(105),

        // 106
        AUTHENTICATION_STATE_FR_PATRONYMIC_TERM_AND_CONDITIONS_NOT_VALIDATED(106),

        // 107
        AUTHENTICATION_STATE_MISSING_DATA(107),

        // 202
		AUTHENTICATION_STATE_USER_NOT_VALIDATED(Integer.parseInt("CA", 16)),

        // 203
		AUTHENTICATION_STATE_STANDBY(Integer.parseInt("CB", 16)),


        // 300
		AUTHENTICATION_STATE_UNDEFINED_BLOCK(Integer.parseInt("12C", 16)),

        // 301
		AUTHENTICATION_STATE_BLOCKED_PASSWORD(Integer.parseInt("12D", 16)),

        // 302
		AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE(Integer.parseInt("12E", 16)),

        // 303
		AUTHENTICATION_STATE_PERMANENT_USER_DISABLE(Integer.parseInt("12F", 16)),

        // 304
		AUTHENTICATION_STATE_PERMANENT_USER_DISABLE_BAN(Integer.parseInt("130", 16)),

        // 350
		AUTHENTICATION_STATE_UNSUPPORTED_CURRENCY(Integer.parseInt("15E", 16)),

        // 401
		AUTHENTICATION_STATE_FRAUD(Integer.parseInt("191", 16)),

        // 500
		AUTHENTICATION_STATE_UNDEFINED_DISABLE(Integer.parseInt("1F4", 16)),

        // 501
		AUTHENTICATION_STATE_DOCUMENTS_REJECTED(Integer.parseInt("1F5", 16)),

        // 502
		AUTHENTICATION_STATE_NEVER_ACTIVATED(Integer.parseInt("1F6", 16)),

        // 503
		AUTHENTICATION_STATE_ACCOUNT_DISABLED(Integer.parseInt("1F7", 16)),

        // 600
		AUTHENTICATION_STATE_LOCKED_ACCOUNT(Integer.parseInt("258", 16)),

        // 1006
		AUTHENTICATION_STATE_MISSIG_DATA(Integer.parseInt("3EE", 16)),


        // 1007
		AUTHENTICATION_STATE_MIGRATION_TERME_AND_CONDITION(Integer.parseInt("3EF", 16)),

		/**
		 * No case in dispatchStateScreen handles this state, so it opens no screen.
		 */
		AUTHENTICATION_STATE_BANNED_USER(5000);

		/**
		 * Filled once by the static block below and keyed by the int code. If two constants shared
		 * a code, the one declared later would replace the earlier one here.
		 */
		private static SparseArray<AuthenticationState> codeToState = new SparseArray<AuthenticationState>();

		static {
			// An enum's static initializer runs after all constants are constructed, so every
			// constant's code is present before fromCode can be called.
			AuthenticationState[] states = AuthenticationState.values();
			for (AuthenticationState state : states) {
				codeToState.put(state.code, state);
			}
		}

		/**
		 * Never returns null. A code with no matching constant throws InvalidParameterException,
		 * so handleAuthenticationResponse stops on it before changing any cached field.
		 */
		public static AuthenticationState fromCode(int code) {
			AuthenticationState authenticationState = codeToState.get(code);
			if (authenticationState == null) {
				throw new InvalidParameterException("Unknown code: " + code);
			}
			return authenticationState;
		}

		public final int code;

		AuthenticationState(int code) {
			this.code = code;
		}
	}

	/**
	 * logout sets this to LOGGED_OUT. dispatchStateScreen compares it with LOGGED_IN to decide
	 * whether the Italian build opens the account summary after a logout.
	 */
	public AuthenticationState getLastState() {
		return lastState;
	}

	public void setLastState(AuthenticationState lastState) {
		this.lastState = lastState;
	}

	private Integer userId;
	/**
	 * Filled from the stored AuthState's authentication-state value. dispatchStateScreen opens the
	 * documents screen when this is non-null and not 2.
	 */
	private Integer userDocumentsStatus;
	private Integer userDocumentsStandByDays;
	private String tandCMessage;
	private String tandCErrorMessage;
	private Long userLastLogonDate;
	private Boolean hasContractToValidate;
	private Boolean hasTncToValidate;
	private String contractContent;
	private Float amountSportPlayed;
	private Long sessionDuration;

	private String firstName;

	private String lastName;

	private String usualName;

    private String additionalMessage;
	private String migrationUrl;
	private List<MandatoryFieldContent> mandatoryFields;

	/**
	 * Kept apart from authenticationState. handleAuthenticationResponse never updates it; only
	 * logout and setLastState do.
	 */
	private AuthenticationState lastState = AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT;

	/**
	 * Package-visible current state. Every handleAuthenticationResponse call replaces it, and
	 * setAuthenticationState overwrites it without any notification.
	 */
	AuthenticationState authenticationState = AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT;

	private String authenticationMessage;
	private Long activationDate;
	private String activationAddress;
	/**
	 * Defaults to true. A response changes it only when it carries a non-null value; a stored
	 * AuthState found on the first resume always overwrites it.
	 */
	private Boolean hasValidatedConditions = true;
	private I18nConfiguration i18nConfiguration;
	/**
	 * The same set instance lives for the whole session. Each non-null response clears and refills
	 * it, and getArjelMessages returns this live set, not a copy.
	 */
	private final Set<ArjelAsyncMessage> arjelMessages = new HashSet<ArjelAsyncMessage>();
	private String username = null;
    private String password = null;
    /** Nick name of the user */
    private String userNickName;
	/**
	 * A loaded flag becomes true only when a read happened with a screen present. The loaders
	 * reset it to false when no screen exists, so the next resume tries again.
	 */
	private boolean usernameLoaded = false;
	private boolean passwordLoaded = false;
	private boolean retainCredentialsLoaded = false;
	/**
	 * Null means not yet read from preferences. getRetainCredentials reports null as false.
	 */
	private Boolean retainCredentials = null;
	/**
	 * A saved flag is false when its value was set while no screen was available. notifyForResume
	 * then writes the non-null value once a screen exists.
	 */
	private boolean usernameSaved;
	private boolean passwordSaved;
	private boolean retainCredentialsSaved;
    private AlertDialogFragment alertDialog;
    ScreenNavigator currentActivity;

	/**
	 * Created once per instance. The same object is passed to register on resume and to unregister
	 * on pause.
	 */
	private final MessageListener<Integer> messageListener;

	/**
	 * True from construction until the first notifyForResume runs loadAuthState. That load happens
	 * once per instance, whether or not stored state is found.
	 */
	private boolean authStateLoadPending;

	/**
	 * Private so instances come only from getInstance. The listener gets a reference to this
	 * manager.
	 */
	private AuthenticationManager() {
		this.messageListener = new BannedStateListener(this);
		this.authStateLoadPending = true;
	}

	private static AuthenticationManager instance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterward. isNotInstantiated
	 * reports whether this has happened yet.
	 */
	public static AuthenticationManager getInstance() {
		if (instance == null) {
			instance = new AuthenticationManager();
		}
		return instance;
	}

    // Called when a screen resumes: registers the listener and syncs the stored credentials
	public void notifyForResume(ScreenNavigator aActivity, ClientChannel clientChannel) {
        // Both arguments are required; Preconditions throws NullPointerException with the given
        // message when either is null.
        Preconditions.checkNotNull(aActivity, "Activity must not be null.");
        Preconditions.checkNotNull(clientChannel, "ClientChannel must not be null.");

        Log.d("AuthenticationManager", "NotifyForResume: " + aActivity.toString());


        // Must be set before the loads and saves below, because every load and save helper does
        // nothing when currentActivity is null.
        this.currentActivity = aActivity;
        clientChannel.registerMessageProcessor("authentication", messageListener);

        // A screen launched with a protected intent is closed on resume unless the state is
        // exactly LOGGED_IN. Related states such as SAFE_USER or LIMITED also close it.
        if (!AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(authenticationState) &&
                ProtectedIntent.isProtected(currentActivity.getIntent())) {
            Log.d("AuthenticationManager", "Close protected activity for authenticationState: " + authenticationState);
            currentActivity.finish();
        }

        // For each credential, the load runs first and replaces the in-memory value with the
        // stored one. A non-null result not yet marked saved is then written back, and the saved
        // flag records the outcome.
        if(!usernameLoaded)
		{
            username = loadUsername();
            usernameLoaded = true;
        }
        if(username != null && !usernameSaved)
        {
            usernameSaved = saveUsername(username);
        }
        if(!retainCredentialsLoaded)
        {
            retainCredentials = loadRetainCredentials();
            retainCredentialsLoaded = true;
        }
        if(retainCredentials != null && !retainCredentialsSaved)
        {
            retainCredentialsSaved = saveRetainCredentials(retainCredentials);
        }
        if(!passwordLoaded)
        {
            password = loadPassword();
            passwordLoaded = true;
        }
        if(password != null && !passwordSaved)
        {
            passwordSaved = savePassword(password);
        }

		// Runs after the credential steps, so currentActivity already supplies the context
		// AuthStateStorage needs.
		if (authStateLoadPending) {
			loadAuthState();
		}
	}

	/**
	 * Copies stored fields into the cache. Note that activationAddress receives the stored message
	 * and userDocumentsStatus receives the stored authentication state. When nothing is stored,
	 * the defaults stay, yet the pending flag is still cleared, so the load is never retried.
	 */
	private void loadAuthState() {
		AuthState authState = AuthStateStorage.loadAuthState(currentActivity.getContext());
		if (authState != null) {
			this.activationAddress = authState.getMessage();
			this.userId = authState.getUserId();
            this.userDocumentsStatus = authState.getAuthenticationState();
            this.i18nConfiguration = authState.getI18nConfiguration();
            this.activationDate = authState.getActivationDate();
            this.hasValidatedConditions = authState.getHasValidatedConditions();
		}
		authStateLoadPending = false;
	}

    public void notifyForPause(ScreenNavigator anActivity, ClientChannel clientChannel) {
        // Pause must follow a resume with the same screen. A different screen fails the argument
        // check, and a null currentActivity throws on the equals call.
        Preconditions.checkArgument(currentActivity.equals(anActivity),
                "Activity must be equals to CurrentActivity.");
        Preconditions.checkNotNull(clientChannel, "ClientChannel must not be null.");
        Log.d("AuthenticationManager", "NotifyForPause: " + anActivity.toString());


        clientChannel.unregisterMessageProcessor("authentication", messageListener);
        // While no screen is set, handled responses skip the save task, UI refresh and screen
        // dispatch, but they still broadcast the state change.
        currentActivity = null;
    }

    /**
     * Builds a response carrying only the LOGGED_OUT code and passes true, so dispatch runs for
     * LOGGED_OUT. lastState is set to LOGGED_OUT just before, so the Italian summary branch cannot
     * fire for this call.
     */
    public void logout() {
        AuthenticationResponseContent authenticationResponseContent = new AuthenticationResponseContent();
        authenticationResponseContent.setAuthenticationState(
                AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.code);
        lastState = AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT;
        handleAuthenticationResponse(authenticationResponseContent, true);
    }

	/**
	 * Steps in order: update the cached fields, start a save when a screen exists, close or
	 * refresh that screen, optionally dispatch to the matching screen, clear cookies on logout,
	 * then broadcast. A null response sets only the state to LOGGED_OUT and leaves every other
	 * cached field as it was.
	 */
	public void handleAuthenticationResponse(final AuthenticationResponseContent responseContent,
                                             boolean stateHasBeenLoaded) {

        // Cache the new state
        if(responseContent != null) {

            // Converted before anything is assigned, so an unknown code throws and leaves the
            // previous state intact.
            AuthenticationState newState = AuthenticationState.fromCode(responseContent.getAuthenticationState());
            Log.d("AuthenticationManager", "ManageAuthenticationResponse: oldState = " + authenticationState +
                    ", newState = " + newState);

            authenticationState = newState;
            authenticationMessage = responseContent.getAuthenticationMessage();
            // Kept from earlier when the response carries no configuration, so a partial response
            // does not erase it.
            if(responseContent.getI18nConfiguration() != null)
            {
            	i18nConfiguration = responseContent.getI18nConfiguration();
            }

            // Cleared first so the set matches exactly the messages of this latest response.
            arjelMessages.clear();
            arjelMessages.addAll(responseContent.getArjelMessages());
            if(responseContent.getHasValidatedConditions()!=null)
                hasValidatedConditions = responseContent.getHasValidatedConditions();
        } else {
            authenticationState = AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT;
            Log.d("AuthenticationManager", "ManageAuthenticationResponse: oldState = " + authenticationState +
                    ", responseContent =null , newState = "+ authenticationState);
        }
        if(currentActivity != null)
        {
        	// The save task needs a Context, so it runs only while a screen is set.
        	new AuthStateSaveTask(currentActivity.getContext()).execute();
        }

        if (currentActivity != null) {
            // A protected screen is finished when the new state is not exactly LOGGED_IN. Any
            // other screen gets a StateChangeNotifier posted to its UI thread through
            // runOnUiThread.
            if (ProtectedIntent.isProtected(currentActivity.getIntent()) &&
                    !AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN.equals(authenticationState)) {
                currentActivity.finish();
                Log.d("AuthenticationManager", "mCurrentActivity.finish()" + currentActivity);

            } else {
                // Update Ui accordingly to new state
                AuthenticationManager.this.currentActivity.getCurrentActivity().runOnUiThread(new StateChangeNotifier(AuthenticationManager.this));

            }
        }
        // When false, the response only updates the cache and notifies listeners; no screen is
        // opened for the state.
        if(stateHasBeenLoaded)
        	dispatchStateScreen(authenticationState);    // Open the screen matching the current state if needed
        try
        {
        	// Cookies are cleared only for LOGGED_OUT. Any exception is swallowed so the broadcast
        	// below still runs.
        	if (AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(authenticationState)) {
        		CookieManager cookieManager = CookieManager.getInstance();
        		cookieManager.removeAllCookie();
        	}
        }
        catch(Exception e)
        {

        }
        // Passes the field, not newState, so a change made during dispatch is what gets broadcast.
        // For example, SEND_DOCUMENTS with a document status of 1 goes out as LOGGED_IN.
        fireAuthenticationStatusChanged(authenticationState);
    }

	public AuthenticationState getAuthenticationState() {
		return authenticationState;
	}

    public I18nConfiguration getI18nConfiguration(){

    	return i18nConfiguration;
    }
    public String getUsername() {
		return username;
	}

	/**
	 * Writes to preferences before assigning. With no current screen nothing is written and
	 * usernameSaved stays false, so the next resume handles the write.
	 */
	protected void setUsername(String username) {
        usernameSaved = saveUsername(username);
		this.username = username;
	}

    public String getPassword() {
        return password;
    }

    protected void setPassword(String password) {
        passwordSaved = savePassword(password);
        this.password = password;
    }

    /**
     * Maps the unloaded null to false, so callers never see null from this getter.
     */
    public Boolean getRetainCredentials() {
        return retainCredentials == null ? false : retainCredentials;

    }

    /**
     * Follows the same write-then-assign order and saved-flag rule as setUsername.
     */
    protected void setRetainCredentials(boolean retainCredentials) {
        retainCredentialsSaved = saveRetainCredentials(retainCredentials);
        this.retainCredentials = retainCredentials;

    }

    public Long getActivationDate() {
		return activationDate;
	}

	protected void setActivationDate(Long activationDate) {
		this.activationDate = activationDate;
	}

	public String getActivationAddress() {
		return activationAddress;
	}

	protected void setActivationAddress(String activationAddress) {
		this.activationAddress = activationAddress;
	}

	public String getAuthenticationMessage() {
		return authenticationMessage;
	}

    public void setAuthenticationMessage(String authenticationMessage)
    {

    	this.authenticationMessage =authenticationMessage;
    }

	/**
	 * Returns the live internal set, which the next response will clear and refill.
	 */
	public Set<ArjelAsyncMessage> getArjelMessages() {
		return arjelMessages;
	}

	public Boolean getHasValidatedConditions() {
		return hasValidatedConditions;
	}
	public void setHasValidatedConditions(boolean b) {
		hasValidatedConditions = b;
	}
	public Integer getUserId() {
		return userId;
	}

	protected void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getUserDocumentsStatus() {
		return userDocumentsStatus;
	}

	public void setUserDocumentsStatus(Integer userDocumentsStatus) {
		this.userDocumentsStatus = userDocumentsStatus;
	}

	public String getTandCMessage() {
		return tandCMessage;
	}

	public void setTandCMessage(String tandCMessage) {
		this.tandCMessage = tandCMessage;
	}

	public String getTandCErrorMessage() {
		return tandCErrorMessage;
	}

	public void setTandCErrorMessage(String tandCErrorMessage) {
		this.tandCErrorMessage = tandCErrorMessage;
	}



    /**
     * Writes synchronously with commit to a private preferences file. Returns true only when a
     * screen was available to provide that file; the caller stores the result in its saved flag.
     */
    protected boolean saveUsername(String username) {
        boolean usernameSaved = false;
        if(currentActivity != null){
            SharedPreferences settings = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("username", username);
            editor.commit();
            usernameSaved = true;
        }
        return usernameSaved;
    }


    /**
     * Returns null both when no screen exists and when no username was ever stored. As a side
     * effect it sets usernameLoaded to match whether a screen existed.
     */
    private String loadUsername() {
        String username = null;

        if(currentActivity != null){
            SharedPreferences settings = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            username = settings.getString("username", null);
            usernameLoaded = true;
        }else
        {
            usernameLoaded = false;
        }

        return username;
    }


    /**
     * Same rules as saveUsername, applied to the password key.
     */
    protected boolean savePassword(String password) {
        boolean passwordSaved = false;

        if(currentActivity != null){
            SharedPreferences settings = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("password", password);
            editor.commit();
            passwordSaved = true;
        }

        return  passwordSaved;
    }

    /**
     * Same rules as loadUsername, applied to the password key and passwordLoaded.
     */
    private String loadPassword() {

        String password = null;

        if(currentActivity != null){
            SharedPreferences settings = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            password = settings.getString("password", null);
            passwordLoaded = true;
        }else
        {
            passwordLoaded = false;
        }
        return password;
    }

    protected boolean saveRetainCredentials(boolean retainCredentials) {
        boolean retainCredentialsSaved = false;

        if(currentActivity != null){
            SharedPreferences settings = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("retainCredentials", retainCredentials);
            editor.commit();
            retainCredentialsSaved = true;
        }

        return retainCredentialsSaved;
    }

    /**
     * Returns null only when no screen exists. Otherwise the stored value comes back, or false
     * when the key is absent, so the result is then never null.
     */
    private Boolean loadRetainCredentials() {

        Boolean retainCredentialsSaved = null;

        if(currentActivity != null){
            SharedPreferences settings = currentActivity.getSharedPreferences("BetclicSharedPreferences", Context.MODE_PRIVATE);
            retainCredentialsSaved = settings.getBoolean("retainCredentials", false);
            retainCredentialsLoaded = true;
        }else
        {
            retainCredentialsLoaded = false;
        }

        return retainCredentialsSaved;
    }

    /**
     * Opens at most one screen per state through the helpers below. Each helper does nothing when
     * the screen is null, and most also skip when the current screen is already the target.
     */
    private void dispatchStateScreen(AuthenticationState state)
    {
        switch (state) {
			case AUTHENTICATION_STATE_NOT_ACTIVATED:
                openActivationCode(currentActivity);
				break;

			case AUTHENTICATION_STATE_LOGGED_IN_SEND_DOCUMENTS:
                // When the document status is known and not 2, the state is lowered to LOGGED_IN
                // before the documents screen opens. For any other status, nothing happens and the
                // state stays SEND_DOCUMENTS.
                if( getInstance().getUserDocumentsStatus() != null
                        && getInstance().getUserDocumentsStatus() != 2)
                {
                    getInstance().setAuthenticationState(AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN);
                    Logger.i("AuthenticationManager", "mCurrentActivity is %s", currentActivity);
                    openDocuments(currentActivity);
                }

                break;

			// All thirteen states listed here share the blocked-account screen. States not named
			// anywhere in this switch, such as SAFE_USER, LIMITED, LOGGING_IN or
			// PERMANENT_USER_DISABLE_BAN, reach default and open nothing.
			case AUTHENTICATION_STATE_BLOCKED_PASSWORD:
			case AUTHENTICATION_STATE_ACCOUNT_DISABLED:
			case AUTHENTICATION_STATE_USER_NOT_VALIDATED:
			case AUTHENTICATION_STATE_TEMPORARY_USER_DISABLE:
			case AUTHENTICATION_STATE_PERMANENT_USER_DISABLE:
			case AUTHENTICATION_STATE_LOCKED_ACCOUNT:
			case AUTHENTICATION_STATE_FRAUD:
			case AUTHENTICATION_STATE_DOCUMENTS_REJECTED:
			case AUTHENTICATION_STATE_NEVER_ACTIVATED:
			case AUTHENTICATION_STATE_UNSUPPORTED_CURRENCY:
			case AUTHENTICATION_STATE_UNDEFINED_DISABLE:
			case AUTHENTICATION_STATE_UNDEFINED_BLOCK:
			case AUTHENTICATION_STATE_STANDBY:
                openBlockedAccount(currentActivity);
                break;

			case AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED:
                openContractOrCgu(currentActivity);
                break;
			case AUTHENTICATION_STATE_FR_PATRONYMIC_TERM_AND_CONDITIONS_NOT_VALIDATED:
                openPatronomyScreen(currentActivity);
                break;
            // In the FR build the documents screen may open first, and the message dialog below
            // can still show in the same pass. Both depend on independent conditions.
            case AUTHENTICATION_STATE_LOGGED_IN:
                if(GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion)
                {
                    if( getInstance().getUserDocumentsStatus() != null
                            && getInstance().getUserDocumentsStatus() != 2)
                    {
                        openDocuments(currentActivity);
                    }
                }
                // Shows the server's authentication message only when it is non-null, the setting
                // allows it and a screen exists. The cancel label comes from the screen's
                // resources.
                if(authenticationMessage != null && GlobalSettingsManager.isAuthenticationMessageEnabled() && currentActivity != null)
                {
                    alertDialog = AlertDialogFragment
                            .newInstance(null,
                                    authenticationMessage,
                                    currentActivity.getCurrentActivity().getBaseContext().getResources().getString(R.string.button_cancel),
                                    null, null, -1, true, false, false);
                    // The show call casts currentActivity to FragmentActivity, so the resumed
                    // screen must be one for the dialog to appear.
                    alertDialog.show((FragmentActivity)currentActivity);
                }
                break;
			case AUTHENTICATION_STATE_MISSING_DATA:
                openCompletionRecovery(currentActivity);
                break;
			case AUTHENTICATION_STATE_MIGRATION_TERME_AND_CONDITION:
                openMigrationTerms(currentActivity);
                break;
			case AUTHENTICATION_STATE_MISSIG_DATA:
                openMissingData(currentActivity);
                break;
			// Only the Italian build, coming from a LOGGED_IN last state, opens the summary. This
			// case then falls through to default, which only breaks.
			case AUTHENTICATION_STATE_LOGGED_OUT:
                if(GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion
                            && getInstance().getLastState() == AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
                    // Italian version, after a logged in session
                    openSummaryAccount(currentActivity);
                    Log.d("AuthenticationManager", "displaySummaryScreen : state is " + state + " and lastState = " + getLastState());

                }
            default:
                break;
		}
    }

    /**
     * Starts MissingDataActivity from the current screen unless that screen already is one.
     */
    private void openMissingData(ScreenNavigator activity) {
        if(activity!= null && !activity.getCurrentActivity().getClass().equals(MissingDataActivity.class))
        {
            Intent displayproposal = new Intent(activity.getCurrentActivity(), MissingDataActivity.class);
            activity.startActivity(displayproposal);
        }
    }


    /**
     * Starts MigrationTermAndConditionActivity unless the current screen already is one.
     */
    private void openMigrationTerms(ScreenNavigator activity) {
        if(activity!= null && !activity.getCurrentActivity().getClass().equals(MigrationTermAndConditionActivity.class))
        {
            Intent displayproposal = new Intent(activity.getCurrentActivity(), MigrationTermAndConditionActivity.class);
            activity.startActivity(displayproposal);
        }
    }

    /**
     * Checks the navigator's own class rather than getCurrentActivity. CLEAR_TOP with SINGLE_TOP
     * brings an existing summary instance to the front and removes the screens above it, instead
     * of stacking a new copy.
     */
    private void openSummaryAccount(ScreenNavigator activity){
        if(activity != null
                && !activity.getClass().equals(SummaryAccountActivity.class)){
            Intent displaySummaryAccount = new Intent(activity.getContext(), SummaryAccountActivity.class);
            displaySummaryAccount.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(displaySummaryAccount);
        }

    }



	/**
	 * Assigns only. It starts no save, broadcast or navigation, so listeners learn of the change
	 * only at the next fireAuthenticationStatusChanged.
	 */
	public void setAuthenticationState(AuthenticationState authState) {
		authenticationState = authState;

	}


	/**
	 * Starts CompletionRecoveryActivity unless the current screen already is one.
	 */
	private void openCompletionRecovery(ScreenNavigator activity) {
        if(activity!= null && !activity.getCurrentActivity().getClass().equals(CompletionRecoveryActivity.class))
        {
            Intent displayproposal = new Intent(activity.getCurrentActivity(), CompletionRecoveryActivity.class);
            activity.startActivity(displayproposal);
        }
    }


    /**
     * Public so screens can open activation directly. It skips when ActivationCodeActivity is
     * already showing.
     */
    public void openActivationCode(ScreenNavigator CurrentActivity) {

        if(CurrentActivity!= null && !CurrentActivity.getCurrentActivity().getClass().equals(ActivationCodeActivity.class))
        {
            Intent displayActivation = new Intent(CurrentActivity.getCurrentActivity(), ActivationCodeActivity.class);
            CurrentActivity.startActivity(displayActivation);
        }
    }

    /**
     * Starts BlockedAccountActivity unless the current screen already is one.
     */
    private void openBlockedAccount(ScreenNavigator  CurrentActivity) {

        if(CurrentActivity!= null && !CurrentActivity.getCurrentActivity().getClass().equals(BlockedAccountActivity.class))
        {
            Intent displayActivation = new Intent(CurrentActivity.getCurrentActivity(), BlockedAccountActivity.class);
            CurrentActivity.startActivity(displayActivation);
        }
    }

    /**
     * The Italian build opens ContractAndRegulationActivity. If that screen is already showing,
     * the first test fails and the else-if runs instead, so the Italian build then opens
     * CguAndLastTransactionsActivity. Other builds always take the else-if path.
     */
    private void openContractOrCgu(ScreenNavigator  CurrentActivity) {

        if( GlobalSettingsManager.appVersion== GlobalSettingsManager.AppVersion.IT && CurrentActivity!= null && !CurrentActivity.getCurrentActivity().getClass().equals(ContractAndRegulationActivity.class))
        {
            Intent displayActivation = new Intent(CurrentActivity.getCurrentActivity(), ContractAndRegulationActivity.class);
            CurrentActivity.startActivity(displayActivation);
        } else if(CurrentActivity!= null && !CurrentActivity.getCurrentActivity().getClass().equals(CguAndLastTransactionsActivity.class))
        {
            Intent displayActivation = new Intent(CurrentActivity.getCurrentActivity(), CguAndLastTransactionsActivity.class);
            CurrentActivity.startActivity(displayActivation);
        }
    }


	/**
	 * Public so other code can send the user to DocumentsActivity. It skips when that screen is
	 * already showing.
	 */
	public void openDocuments(ScreenNavigator activity)
	{
		if(activity != null && !activity.getCurrentActivity().getClass().equals(DocumentsActivity.class))
		{
			Intent displayDocuments = new Intent(activity.getCurrentActivity(), DocumentsActivity.class);
			activity.startActivity(displayDocuments);
		}
	}


	/**
	 * Navigation is delegated to the screen's own displayPatronomyScreen, with no check of the
	 * current screen's class.
	 */
	public void openPatronomyScreen(ScreenNavigator aActivity) {
        if (aActivity != null) {
            aActivity.displayPatronomyScreen();
        }
    }

    // Broadcast the authentication state change
    private void fireAuthenticationStatusChanged(AuthenticationState state)
		{
			// The intent carries the state. The local broadcast uses the current screen's context;
			// with no screen set, null is passed as the context instead.
			AuthenticationStateChangedIntent intent = new AuthenticationStateChangedIntent(state);
			Logger.i("AuthenticationManager"," fireAuthenticationStatusChanged mCurrentActivity is %s", currentActivity);
			if(currentActivity == null)

			{
				LocalBroadcastManager.getInstance(null).sendBroadcast(intent);
			}else
			{
				LocalBroadcastManager.getInstance(currentActivity.getContext()).sendBroadcast(intent);
			}

    }

	public Long getUserLastLogonDate() {
		return userLastLogonDate;
	}

	public void setUserLastLogonDate(Long userLastLogonDate) {
		this.userLastLogonDate = userLastLogonDate;
	}

	public Boolean getHasContractToValidate() {
		return hasContractToValidate;
	}

	public void setHasContractToValidate(Boolean hasContractToValidate) {
		this.hasContractToValidate = hasContractToValidate;
	}

	public Boolean getHasTncToValidate() {
		return hasTncToValidate;
	}

	public void setHasTncToValidate(Boolean hasTncToValidate) {
		this.hasTncToValidate = hasTncToValidate;
	}

	public String getContractContent() {
		return contractContent;
	}

	public void setContractContent(String contractContent) {
		this.contractContent = contractContent;
	}

	public Integer getUserDocumentsStandByDays() {
		return userDocumentsStandByDays;
	}

	public void setUserDocumentsStandByDays(Integer userDocumentsStandByDays) {
		this.userDocumentsStandByDays = userDocumentsStandByDays;
	}

	public Float getAmountSportPlayed() {
		return amountSportPlayed;
	}

	public void setAmountSportPlayed(Float amountSportPlayed) {
		this.amountSportPlayed = amountSportPlayed;
	}

	public Long getSessionDuration() {
		return sessionDuration;
	}

	public void setSessionDuration(Long sessionDuration) {
		this.sessionDuration = sessionDuration;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setUsualName(String mUsualName)
	{
		this.usualName = mUsualName;
	}
	public String getUsualName()
	{
		return usualName;
	}
	public List<MandatoryFieldContent> getMandatoryFields() {
		return this.mandatoryFields;
	}

	public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
		this.mandatoryFields = mandatoryFields;
	}

	public void setUserNickName(String nickName) {
		this.userNickName = nickName;
	}

	public String getMigrationUrl() {
		return this.migrationUrl;
	}

	public void setMigrationUrl(String migrationUrl){
		this.migrationUrl = migrationUrl;
	}

	public String getAdditionalMessage() {
		return this.additionalMessage;
	}

	public void setAdditionalMessage(String message){
		this.additionalMessage = message;
	}

    public void setI18nConfiguration(I18nConfiguration i18nConfiguration){
        this.i18nConfiguration = i18nConfiguration;
    }

	/**
	 * restoreFromSerializable uses this so that restoring only ever fills a freshly created
	 * instance, never one already in use.
	 */
	public static boolean isNotInstantiated() {
		return (instance == null);
	}

	/**
	 * Copies the profile, credential and settings fields. authenticationState, lastState,
	 * arjelMessages and mandatoryFields are not copied, so a restored instance starts LOGGED_OUT.
	 */
	public SerializableAuthManager toSerializable() {
		SerializableAuthManager serAuth = new SerializableAuthManager();
		serAuth.setUserName(username);
		serAuth.setUserNickName(userNickName);
		serAuth.setPassword(password);
		serAuth.setRetainCredentials(retainCredentials);
		serAuth.setUserDocumentsStandByDays(userDocumentsStandByDays);
		serAuth.setUserDocumentsStatus(userDocumentsStatus);
		serAuth.setI18nAccountConfiguration(i18nConfiguration);
		serAuth.setActivationDate(activationDate);
		serAuth.setActivationAddress(activationAddress);
		serAuth.setAuthenticationMessage(authenticationMessage);
		serAuth.setHasTncToValidate(hasTncToValidate);
		serAuth.setUserId(userId);
		serAuth.setFirstName(firstName);
		serAuth.setLastName(lastName);
		serAuth.setUsualName(usualName);
		serAuth.setUserLastLogonDate(userLastLogonDate);
		serAuth.setTandCErrorMessage(tandCErrorMessage);
		serAuth.setTandCMessage(tandCMessage);
		serAuth.setHasContractToValidate(hasContractToValidate);
		serAuth.setContractContent(contractContent);
		serAuth.setAmountSportPlayed(amountSportPlayed);
		serAuth.setSessionDuration(sessionDuration);
		serAuth.setMigrationUrl(migrationUrl);
		serAuth.setAdditionnalMessage(additionalMessage);
		serAuth.setHasValidatedConditions(hasValidatedConditions);
		return serAuth;
	}

	/**
	 * Does nothing when an instance already exists. A new instance has no current screen, so the
	 * credential setters write nothing and leave their saved flags false. The next notifyForResume
	 * then runs its load-then-save steps for them.
	 */
	public static void restoreFromSerializable(SerializableAuthManager mConfiguration) {
		if (isNotInstantiated()) {
			AuthenticationManager authenticationManager = getInstance();
			authenticationManager.setUsername(mConfiguration.getUserName());
			authenticationManager.setUserNickName(mConfiguration.getUserNickName());
			authenticationManager.setPassword(mConfiguration.getPassword());
			authenticationManager.setRetainCredentials(mConfiguration.getRetainCredentials());
			authenticationManager.setUserDocumentsStandByDays(mConfiguration.getUserDocumentsStandByDays());
			authenticationManager.setUserDocumentsStatus(mConfiguration.getUserDocumentsStatus());
			authenticationManager.setI18nConfiguration(mConfiguration.getI18nAccountConfiguration());
			authenticationManager.setActivationDate(mConfiguration.getActivationDate());
			authenticationManager.setActivationAddress(mConfiguration.getActivationAddress());
			authenticationManager.setAuthenticationMessage(mConfiguration.getAuthenticationMessage());
			authenticationManager.setHasTncToValidate(mConfiguration.getHasTncToValidate());
			authenticationManager.setUserId(mConfiguration.getUserId());
			authenticationManager.setFirstName(mConfiguration.getFirstName());
			authenticationManager.setLastName(mConfiguration.getLastName());
			authenticationManager.setUsualName(mConfiguration.getUsualName());
			authenticationManager.setUserLastLogonDate(mConfiguration.getUserLastLogonDate());
			authenticationManager.setTandCErrorMessage(mConfiguration.getTandCErrorMessage());
			authenticationManager.setTandCMessage(mConfiguration.getTandCMessage());
			authenticationManager.setHasContractToValidate(mConfiguration.getHasContractToValidate());
			authenticationManager.setContractContent(mConfiguration.getContractContent());
			authenticationManager.setAmountSportPlayed(mConfiguration.getAmountSportPlayed());
			authenticationManager.setSessionDuration(mConfiguration.getSessionDuration());
			authenticationManager.setMigrationUrl(mConfiguration.getMigrationUrl());
			authenticationManager.setAdditionalMessage(mConfiguration.getAdditionnalMessage());
			authenticationManager.setHasValidatedConditions(mConfiguration.getHasValidatedConditions());
		}
	}
}
