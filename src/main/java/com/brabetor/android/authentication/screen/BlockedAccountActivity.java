/*
 * Fills the blocked-account screen: the message comes from AuthenticationManager or a default
 * string, then that same text is merged into a brand-specific HTML notice read from the assets and
 * shown in a WebView. The OK button gets a click listener built with this activity.
 */
package com.brabetor.android.authentication.screen;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * Popup screen of a blocked or disabled account: shows the server's message, else a default one, and
 * the deactivation notice around it.
 */
public class BlockedAccountActivity extends GenericActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.blocked_account_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitle(getString(R.string.blocked_account_screen_title));

        TextView messageView = (TextView) findViewById(R.id.blocked_account_screen_message);
        String message = AuthenticationManager.getInstance().getAuthenticationMessage();
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setText(R.string.blocked_account_screen_message);
        }

        // The deactivation notice of the brand, with the message in its place ($1).
        WebView noticeView = (WebView) findViewById(R.id.blocked_account_screen_notice);
        // Uses the text actually shown, so the default string is inserted when
        // AuthenticationManager has no message.
        noticeView.loadDataWithBaseURL(null, loadDeactivationNotice(messageView.getText().toString()), "text/html", "UTF-8", null);

        findViewById(R.id.blocked_account_screen_ok_button).setOnClickListener(new BlockedAccountClickListener(this));
    }

    private String loadDeactivationNotice(String message) {
        // Chooses one of two asset files by GlobalSettingsManager.isSecondaryBrand().
        String fileName = GlobalSettingsManager.isSecondaryBrand() ? "deactivation_notice_brabetor.html" : "deactivation_notice_betclic.html";
        try {
            InputStream in = getAssets().open(fileName);
            byte[] contentBytes = new byte[in.available()];
            in.read(contentBytes);
            in.close();
            // The bytes are decoded as UTF-8 to match the encoding given to the WebView, and
            // replace swaps every "$1" in the file, not just the first.
            return new String(contentBytes, "UTF-8").replace("$1", message);
        } catch (IOException e) {
            // without the notice, the message alone
            return message;
        }
    }
}
