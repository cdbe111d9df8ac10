/*
 * Lists the user's account documents through AccountDocumentsAdapter, wiring four click listeners
 * for the identity card, passport, RIB and send-email rows. After each camera result it counts
 * captures, switches the inherited documentHelper on or off, and refreshes the adapter with the
 * saved file paths. The screen finishes when authentication moves to terms not validated, logged
 * out or logged in.
 */
package com.brabetor.android.authentication.screen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.widget.ListView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager.AuthenticationState;
import com.brabetor.android.model.M;
import com.brabetor.android.screen.GenericCameraActivity;
import com.brabetor.android.screen.account.AccountDocumentsAdapter;
import com.markupartist.android.widget.ActionBar;

import java.util.HashMap;

public class DocumentsActivity extends GenericCameraActivity {

	private ListView documentList;
	private AccountDocumentsAdapter documentsAdapter;

	public static String[] documentProjection = new String[] { BaseColumns._ID,
			M.User.columnName("documentsStandByDays") };

	/**
	 * Holds a DocumentButton ordinal. The int default of 0 equals the ordinal of BUTTON_UNDEFINED.
	 */
	int selectedButton;
	private int captureCount;
	private boolean shouldShowCamera;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.document_screen);

		documentList = (ListView) findViewById(R.id.document_list);

		mActionBar = (ActionBar) this.findViewById(R.id.actionbar);
		final IdentityCardClickListener listener1 = new IdentityCardClickListener(this);
		final PassportClickListener listener2 = new PassportClickListener(this);
		final RibClickListener listener3 = new RibClickListener(this);
		final SendEmailClickListener listener4 = new SendEmailClickListener(this);
		documentsAdapter = new AccountDocumentsAdapter(this, listener1, listener2, listener3, listener4);
		documentList.setAdapter(documentsAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		refreshOrientationForHardKeyboardState(newConfig.hardKeyboardHidden);
	}

	@Override
	public void onAuthenticationStateChanged(final AuthenticationState newState) {
		super.onAuthenticationStateChanged(newState);
		// Other states keep the list open.
		switch (newState) {
		case AUTHENTICATION_STATE_TERMS_AND_CONDITIONS_NOT_VALIDATED:
		case AUTHENTICATION_STATE_LOGGED_OUT:
		case AUTHENTICATION_STATE_LOGGED_IN: {
			this.finish();
		}
			break;
		default:
			break;
		}
	}

	enum DocumentButton {
		BUTTON_UNDEFINED, BUTTON_CARD, BUTTON_PASSEPORT, BUTTON_RIB, BUTTON_SEND;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGenericCameraActivityResult(final HashMap<Integer, String> savedFilePath) {

		// Only card, passport and undefined selections count toward the limit. RIB and send
		// results leave captureCount as it is.
		if (selectedButton != DocumentButton.BUTTON_RIB.ordinal() && selectedButton != DocumentButton.BUTTON_SEND.ordinal()) {
			captureCount++;
		}
		// For example, two card captures raise captureCount to 1 and then 2, so the camera stays
		// enabled after the first capture and is disabled after the second.
		if (captureCount < 2) {
			shouldShowCamera = true;
		} else  {
			shouldShowCamera = false;
		}

		documentHelper.setEnabled(shouldShowCamera);
		documentsAdapter.setSavedFilePath(savedFilePath);
		documentHelper.setSelectedButton(selectedButton);
		// Called last, after the adapter has received the new paths and the helper has received
		// the selection.
		documentsAdapter.notifyDataSetChanged();
	}
}
