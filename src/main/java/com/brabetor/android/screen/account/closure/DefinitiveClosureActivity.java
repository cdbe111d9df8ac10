/*
 * Screen for closing an account permanently. It shows "DEF" closure reasons in a single-choice
 * ListView between a header and a footer, with a confirm button handled by
 * DefinitiveConfirmListener. Reasons flow from ClosureReasonManager into
 * onAccountClosureReasonDataChanged and then into ClosureReasonCursorAdapter, with the query and
 * listener tied to onResume and onPause. The app version changes the header text, and for IT it
 * hides the reason title and makes choosing a reason optional. The request goes through
 * AccountDisablingRequestManager, which has this activity as its closure view while resumed and
 * ends the waiting state through hideWaitingView.
 */
package com.brabetor.android.screen.account.closure;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.analytics.AnalyticsTracker;
import com.brabetor.android.authentication.AccountDisablingRequestManager;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ScrollingTextView;

public class DefinitiveClosureActivity extends GenericActivity implements
        ClosureReasonManager.ClosureReasonListener,
        WaitingViewHandler {

    private ListView reasonList;
    private ClosureReasonCursorAdapter adapter;
    private ClosureReasonManager reasonManager;
    /**
     * Package-private so DefinitiveConfirmListener can send the request through it.
     */
    AccountDisablingRequestManager closureRequester;
    /**
     * Overlay shown while a closure request is pending; the confirm listener makes it visible.
     */
    View waitingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_definitive_closure_screen);
        final LayoutInflater inflater = LayoutInflater.from(this);

        // User reasons
        reasonManager = ClosureReasonManager.getInstance();


        // ActionBar
        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        // Only the BRABETOR app version draws the action bar title in black.
        if (GlobalSettingsManager.AppVersion.BRABETOR == GlobalSettingsManager.appVersion) ((ScrollingTextView)mActionBar.findViewById(R.id.actionbar_title)).
                setTextColor(this.getResources().getColor(R.color.solid_black));

        reasonList = (ListView) findViewById(R.id.account_definitive_closure_screen_reasonlist);
        reasonList.setHeaderDividersEnabled(false);
        reasonList.setDividerHeight(0);

        // header
        View reasonListHeader = inflater.inflate(R.layout.account_definitive_closure_screen_header, null);
        // Found in the activity layout, not in the list header.
        waitingView = findViewById(R.id.waiting_view);
        final TextView definitiveClosureHead = (TextView) reasonListHeader.findViewById(R.id.definitive_closure_head);
        final TextView reasonChoice = (TextView) reasonListHeader.findViewById(R.id.reason_choice);

        if (GlobalSettingsManager.AppVersion.COM == GlobalSettingsManager.appVersion) {
            definitiveClosureHead.setText(getString(R.string.account_definitive_closure_header_text_com));
            reasonChoice.setText(getString(R.string.account_closure_reason_choice_title_com));
        }
        else if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
            // INVISIBLE keeps the title's space in the header, while the separator is removed with
            // GONE.
            reasonChoice.setVisibility(View.INVISIBLE);
            reasonListHeader.findViewById(R.id.reason_choice_separator).setVisibility(View.GONE);
        }

        // The header and footer are added before setAdapter, which older ListView versions
        // require.
        reasonList.addHeaderView(reasonListHeader);

        // footer
        View reasonListFooter = inflater.inflate(R.layout.account_definitive_closure_screen_footer, null);
        reasonList.addFooterView(reasonListFooter);

        // adapter
        adapter = new ClosureReasonCursorAdapter(this, null);
        reasonList.setAdapter(adapter);
        reasonList.setItemsCanFocus(false);
        // Single choice means getCheckItemIds yields at most one reason id.
        reasonList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);


        closureRequester = new AccountDisablingRequestManager();
        closureRequester.setActivity(this);

        ((Button) findViewById(R.id.account_definitive_closure_confirm_button)).
                setOnClickListener(new DefinitiveConfirmListener(this));
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Fills the list from a previous query result, if any, before the new query reports; a
        // null cursor leaves the list empty.
        adapter.changeCursor(reasonManager.getCursor());

        AnalyticsTracker.trackCloseAccountPermanent();

        reasonManager.startQuery("DEF");
        reasonManager.registerListener(this);

        // While resumed, the request manager can reach hideWaitingView; onPause clears this.
        closureRequester.setClosureView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        reasonManager.stopQuery();
        reasonManager.unregisterListener();
        closureRequester.clearClosureView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (GlobalSettingsManager.appVersion ==  GlobalSettingsManager.AppVersion.IT) {
            mActionBar.showItTopBanner();
        }
    }

    /**
     * With no row checked, getSelectedReasonId gives -1, which shows the error toast and returns
     * false, except on IT where no reason is required.
     */
    final boolean validateSelection() {
        if (getSelectedReasonId() < 0
                && GlobalSettingsManager.AppVersion.IT != GlobalSettingsManager.appVersion) {
            Toast.makeText(this, R.string.account_closure_no_reason_choice_error, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    protected long getSelectedReasonId() {
        // Returns the reasonId of the checked row via the adapter's item ids, or -1 when nothing
        // is checked.
        final long[] checkItemIds = reasonList.getCheckItemIds();
        return checkItemIds.length > 0 ? checkItemIds[0] : -1;
    }

    @Override
    public void onAccountClosureReasonDataChanged(final Cursor cursor) {
        adapter.changeCursor(cursor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the manager singleton; changeCursor(null) then detaches the adapter's cursor.
        reasonManager.destroy();
        adapter.changeCursor(null);
    }

    @Override
    public void hideWaitingView() {
        waitingView.setVisibility(View.GONE);
        // Undoes the progress indicator that the confirm listener turned on.
        setProgressBarInActionBar(false);
    }
}
