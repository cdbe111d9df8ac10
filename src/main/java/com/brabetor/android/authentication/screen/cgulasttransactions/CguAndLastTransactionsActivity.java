/*
 * Displays the user's messages newest first in a list, with a header and a footer that holds the
 * terms text, an acceptance checkbox and a button. onCreate builds the views and gives the message
 * identifiers to AcceptCguClickListener, which drives the presenter. onResume and onPause attach
 * this activity to the presenter and detach it. The presenter's answer arrives in
 * onUpdateMessageStatusChange, which hides the blocking overlay and unregisters the listener. A
 * change to either the logged-in or the logged-out state closes the screen.
 */
package com.brabetor.android.authentication.screen.cgulasttransactions;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.authentication.UpdateMessageStatusRequestManager;
import com.brabetor.android.model.ArjelAsyncMessage;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.collect.Lists;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CguAndLastTransactionsActivity extends GenericActivity implements UpdateMessageStatusRequestManager.UpdateMessageStatusListener {

    private ListView transactionsList;
    UpdateMessageStatusRequestManager presenter;
    /**
     * True when the terms need no acceptance here; a null from AuthenticationManager is treated as
     * true.
     */
    Boolean cguAccepted;
    CheckBox checkBox;
    /**
     * Covers the list while an update is in flight, and its touch listener swallows every touch so
     * nothing underneath can be tapped.
     */
    LinearLayout overlay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cgu_and_last_transactions_screen);

        presenter = new UpdateMessageStatusRequestManager();

        LayoutInflater inflater = LayoutInflater.from(this);
        mActionBar = (ActionBar) findViewById(R.id.actionbar);

        transactionsList = (ListView) findViewById(R.id.cgu_and_last_transactions_screen_list_view);
        transactionsList.setHeaderDividersEnabled(false);
        transactionsList.setDividerHeight(0);

        overlay = (LinearLayout) findViewById(R.id.cgu_and_last_transactions_screen_overlay);
        overlay.setVisibility(View.GONE);
        overlay.setOnTouchListener(new ConsumeTouchListener(this));

        View header = inflater.inflate(R.layout.cgu_and_last_transactions_screen_header,
                null);
        transactionsList.addHeaderView(header);

        View footer = inflater.inflate(R.layout.cgu_and_last_transactions_screen_footer,
                null);

        WebView webView = (WebView) footer.findViewById(R.id.cgu_and_last_transactions_screen_footer_text);
        // The terms arrive as HTML and are loaded inline with no base URL.
        webView.loadDataWithBaseURL(null, AuthenticationManager.getInstance().getTandCMessage(), "text/html", "UTF-8", null);
        if(GlobalSettingsManager.useGreyBackground()){
            webView.setBackgroundColor(getResources().getColor(R.color.background_grey));
        }
        webView.getSettings().setDefaultFontSize(12);
        transactionsList.addFooterView(footer);
        Set<ArjelAsyncMessage> messagesFromAuth = AuthenticationManager.getInstance().getArjelMessages();
        // The set is copied into a list so it can be sorted, newest date first.
        List<ArjelAsyncMessage> messages = Lists.newArrayList(messagesFromAuth);
        Collections.sort(messages, new DateDescComparator(this));
        // With no messages, the header's checkbox and column titles are hidden, so only the footer
        // remains useful.
        if (messagesFromAuth.size() == 0) {
            header.findViewById(R.id.cgu_and_last_transactions_screen_header_check).setVisibility(View.GONE);
            header.findViewById(R.id.cgu_and_last_transactions_screen_header_titles).setVisibility(View.GONE);
            transactionsList.setDividerHeight(0);

        }

        cguAccepted = AuthenticationManager.getInstance().getHasValidatedConditions();
        if (cguAccepted == null) {
            cguAccepted = true;
        }
        // When the terms are already accepted or unknown, the terms block in the footer is hidden,
        // and the click listener skips the checkbox check.
        if (cguAccepted) {
            footer.findViewById(R.id.cgu_and_last_transactions_screen_terms_and_conditions).setVisibility(View.GONE);
        }

        transactionsList.setAdapter(new LastTransactionsAdapter(this, messages));

        // The identifiers follow the sorted order and are sent together with the acceptance.
        List messageIds = new ArrayList();
        for (ArjelAsyncMessage message : messages) {
            messageIds.add(message.getIdentifier());
        }

        Button acceptBtn = (Button) footer.findViewById(R.id.cgu_and_last_transactions_screen_footer_button);

        checkBox = (CheckBox) footer.findViewById(R.id.cgu_and_last_transactions_screen_footer_checkbox);

        acceptBtn.setOnClickListener(new AcceptCguClickListener(this, messageIds));

        // This is reset on every creation because delayElapsed is static and outlives instances;
        // true lets the first error toast show at once.
        delayElapsed = true;
        statusUpdated = false;
    }

    /**
     * It is static so DelayEnableTask can set it from its own thread without an activity
     * reference.
     */
    static boolean delayElapsed;

    static final Handler delayHandler = new DelayHandler();

    /**
     * Set once the presenter reports status 1000; after that the accept button does nothing.
     */
    boolean statusUpdated;

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsTracker.trackMessagesAndTc();

        // The presenter holds this activity only between onResume and onPause.
        presenter.setActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        presenter.setActivity(null);
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState state) {
        super.onAuthenticationStateChanged(state);

        switch (state) {
            case AUTHENTICATION_STATE_LOGGED_OUT:
            case AUTHENTICATION_STATE_LOGGED_IN:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateMessageStatusChange(int statusCode) {
        // Only code 1000 marks the update as done. Any other code still hides the overlay, so the
        // user can tap again.
        if (statusCode == 1000) {
            statusUpdated = true;
        }

        overlay.setVisibility(View.GONE);
        presenter.setListener(null);
    }
}
