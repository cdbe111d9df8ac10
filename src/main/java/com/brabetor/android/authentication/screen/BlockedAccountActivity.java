package com.brabetor.android.authentication.screen;

import android.os.Bundle;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.GenericActivity;
import com.markupartist.android.widget.ActionBar;

/**
 * Popup screen of a blocked or disabled account: shows the server's message, else a default one.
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

        findViewById(R.id.blocked_account_screen_ok_button).setOnClickListener(new BlockedAccountClickListener(this));
    }
}
