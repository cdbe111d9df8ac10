/*
 * Shows one mailbox message at a time from the cursor supplied by the MailBoxManager singleton,
 * with previous, next and delete buttons. onResume registers the listener, refreshes the cursor
 * and column indexes, updates the buttons and renders the message at currentPosition; onPause
 * drops the listener. Deleting goes through a confirmation dialog, shows the waiting view and asks
 * the manager to delete. onDataChange later hides the waiting view, installs the new cursor and
 * clamps the position. An empty mailbox closes the screen.
 */
package com.brabetor.android.screen.mailbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.mailbox.MailBoxManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.DialogFragmentListener;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.text.SimpleDateFormat;

public class MailBoxMessageActivity extends GenericActivity implements View.OnClickListener, MailBoxManager.MailBoxListener, DialogFragmentListener {
    private static final String TAG = MailBoxMessageActivity.class.getSimpleName();
	/**
	 * This field is static, so the position is shared by every instance and survives recreation.
	 * It changes only through the intent extra, navigation and clamping.
	 */
	private static int currentPosition;
	private TextView labelView;
	private TextView startDateView;
	private WebView webView;
	private ImageView nextButton;
	private ImageView prevButton;
	ImageView deleteButton;
	private TextView noMessageView;
	private LinearLayout messageView;
	private ActionBar.Action homeAction;
	
	private int labelColumn;
	private int startDateColumn;	
	private int contentColumn;
	private Cursor cursor;
	View waitingView;
	
