/*
 * Builds the account screen as an expandable list of sections (user info, bets, documents,
 * transactions, status, responsible gaming, bonus tools) that onCreate creates once and
 * buildSections puts into display order and filters on each refresh. onResume resets the shared
 * query counter, registers this activity as listener on the transaction and current-bets managers,
 * starts them and the account manager, then shows the assembled groups; onPause detaches and stops
 * them again. Query callbacks swap cursors into the section adapters and post refresh runnables to
 * the UI thread, while sync and timeout callbacks bump the shared counter so the first one hides
 * the progress bar. The remaining methods open sub-screens (limits, closure, exclusion, deposit,
 * bonus) and apply camera results to the documents section.
 */
package com.brabetor.android.screen.account;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.LogoutRequestManager;
import com.brabetor.android.authentication.ProtectedIntent;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.GroupMessage;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericCameraActivity;
import com.brabetor.android.screen.account.bets.AccountManager;
import com.brabetor.android.screen.account.bets.CurrentBetsQueryManager;
import com.brabetor.android.screen.account.bets.TransactionQueryManager;
import com.brabetor.android.screen.account.betlimit.BetLimitActivity;
import com.brabetor.android.screen.account.closure.DefinitiveClosureActivity;
import com.brabetor.android.screen.account.closure.TemporaryClosureActivity;
import com.brabetor.android.screen.account.exclusion.PermanentExclusionActivity;
import com.brabetor.android.screen.account.exclusion.TemporaryExclusionActivity;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.screen.webview.BonusWebViewActivity;
import com.brabetor.android.screen.webview.DepositWebViewActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AccountActivity extends GenericCameraActivity {

	static final String	logTag3	= AccountActivity.class.getSimpleName();

	/**
	 * Picks the status actions for the app variant, in display order. The limits variant gets
	 * three entries, limits-and-exclusion adds permanent self-exclusion as a fourth, and any other
	 * variant gets two with permanent closure first. isLimitsVersion is tested first, so if both
	 * flags were set the three-entry list would win.
	 */
	private List<Integer> getStatusActionIds() {
		final List<Integer> ret = Lists.newArrayList();
		
		if(GlobalSettingsManager.isLimitsVersion()){
			ret.add(R.id.account_screen_status_action_update_account_limits);
			ret.add(R.id.account_screen_status_action_temporary_account_closure);
			ret.add(R.id.account_screen_status_action_permanent_account_closure);
		} else if(GlobalSettingsManager.isLimitsAndExclusionVersion()){
			ret.add(R.id.account_screen_status_action_update_account_limits);
			ret.add(R.id.account_screen_status_action_temporary_account_closure);
			ret.add(R.id.account_screen_status_action_permanent_account_closure);
			ret.add(R.id.account_screen_status_action_permanently_exlude_myself);
		} else {
			ret.add(R.id.account_screen_status_action_permanent_account_closure);
			ret.add(R.id.account_screen_status_action_temporary_account_closure);
		}
		return ret;
	}
	
	/**
	 * Fixed pair of self-exclusion actions handed to the responsible gaming adapter in both
	 * variants that build that section.
	 */
	private List<Integer> getExclusionActionIds() {
	    List<Integer> ret = Lists.newArrayList();
	    ret.add(R.id.account_screen_status_action_temporary_exlude_myself);
	    ret.add(R.id.account_screen_status_action_permanently_exlude_myself);
	    return ret;
	}
	
	/**
	 * Set by buildSections to record whether the transactions group was shown; onDataChanged uses
	 * it to choose between a cursor swap and a full group rebuild.
	 */
	private boolean hasTransactionsData;
	private TransactionQueryManager				dataManager;
	private CurrentBetsQueryManager				myBetsManager;

	// Sections
	private ExpandableGroup						userInfoSection;
	private ExpandableGroup						myBetsSection;
	private ExpandableGroup						documentsSection;
	private ExpandableGroup						transactionsSection;
	private ExpandableGroup						statusSection;
	private ExpandableGroup						bonusToolsSection;
	private ExpandableGroup						responsibleGamingSection;
	/**
	 * Collects the groups in creation order and is emptied in onDestroy; the order on screen comes
	 * from buildSections, which builds its own list.
	 */
	private final List<ExpandableGroup>			sections			= new ArrayList<ExpandableGroup>();
	private Cursor								userInformationsCursor;

	private boolean								fromSlidingMenu;

	private AccountDocumentsAdapter				documentsAdapter;
	private AccountManager						accountManager;

	/**
	 * Static, so all instances of this activity share it; onResume replaces it with a fresh zero
	 * counter, and both onSyncStatusChanged and continuousQueryDidTimeOut increment it so that
	 * only the first event after a resume hides the progress bar.
	 */
	private static AtomicInteger				continuousQueryCounter;
	AdvancedExpandableListAdapter				listAdapter;
	private boolean 							cameraEnabled = true;
	/**
	 * Counts camera results from buttons other than RIB and SEND; it only grows, and once it
	 * reaches two the camera stays disabled for this activity instance.
	 */
	private int									pendingCameraCount	= 0;

	LogoutRequestManager						authenticationHelper;

	/**
	 * Holds a ButtonType ordinal that onGenericCameraActivityResult compares against and forwards
	 * to documentHelper.
	 */
	int											lastButtonOrdinal;

	/**
	 * Ordinals are compared as plain ints, so the constant order matters: BUTTON_RIB is 3 and
	 * BUTTON_SEND is 4, and reordering would change which buttons count toward the camera limit.
	 */
	enum ButtonType {
		BUTTON_UNDEFINED, BUTTON_CARD, BUTTON_PASSEPORT, BUTTON_RIB, BUTTON_SEND
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.account_screen);

		fromSlidingMenu = false;
		
		slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        
        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);
        
		// Must run before createAccountSections, because the user info group's initial expanded
		// state is taken from fromSlidingMenu.
		readIntentExtras();
		
		mActionBar = (ActionBar) findViewById(R.id.actionbar);

		listView = (ExpandableListView) findViewById(R.id.account_screen_expandablelist);
		authenticationHelper = new LogoutRequestManager();

		mAccountAction = new GenericActivity.AccountAction(this.getUserBalance(), this);
		mActionBar.addAction(mAccountAction);
		accountManager = AccountManager.getInstance();

		dataManager = new TransactionQueryManager();
		myBetsManager = new CurrentBetsQueryManager();

		// The footer is added before setAdapter, which older Android list views require.
		listView.addFooterView(new ExpandableListFooterView(this));
		
		listAdapter = new AdvancedExpandableListAdapter(this, listView);
		listView.setAdapter(listAdapter);
		
		listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        
		listView.setOnChildClickListener(new AccountChildClickListener(this));
		listView.setOnGroupClickListener(new MyBetsGroupClickListener(this));

		Resources r = getResources();

		// Only creates the groups; nothing is shown until onResume passes buildSections to the
		// adapter.
		createAccountSections(r);

	}

	private void createAccountSections(Resources r) {

        ChannelClickListener onCallCenterClickListener = new ChannelClickListener(this);
        RefreshClickListener onRefreshAccountInfoClickListener = new RefreshClickListener(this);
        CardButtonClickListener onCardButtonClickListener = new CardButtonClickListener(this);
        PassportButtonClickListener onPassportButtonClickListener = new PassportButtonClickListener(this);
        RibButtonClickListener onRibButtonClickListener = new RibButtonClickListener(this);
        SendEmailClickListener onSendButtonClickListener = new SendEmailClickListener(this);
        
	    /** User informations */

		String key = null;
		String headerTitle = null;
		UserInformationsAdapter adapterTEMP = null;

		// With a bonus tool URL configured, the user info group is built with an extra message
		// cell; otherwise it is the plain form. In both cases it starts expanded unless the screen
		// was opened from the sliding menu.
		if (StringUtils.isNotBlank(GlobalSettingsManager.getInstance().getBonusToolUrl())) {

			key = "userInformations";
			headerTitle = r.getString(R.string.account_screen_section_user_informations_title);
			adapterTEMP = new UserInformationsAdapter(this, null, onCallCenterClickListener, onRefreshAccountInfoClickListener);
			
			userInfoSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, adapterTEMP, !fromSlidingMenu, 2, 50, 
			        new GroupMessage(43, r.getString(R.string.account_bonus_tool_url_detail)));
		
		} else {

			key = "userInformations";
			headerTitle = r.getString(R.string.account_screen_section_user_informations_title);
			adapterTEMP = new UserInformationsAdapter(this, null, onCallCenterClickListener, onRefreshAccountInfoClickListener);

			userInfoSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, adapterTEMP, !fromSlidingMenu);
		}
		
		userInfoSection.setLoading(false);
		sections.add(userInfoSection);

        /** My bets */
	    
	    key = "myBets";
        headerTitle = r.getString(R.string.my_account_section_title_my_bets);
        StakeCursorAdapter myBetsAdapter = new StakeCursorAdapter(this, true);
        // Starts expanded and gets a clickable header, which MyBetsGroupClickListener set in
        // onCreate relies on.
        myBetsSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, myBetsAdapter, true, 10, 10,
                new GroupMessage(43, r.getString(R.string.my_account_section_my_bets)));
        myBetsSection.setLoading(false);
        myBetsSection.setHeaderClickable(true);
        sections.add(myBetsSection);
        
        /** Documents */
        key = "documents";
        headerTitle = r.getString(R.string.account_screen_section_documents_title);

        documentsAdapter = new AccountDocumentsAdapter(this, onCardButtonClickListener, onPassportButtonClickListener, onRibButtonClickListener, onSendButtonClickListener);

        documentsSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, documentsAdapter, false);
        documentsSection.setLoading(false);
        sections.add(documentsSection);

        /** User transactions */
        key = "userTransaction";
        headerTitle = r.getString(R.string.account_screen_section_user_transactions_title);
        TransactionsCursorAdapter transactionsAdapter = new TransactionsCursorAdapter(this, null);

        transactionsSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, transactionsAdapter, false, 6, 51, 
                new GroupMessage(43, r.getString(R.string.account_screen_section_user_transactions_extra_cell_text)));
        sections.add(transactionsSection);

        /** Account status */
        key = "statusAction";
        headerTitle = r.getString(R.string.account_screen_section_account_status_title);
        AccountStatusAdapter accountStatusAdapter = new AccountStatusAdapter(this, null);
        
        statusSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, accountStatusAdapter, false);
        // The status group is the only one that starts in loading state; buildSections clears it
        // once a user info cursor exists.
        statusSection.setLoading(true);
        sections.add(statusSection);
        
        /** Responsible Gaming */
        if (GlobalSettingsManager.isResponsibleGamingVersion()) {
	        
			key = "responsibleGaming";
	        headerTitle = r.getString(R.string.account_screen_section_responsible_gaming_title);
	        ResponsibleGamingAdapter responsiblegamingAdapter = new ResponsibleGamingAdapter(this, getExclusionActionIds());

	        responsibleGamingSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, responsiblegamingAdapter, false);
	        responsibleGamingSection.setLoading(false);
	        sections.add(responsibleGamingSection);
	        
        } else if (GlobalSettingsManager.isTextHeaderVersion()){
        	
			key = "responsibleGaming";
	        headerTitle = r.getString(R.string.account_screen_section_responsible_gaming_title);
	        ResponsibleGamingAdapter responsiblegamingAdapter = new ResponsibleGamingAdapter(this, getExclusionActionIds());

	        responsibleGamingSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, responsiblegamingAdapter, false);
	        responsibleGamingSection.setLoading(false);
	        sections.add(responsibleGamingSection);
        }

        /** Bonus and tools*/
        GlobalSettingsManager settings = GlobalSettingsManager.getInstance();
        Map<Integer, List<String>> bonustools = settings.getBonusTools();
        boolean toShows = false;
        // The bonus group is created only if some entry's label list contains one of the five
        // labels; the loop stops at the first match. For example {1: ["Pending"]} creates it,
        // while {1: ["Other"]} leaves bonusToolsSection null.
        if(bonustools != null && bonustools.size()>0){
        	Iterator<Map.Entry<Integer, List<String>>> ito = bonustools.entrySet().iterator();
        	 
        	while(ito.hasNext()){
        		Map.Entry<Integer, List<String>> item = ito.next();
        		if(item.getValue().contains("Detail") || item.getValue().contains("In progress") || item.getValue().contains("Overview") 
    					|| item.getValue().contains("Pending") || item.getValue().contains("Used")){
        			toShows = true;
        			break;
        		}
        	}

        	if(toShows){
		        key = "bonusTools";
		        headerTitle = r.getString(R.string.account_screen_section_account_bonus_title);

		        BonusToolsAdapter bonusToolsAdapter = new BonusToolsAdapter(this, settings.getBonusTools());
		        bonusToolsSection = new ExpandableGroup(key, getSectionViewType(), headerTitle, bonusToolsAdapter, false);
		        bonusToolsSection.setLoading(false);
		        sections.add(bonusToolsSection);
        	}
        }
	}
	
	/**
	 * Resets the flag to false, so an intent without "slidingMenu" counts as not coming from the
	 * sliding menu.
	 */
	private void readIntentExtras() {
		
		fromSlidingMenu = false;
        if (getIntent().getExtras().containsKey("slidingMenu")) {
            fromSlidingMenu = getIntent().getExtras().getBoolean("slidingMenu");
            getIntent().getExtras().remove("slidingMenu");
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent is needed so readIntentExtras reads this new intent and not the one that first
		// started the activity.
		setIntent(intent);
		readIntentExtras();
		
		// Re-expands user info on a new intent unless it came from the sliding menu, in which case
		// the current expansion is kept.
		if (!fromSlidingMenu) {
			userInfoSection.setExpanded(true);
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh counter per resume means the first sync or timeout after each resume hides the
		// progress bar again.
		continuousQueryCounter = new AtomicInteger(0);
		setProgressBarInActionBar(true);

		dataManager.setListener(this);
		dataManager.start();
		myBetsManager.setListener(this);
		myBetsManager.start();

		accountManager.start();

		authenticationHelper.setActivity(this);

		// The cursor is attached before buildSections runs, so a non-null cursor there also takes
		// the status group out of loading.
		userInformationsCursor = accountManager.getCursor();
		((UserInformationsAdapter) userInfoSection.getAdapter()).changeCursor(userInformationsCursor);
		listAdapter.setGroupList(buildSections(), true);

		AnalyticsTracker.trackMyAccount();
		
		floatingBetManager.onResume();
		floatingBetManager.reloadContent();
	}


	@Override
	protected void onPause() {
		// Detaches the activity from the logout helper before the account manager is stopped, and
		// clears each query manager's listener before stopping it.
		authenticationHelper.setActivity((Activity) null);
		accountManager.stop();
		super.onPause();
		dataManager.clearListener();
		dataManager.stop();
		myBetsManager.clearListener();
		myBetsManager.stop();

		setProgressBarInActionBar(false);
		floatingBetManager.onPause();
	}

	/**
	 * Display order is user info, my bets, bonus tools if it was created, transactions if a cursor
	 * exists, documents if the conditions below hold, status, then responsible gaming for its two
	 * variants. It also pushes the latest bets and transactions into their adapters and updates
	 * hasTransactionsData.
	 */
	final List<ExpandableGroup> buildSections() {
		final List<ExpandableGroup> result = new ArrayList<ExpandableGroup>();
		((UserInformationsAdapter) userInfoSection.getAdapter()).changeCursor(userInformationsCursor);
		result.add(userInfoSection);
		((StakeCursorAdapter) myBetsSection.getAdapter()).setItems(myBetsManager.getBets());
		result.add(myBetsSection);
		if (bonusToolsSection != null) {
			result.add(bonusToolsSection);
		}
		((TransactionsCursorAdapter) transactionsSection.getAdapter()).changeCursor(dataManager.getTransactions());
		if (dataManager.getTransactions() != null) {
			result.add(transactionsSection);
			hasTransactionsData = true;
		} else {
			hasTransactionsData = false;
		}
		// Documents show only for the two limits variants, for a logged-in user whose document
		// status is known and is not 2. For example, status 1 shows the section, while status 2 or
		// null hides it.
		boolean doc = (GlobalSettingsManager.isLimitsVersion() || GlobalSettingsManager.isLimitsAndExclusionVersion()) && 
				AuthenticationManager.getInstance().getAuthenticationState() == AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN
				&& AuthenticationManager.getInstance().getUserDocumentsStatus() != null 
				&& AuthenticationManager.getInstance().getUserDocumentsStatus().intValue() != 2;
		if(doc){
			result.add(documentsSection);
		}

		// Until a user info cursor exists the status group stays in loading state with no actions.
		if (userInformationsCursor != null) {
			statusSection.setLoading(false);
			((AccountStatusAdapter) statusSection.getAdapter()).setElementList(getStatusActionIds());
		}
		result.add(statusSection);
		if (GlobalSettingsManager.isResponsibleGamingVersion() || GlobalSettingsManager.isTextHeaderVersion()) {
			result.add(responsibleGamingSection);
		}

		return result;
	}

	/**
	 * Reads limits from the first row of the user info cursor, so the cursor must be non-null. The
	 * IT variant sends a one-element array with the monthly deposit limit; others send four values
	 * in the order wblu, wdl, awt, akua. Null columns become -1, e.g. wblu 100 with wdl null gives
	 * [100, -1, ...].
	 */
	final void openBetLimits(){
		ProtectedIntent intent = new ProtectedIntent(AccountActivity.this,BetLimitActivity.class);
		
		int[] betLimitID;
		
		if(GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT){
			betLimitID=new int[1];
			userInformationsCursor.moveToFirst();
			int monthlyDepositLimit = userInformationsCursor.getColumnIndex("monthlyDepositLimit");
			betLimitID[0] = userInformationsCursor.isNull(monthlyDepositLimit) ? -1 : userInformationsCursor.getInt(monthlyDepositLimit);
			intent.putExtra("betLimitsId",betLimitID);
		} else {
			betLimitID=new int[4];
			userInformationsCursor.moveToFirst();
			int weeklyBetsLimit = userInformationsCursor.getColumnIndex("wblu");
			int weeklyDepositLimit = userInformationsCursor.getColumnIndex("wdl");
			int alreadyWeeklyTurnover = userInformationsCursor.getColumnIndex("awt");
			int alreadyKnownUserAccount = userInformationsCursor.getColumnIndex("akua");
			betLimitID[0] = userInformationsCursor.isNull(weeklyBetsLimit) ? -1 : userInformationsCursor.getInt(weeklyBetsLimit);
			betLimitID[1] = userInformationsCursor.isNull(weeklyDepositLimit) ? -1 : userInformationsCursor.getInt(weeklyDepositLimit);
			betLimitID[2] = userInformationsCursor.isNull(alreadyWeeklyTurnover) ? -1 : userInformationsCursor.getInt(alreadyWeeklyTurnover);
			betLimitID[3] = userInformationsCursor.isNull(alreadyKnownUserAccount) ? -1 : userInformationsCursor.getInt(alreadyKnownUserAccount);
			intent.putExtra("betLimitsId",betLimitID);		
		}
		
		// With CLEAR_TOP and SINGLE_TOP, an existing instance of the target in the task has the
		// activities above it cleared and receives the intent through onNewIntent instead of being
		// recreated. The three closure and exclusion openers below use the same flags.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	final void openTemporaryExclusion(){
		ProtectedIntent intent = new ProtectedIntent(AccountActivity.this,TemporaryExclusionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	final void openPermanentExclusion(){
		ProtectedIntent intent = new ProtectedIntent(AccountActivity.this,PermanentExclusionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	final void openTemporaryClosure(){
		ProtectedIntent intent = new ProtectedIntent(AccountActivity.this,TemporaryClosureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	final void openDefinitiveClosure(){
		ProtectedIntent intent = new ProtectedIntent(AccountActivity.this,DefinitiveClosureActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Unlike the account sub-screens, the web views are launched with FLAG_ACTIVITY_NEW_TASK and
	 * without the clear-top flags.
	 */
	final void openDepositWebView() {
		Intent intent = new Intent(this, DepositWebViewActivity.class);
		intent.putExtra("title", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	void openBonusWebView(String url) {
		Intent intent = new Intent(this, BonusWebViewActivity.class);
		intent.putExtra("urlBonus", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * A blank identifier throws IllegalArgumentException; only "userTransaction" is handled and
	 * other groups are ignored. Each call raises the transactions limit by 24, e.g. 30 becomes 54,
	 * then rebuilds the groups.
	 */
	final void askMoreChildren(String groupIdentifier) {
		Preconditions.checkArgument(!StringUtils.isBlank(groupIdentifier), "AskMoreChildren require groupIdentifier.");

		if ("userTransaction".equals(groupIdentifier)) {
			int askMoreLimit = transactionsSection.getCurrentLimit() + 24;
			transactionsSection.setCurrentLimit(askMoreLimit);
			transactionsSection.setLoading(false);
			listAdapter.setGroupList(buildSections(), false);
		}
	}
	
	/**
	 * Card and passport results (any button except RIB and SEND) increase pendingCameraCount; at
	 * two or more the camera is disabled. Trace: card gives 1, still enabled; passport gives 2,
	 * disabled; a later RIB result leaves the count at 2.
	 */
	@Override
	public void onGenericCameraActivityResult(HashMap<Integer, String> savedFiles) {
	    
	    Log.d("AccountDocumentAdapter", "onGenericCameraActivityResult");
	    
		AccountDocumentsAdapter accountDocumentAdapter = (AccountDocumentsAdapter) documentsSection.getAdapter();
		if (lastButtonOrdinal != ButtonType.BUTTON_RIB.ordinal() 
				&& lastButtonOrdinal != ButtonType.BUTTON_SEND.ordinal()) {
			pendingCameraCount++;
		}
		if(pendingCameraCount >= 2){
			//disable camera after two pictures
			cameraEnabled = false;
		} else {
			cameraEnabled = true;
		}
		documentHelper.setEnabled(cameraEnabled);
		
		accountDocumentAdapter.setSavedFilePath(savedFiles);

		documentHelper.setSelectedButton(lastButtonOrdinal);

		accountDocumentAdapter.notifyDataSetChanged();
	}

	/**
	 * Detaches both cursor adapters and drops every section reference before super.onDestroy; the
	 * null checks cover sections that were never created.
	 */
	@Override
	protected void onDestroy() {
		if (userInfoSection != null) {
			UserInformationsAdapter adapter = ((UserInformationsAdapter) userInfoSection.getAdapter());
			if (adapter != null) {

				adapter.changeCursor(null);
			}
		}

		if (transactionsSection != null) {
			TransactionsCursorAdapter adapter = ((TransactionsCursorAdapter) transactionsSection.getAdapter());
			if (adapter != null) {
				adapter.changeCursor(null);
			}
		}
		
		sections.clear();
		
		userInfoSection = null;
		myBetsSection = null;
		documentsSection = null;
		transactionsSection = null;
		statusSection = null;
		bonusToolsSection = null;
		responsibleGamingSection = null;

		super.onDestroy();
	}

	/**
	 * Query names match case-insensitively, and super.onDataChanged runs only for
	 * "userInformations". For transactions, an already shown group just gets the new cursor, while
	 * an absent one needs a full rebuild so the group can be added. Any other query name is
	 * ignored.
	 */
	@Override
	public void onDataChanged(String queryName, Cursor dataCursor) {
		Logger.i(logTag3, "onDataChanged from %s ", queryName);

        if (queryName.equalsIgnoreCase("userInformations")) {
            
        super.onDataChanged(queryName, dataCursor);
        userInfoSection.setLoading(false);
        userInformationsCursor = dataCursor;

        ((UserInformationsAdapter) userInfoSection.getAdapter()).changeCursor(userInformationsCursor);
        
        // The status actions are set again only when the cursor has rows and the status adapter
        // reports fewer than three elements.
        if (userInformationsCursor.getCount() > 0 && ((AccountStatusAdapter)statusSection.getAdapter()).getCount() < 3) {
            
            ((AccountStatusAdapter) statusSection.getAdapter()).setElementList(getStatusActionIds());
        }
        // runOnUiThread runs the refresh at once when already on the main thread and posts it
        // there otherwise.
        runOnUiThread(new GroupsRefreshRunnable(this));
        
        } else if (queryName.equalsIgnoreCase("userTransaction")) {
            transactionsSection.setLoading(false);
            if (hasTransactionsData) {
                ((TransactionsCursorAdapter) transactionsSection.getAdapter()).changeCursor(dataManager.getTransactions());

            } else {
                runOnUiThread(new AccountGroupsRefreshRunnable(this));
            }
        } else if (queryName.equalsIgnoreCase("currentBets")) {
            runOnUiThread(new GroupsRefreshRunnable(this));
        }
    }
	
	@Override
	public void continuousQueryDidTimeOut(String queryName) {
		
		// Shares the counter with onSyncStatusChanged, so whichever event comes first after resume
		// hides progress. For example, an IN_SYNC gives 1 and hides it, and a later timeout gives
		// 2 and only logs.
		int count = continuousQueryCounter.incrementAndGet();
		Logger.i(logTag3, "CQ : %s  continuousQueryDidTimeOut and counter value is %s ", queryName, count);
		if (count == 1) {
			runOnUiThread(new HideProgressRunnable(this)); 
		}
	}

	@Override
	public void onSyncStatusChanged(String queryName, ContinuousQueryController controller, ContinuousQueryController.SyncStatus syncStatus) {
		
		// Only IN_SYNC counts; other statuses are just logged. Here the progress bar is hidden
		// directly, not through runOnUiThread as in the timeout path.
		if (syncStatus == ContinuousQueryController.SyncStatus.IN_SYNC) {
			if (continuousQueryCounter.incrementAndGet() == 1) {
				setProgressBarInActionBar(false);
			}
		}
		Logger.i(logTag3, "CQ : %s status %s and counterValue is %s ", queryName, syncStatus.toString(), continuousQueryCounter.intValue());
	}

    /**
     * Every group on this screen uses the same view type, chosen only by the text-header flag.
     */
    private int getSectionViewType() {
        return GlobalSettingsManager.isTextHeaderVersion() ? 7 : 0;
    }
}
