/*
 * A default WebChromeClient for the message WebView; it stores the owning activity but overrides
 * nothing.
 */
package com.brabetor.android.screen.mailbox;

import android.webkit.WebChromeClient;

class MailBoxChromeClient extends WebChromeClient{
	
	final MailBoxMessageActivity activity;
	
	MailBoxChromeClient(MailBoxMessageActivity activity) {
		super();
		this.activity = activity;
	}
}