    // Confirmation dialog shown before deleting a message.
	private AlertDialogFragment dialogFragment;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_box_message_screen);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mAccountAction = new AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        homeAction = new BackAction(this);
        mActionBar.setHomeAction(homeAction);

		mActionBar.setTitle(R.string.my_account_section_messages);
        readPositionExtra();			
		bindViews();
	}
	
	private void showMessage(){
		Log.d(TAG, "POSITION is " + currentPosition + "and MessageDataCursor.moveToPosition(POSITION) is: " + (cursor != null && cursor.moveToPosition(currentPosition)));
		// Nothing is redrawn when the cursor is missing, closed, or has no row at currentPosition,
		// for example when it is empty.
		if(cursor!=null && !cursor.isClosed() && cursor.moveToPosition(currentPosition)){
			Log.d(TAG, "update view");

			String label = cursor.getString(labelColumn);
			labelView.setText(label);
			
			Long startDateFromCursor = cursor.getLong(startDateColumn);
			String stringStartDate =  startDateFormatter(startDateFromCursor);
			String startDate = String.format("%s %s",getResources().getString(R.string.mailbox_received_at),  stringStartDate);
			startDateView.setText(startDate);

			String content = cursor.getString(contentColumn);
			
			webView.clearView();
			// Loading the HTML fires MailBoxWebViewClient callbacks, which show the waiting view
			// and disable delete until the page finishes.
			webView.loadData(content, "text/html", "UTF-8");
			// The message is marked read by its cursor position, each time it is shown.
			markMessageRead(currentPosition);
			
		}
	}

	private void markMessageRead(int position) {
		MailBoxManager.getInstance().markRead(position);
		
	}
	
	@SuppressLint("SimpleDateFormat")
	public String startDateFormatter(Long timeFromCursor){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
       	// The cursor holds seconds. Multiplying by 1000 in long arithmetic gives milliseconds, so
       	// 1,000 becomes 1,000,000.
       	java.util.Date date = new java.util.Date(timeFromCursor*1000);
       	return dateFormat.format(date);
	}

	
	private void readColumnIndexes(){
		// This is skipped for a null or closed cursor, which leaves the previous indexes in place;
		// a missing column throws IllegalArgumentException.
		if(cursor!=null && !cursor.isClosed()){
			labelColumn = cursor.getColumnIndex("label");
			startDateColumn = cursor.getColumnIndex("startDate");
			contentColumn = cursor.getColumnIndex("content");
			Preconditions.checkArgument(labelColumn > -1, "Cursor must contain label.");
			Preconditions.checkArgument(startDateColumn > -1, "Cursor must contain startDate.");
			Preconditions.checkArgument(contentColumn > -1, "Cursor must contain content.");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void bindViews() {
		labelView = (TextView)findViewById(R.id.message_label);
		startDateView = (TextView)findViewById(R.id.start_date);
		webView = (WebView)findViewById(R.id.message_web_view_content);
		nextButton = (ImageView) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);
		prevButton = (ImageView)findViewById(R.id.prev_button);
		prevButton.setOnClickListener(this);
		deleteButton = (ImageView) findViewById(R.id.delete_button);
		deleteButton.setOnClickListener(this);
		noMessageView = (TextView)findViewById(R.id.no_message);
		messageView = (LinearLayout)findViewById(R.id.message_view);
		waitingView = findViewById(R.id.interactive_web_view_screen_waiting_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new MailBoxChromeClient(this));
		webView.setWebViewClient(new MailBoxWebViewClient(this));
	}

	private void updateNavigationButtons() {
		if(cursor!=null && !cursor.isClosed()){
			int max = cursor.getCount();
			// Both buttons are enabled first and then disabled at the ends. With one message,
			// position 0 is also max-1, so both end up disabled.
			prevButton.setEnabled(true);
			nextButton.setEnabled(true);
			
			// An empty cursor hides the message view and shows the no-message text instead.
			if(max==0){
				noMessageView.setVisibility(View.VISIBLE);
				messageView.setVisibility(View.GONE);
			}else{
				noMessageView.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
			}
				
			
			if(currentPosition == 0)
				prevButton.setEnabled(false);
			if(currentPosition == max-1)
				nextButton.setEnabled(false);
		}
	}
	
	/**
	 * Reads the position extra on the intent and removes it.
	 */
	private void readPositionExtra() {
		if (getIntent().hasExtra("position")) {
			currentPosition = getIntent().getExtras().getInt("position");
			// Removing the extra means a later read of the same intent cannot reset the position
			// the user has navigated to.
			getIntent().removeExtra("position");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first so that readPositionExtra reads the new intent rather than the
		// one that started the activity.
		setIntent(intent);
		readPositionExtra();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		MailBoxManager.getInstance().addListener(this);
		// The cursor and its column indexes must be current before the buttons and the message are
		// drawn from them.
		refreshCursor();
		updateNavigationButtons();
		showMessage();
	}
	
	private void refreshCursor(){
		this.cursor = MailBoxManager.getInstance().getCursor();
		readColumnIndexes();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MailBoxManager.getInstance().removeListener();
	}

	@Override
	public void onClick(View v) {
		// The cursor is refreshed first so the bounds checks below use the manager's current
		// count.
		refreshCursor();
		switch(v.getId()){
		case R.id.delete_button:
			confirmDelete();
			break;
		case R.id.prev_button:
				currentPosition--;
			if(currentPosition < 0)
				currentPosition = 0;
			showMessage();		
			updateNavigationButtons();
			break;
		case R.id.next_button:
				currentPosition++;
			// With 3 messages at position 2, next gives 3, which is clamped back to 2.
			if(cursor!=null && !cursor.isClosed() && currentPosition > cursor.getCount()-1){
				currentPosition = cursor.getCount()-1;
			}
			showMessage();
			updateNavigationButtons();
			break;
		default:
		}

	}
	
	
	private void confirmDelete(){
		dialogFragment = AlertDialogFragment.newInstance(null,
				getString(R.string.mailbox_delete_message),
				getString(R.string.button_ok),
				getString(R.string.button_cancel),
				null,
				R.drawable.trash,
				true,
				false,
				false);
		// The positive button leads to onDialogFragmentPositiveClick, which performs the deletion.
		dialogFragment.setListener(this);
		dialogFragment.show(MailBoxMessageActivity.this);
	}

	@Override
	public void onDataChange(Cursor cursor) {
		Log.d(TAG, "onDataChange");
		waitingView.setVisibility(View.GONE);
		deleteButton.setEnabled(true);
        // Column indexes are read from the manager's cursor before the passed cursor replaces it,
        // so both cursors must share the same columns.
        refreshCursor();
		this.cursor = cursor;
		clampPosition();
	}
	
	/**
	 * clamp the position to the cursor count and show the current message
	 */
	private void clampPosition() {
		if(cursor!=null && !cursor.isClosed()){
			// If 5 messages drop to 4 while at position 4, the position moves to 3. An empty
			// cursor shows no message, and the buttons switch to the no-message view.
			int max = cursor.getCount();
			if(max > 0){
				if(currentPosition >= max){
					currentPosition = max-1;
				}
				showMessage();					
			}
		}
		updateNavigationButtons();
	}
	
	public void doPositiveClickDeleteMailBoxMessage() {
		Log.i("DialogFragment", "doPositiveClickDeleteMailBoxMessage!");
		waitingView.setVisibility(View.VISIBLE);
		MailBoxManager.getInstance().deleteMessage(currentPosition);
		refreshCursor();
		
	}
	@Override
	public void onEmptyMailBox(Cursor cursor) {
		Logger.i(TAG , "MailBox : onEmptyMailBox" );
		// The screen is closed rather than left showing the no-message view.
		finish();		
	}

	@Override
	public void onDialogFragmentPositiveClick() {
		Log.i("DialogFragment", "doPositiveClickDeleteMailBoxMessage!");
		waitingView.setVisibility(View.VISIBLE);
		// The position is left as it is: the following message moves into its place, and
		// clampPosition steps back when the last one is deleted. The waiting view stays visible
		// until onDataChange hides it.
		MailBoxManager.getInstance().deleteMessage(currentPosition);
		refreshCursor();
	}

	@Override
	public void onDialogFragmentNegativeClick() {
		
	}

	@Override
	public void onDialogFragmentNeutralClick() {
		
	}

	@Override
	public void onDialogFragmentCancelled() {
		
	}
}
