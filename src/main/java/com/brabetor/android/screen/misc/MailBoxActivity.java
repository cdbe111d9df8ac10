/*
 * Shows the signed-in user's messages as a single expanded group in an expandable list, fed by a
 * cursor from the mailbox manager singleton. Each resume swaps the manager's current cursor into
 * the group's adapter, registers this activity for mailbox callbacks, and closes the screen if the
 * user is not logged in. Each pause unregisters it. Data callbacks swap in the delivered cursor
 * and refresh the list, and any authentication change empties the group.
 */
package com.brabetor.android.screen.misc;

import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.mailbox.MailBoxManager;
import com.brabetor.android.mailbox.adapters.MailBoxListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.brabetor.android.screen.bettingslip.BettingSlipController;
import com.brabetor.android.screen.mailbox.MailBoxMessageActivity;
import com.brabetor.android.screen.ui.SlidingUpPanelLayout;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MailBoxActivity extends GenericExpandableListActivity implements MailBoxManager.MailBoxListener { 

    private static final String TAG = MailBoxActivity.class.getSimpleName();
    
    private List<AdvancedExpandableListAdapter.ExpandableGroup> items ;
    
    private AdvancedExpandableListAdapter adapter;
    
    private ExpandableListFooterView footerView; 
    
    private AdvancedExpandableListAdapter.ExpandableGroup mailBoxGroup;
    
    MailBoxManager mailBoxManager;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.my_bets_screen);
        items = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        mActionBar.setTitle(getResources().getString(R.string.menu_item_name_messages));
        
        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        
        mailBoxManager = MailBoxManager.getInstance();
       
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        // The betting slip controller is built on the sliding panel and driven by this activity's
        // resume and pause.
        floatingBetManager = new BettingSlipController(slidingUpPanelLayout, this);
        
        listView = (ExpandableListView)findViewById(R.id.my_bets_expandablelist);
        
        //add footerview
        footerView = new ExpandableListFooterView(this);
        listView.addFooterView(footerView);
        
        adapter = new AdvancedExpandableListAdapter(this, listView);
      
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);
        
        Resources res = getResources();

        listView.setOnGroupClickListener (new MailBoxGroupClickListener(this));
        
        listView.setOnChildClickListener (new MailBoxChildClickListener(this));
        
        // Created with a null second argument. The group's cursor arrives later through
        // changeCursor, from buildGroupList and the manager callbacks.
        MailBoxListAdapter acctAdapter = new MailBoxListAdapter(this,null);
        
        // Here the mailbox setting alone decides the group's count; nothing is read from the
        // cursor.
        int unreadCount = GlobalSettingsManager.isMailBoxEnabled() ? 7 : 0;
        
        mailBoxGroup = new AdvancedExpandableListAdapter.ExpandableGroup("mailBox", unreadCount, res.getString(R.string.my_account_section_messages), acctAdapter, true, 20);
        // mailBoxGroup is created once here and reused by buildGroupList on every resume; it stays
        // expanded (its header clicks are consumed).
        mailBoxGroup.setExpanded(true);
        
        //add expandable group
        items.add(mailBoxGroup);
        
    }
    
    /**
     * Launches the message screen with the tapped position as its only extra.
     */
    final void openMessage(int position) {
        Intent messageIntent = new Intent(MailBoxActivity.this, MailBoxMessageActivity.class);
        messageIntent.putExtra("position", position);
        messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(messageIntent);
    }
        
    /**
     * Refreshes the shared group with the manager's current cursor, then wraps it in a new
     * one-element list. The local list shadows the items field.
     */
    private List<AdvancedExpandableListAdapter.ExpandableGroup> buildGroupList() {
        List<AdvancedExpandableListAdapter.ExpandableGroup> items = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(mailBoxManager.getCursor());
        items.add(mailBoxGroup);
        return items;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        restoreListPosition();
        // Rebuilding here picks up mailbox changes made while the screen was paused, since no
        // callbacks arrive then.
        this.adapter.setGroupList(buildGroupList(), true);
        floatingBetManager.onResume();
        floatingBetManager.reloadContent();
        // Paired with removeListener in onPause, so the manager calls back only between resume and
        // pause.
        mailBoxManager.addListener((MailBoxManager.MailBoxListener)this);
        // This check runs after the setup above, so a logged-out user still triggers the cursor
        // swap and listener registration before the screen closes.
        if (AuthenticationManager.getInstance().getAuthenticationState() != AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_IN) {
            finish();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters before pausing the betting slip controller, the reverse of the order used in
        // onResume.
        mailBoxManager.removeListener();
        floatingBetManager.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAuthenticationStateChanged(AuthenticationManager.AuthenticationState state) {
        super.onAuthenticationStateChanged(state);
        Logger.i(TAG, "Pending Activity: onAuthenticationStateChanged %s", state);
        // Logged-out and logging-out states close the screen. Other states keep it open but still
        // run the clearing below.
        if (state != null && (AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.equals(state) || AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGING_OUT.equals(state))) {
            finish();
        }
        
        //clear mailbox
        ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(null);
        // The mailbox is cleared on every state change; mailBoxGroup stays for the next resume or
        // data callback.
        items.clear();
    }

    @Override
    public void onDataChange(Cursor cursor) {
        ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(cursor);
        // notifyDataSetChanged on the outer adapter makes the expandable list redraw with the new
        // rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEmptyMailBox(Cursor cursor) {
        ((MailBoxListAdapter) mailBoxGroup.getAdapter()).changeCursor(cursor);
        // An empty mailbox is handled like any other data change: its cursor replaces the old one
        // and the list redraws.
        adapter.notifyDataSetChanged();

    }

    
}
