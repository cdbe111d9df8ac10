/*
 * Binds a cursor of account transactions, with the columns date, type, credit, debit and fees, to
 * list rows. Column indexes are resolved and checked whenever a non-null cursor arrives, in the
 * constructor or in changeCursor before the superclass swaps cursors, so binding reads the columns
 * of the current cursor. getItemViewType chooses between a template layout and an extra-cell
 * layout. newView inflates by that type, and only template rows get a holder and are filled in
 * bindView. The first row also shows the column titles, and the IT version narrows the columns and
 * hides the fees.
 */
package com.brabetor.android.screen.account;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

/**
 * <code>TransactionsCursorAdapter</code> uses a cursor to fill the transactions list.
 */
public class TransactionsCursorAdapter extends CursorAdapter {

  /**
   * Column positions in the current cursor. They stay 0 until a non-null cursor is seen and are
   * refreshed before each cursor swap.
   */
  private int transactionDateColumnIndex;
  private int descriptionColumnIndex;
  private int gainColumnIndex;
  private int lostColumnIndex;
  private int feesColumnIndex;

  public TransactionsCursorAdapter(final ScreenNavigator activity, final Cursor cursor) {

    // The false argument turns off automatic requery, so the data changes only through
    // changeCursor.
    super(activity.getContext(), cursor, false);

    // A null cursor skips the lookup and checks; they run when a cursor arrives through
    // changeCursor.
    if (cursor != null) {
      refreshCursorColumnIndexes(cursor);
    }
  }

  /**
   * {@inheritDoc}
   */
  public Object getItem(final int position) {

    // Rows expose no item object, so callers always get null.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public long getItemId(final int position) {

    // Moves the adapter's cursor to the position and uses the date column, read as an int, as the
    // row id.
    Cursor cursor = (Cursor)getCursor();
    cursor.moveToPosition(position);
    return Integer.valueOf(cursor.getInt(transactionDateColumnIndex));
  }

  /**
   * {@inheritDoc}
   */
  public int getItemViewType(final int position) {

    // For the extra cell, return its dedicated view type
    int viewType;
    // Only position 50 gets view type 20; every other position gets 19. newView and bindView
    // compare against 19 to choose the template path.
    if (position == 50) {
      viewType = 20;
    }
    // By default, return the reference (template) view type
    else {
      viewType = 19;
    }

    return viewType;
  }

  /**
   * {@inheritDoc}
   */
  public int getViewTypeCount() {

    // Must stay above every value getItemViewType returns, here 19 and 20.
    return 45;
  }

  /**
   * {@inheritDoc}
   */
  public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {

    View view = null;

    // CursorAdapter has already moved the cursor to the row being created, so the cursor's
    // position selects the layout.
    if (19 == getItemViewType(cursor.getPosition())) {
      // Create the template cell
      view = LayoutInflater.from(context).inflate(R.layout.account_screen_transaction_cell, null);

      // Create the static view holder for the template cell
      saveViewHolder(view);
    }
    else {
      // The extra cell gets no holder, and bindView skips it, so it shows its layout as inflated.
      view = LayoutInflater.from(context).inflate(R.layout.account_screen_transaction_extra_cell, null);
    }

    return view;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEnabled(final int position) {

    // Tell caller cells are not static or selectable
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public void changeCursor(final Cursor cursor) {

    // The indexes are refreshed before the superclass swaps cursors, so rows rebound after the
    // swap read the new columns. A cursor missing a column throws here, and the old cursor stays
    // in place.
    if (cursor != null) {
      refreshCursorColumnIndexes(cursor);
    }

    super.changeCursor(cursor);
  }

  /**
   * Fetches all column indexes from cursor.
   */
  private void refreshCursorColumnIndexes(final Cursor cursor) {

    // getColumnIndex returns -1 for a missing column, and the checks below turn that into an
    // IllegalArgumentException.
    transactionDateColumnIndex = cursor.getColumnIndex("date");
    descriptionColumnIndex = cursor.getColumnIndex("type");
    gainColumnIndex = cursor.getColumnIndex("credit");
    lostColumnIndex = cursor.getColumnIndex("debit");
    feesColumnIndex = cursor.getColumnIndex("fees");

    // Check if required columns are present
    Preconditions.checkArgument(transactionDateColumnIndex > -1, "Cursor must contain date.");
    Preconditions.checkArgument(descriptionColumnIndex > -1, "Cursor must contain type.");
    Preconditions.checkArgument(gainColumnIndex > -1, "Cursor must contain credit.");
    Preconditions.checkArgument(lostColumnIndex > -1, "Cursor must contain debit.");
    Preconditions.checkArgument(feesColumnIndex > -1, "Cursor must contain fees.");
  }

  /**
   * Runs once per inflated template row. The holder lives in the row's tag, where
   * retrieveViewHolder finds it.
   */
  private TransactionHolder saveViewHolder(final View view) {

    // Initialize the view references
    TransactionHolder viewHolder = new TransactionHolder();
    // The titles header and the data line live in the same template cell, and bindView shows or
    // hides the header for each row.
    viewHolder.titlesLayout = (View)view.findViewById(R.id.account_screen_transaction_cell_titles);
    viewHolder.dataDetailsLayout = (View)view.findViewById(R.id.account_screen_transaction_cell_data_details);
    viewHolder.dateText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_date);
    viewHolder.betDescriptionText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_bet_description);
    viewHolder.gainText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_gain);
    viewHolder.lostText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_lost);
    viewHolder.feesText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_fees);

    // The title views are looked up for the IT column adjustments in bindView and are not checked
    // below.
    viewHolder.titleGainText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_title_gain);
    viewHolder.titleLostText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_title_lost);
    viewHolder.titleFeesText = (TextView)view.findViewById(R.id.account_screen_transaction_cell_title_fees);

    // Validate fields
    Preconditions.checkNotNull(viewHolder.titlesLayout, "View must contain account_screen_transaction_cell_titles.");
    Preconditions.checkNotNull(viewHolder.dateText, "View must contain account_screen_stake_cell_amount_value.");
    Preconditions.checkNotNull(viewHolder.betDescriptionText, "View must contain account_screen_transaction_cell_bet_description.");
    Preconditions.checkNotNull(viewHolder.gainText, "View must contain account_screen_transaction_cell_gain.");
    Preconditions.checkNotNull(viewHolder.lostText, "View must contain account_screen_transaction_cell_lost.");
    Preconditions.checkNotNull(viewHolder.feesText, "View must contain account_screen_transaction_cell_fees.");

    // Install holder
    view.setTag(viewHolder);

    return viewHolder;
  }

  private TransactionHolder retrieveViewHolder(final View view) {

    // Returns null for an extra cell, which never gets a holder.
    return (TransactionHolder)view.getTag();
  }

  /**
   * {@inheritDoc}
   */
  public void bindView(final View view, final Context context, final Cursor cursor) {

    // Only template rows are filled; the extra cell is left as inflated.
    if (19 == getItemViewType(cursor.getPosition())) {

      // Retrieve all views for fast binding
      TransactionHolder viewHolder = retrieveViewHolder(view);

      // The column titles show only in the first row, where they act as a header for the list.
      if (cursor.getPosition() == 0) {
        viewHolder.titlesLayout.setVisibility(View.VISIBLE);
        // In the IT version the gain and lost titles get weight 0.24, and the fees title and fees
        // value are hidden.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
          LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.titleGainText.getLayoutParams();
          params.weight = 0.24f;
          viewHolder.titleGainText.setLayoutParams(params);
          params = (LinearLayout.LayoutParams)viewHolder.titleLostText.getLayoutParams();
          params.weight = 0.24f;
          viewHolder.titleLostText.setLayoutParams(params);
          params = (LinearLayout.LayoutParams)viewHolder.titleFeesText.getLayoutParams();
          params.weight = 0.24f;
          viewHolder.feesText.setVisibility(View.GONE);
          View titleFeesView = viewHolder.titlesLayout.findViewById(R.id.account_screen_transaction_cell_title_fees);
          titleFeesView.setVisibility(View.GONE);
        }
      }
      else {
        viewHolder.titlesLayout.setVisibility(View.GONE);
      }

      // The IT adjustments run again on every row because recycled rows are reset on each bind.
      // The lookup with the layout's own id returns the layout itself, which gets pixel padding of
      // 10 on the left and 4 at top and bottom. Gain and lost get weight 0.25, and fees are
      // hidden.
      if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
        View detailsView = viewHolder.dataDetailsLayout
          .findViewById(R.id.account_screen_transaction_cell_data_details);
        detailsView.setPadding(10, 4, 0, 4);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewHolder.gainText.getLayoutParams();
        params.weight = 0.25f;
        viewHolder.gainText.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)viewHolder.lostText.getLayoutParams();
        params.weight = 0.25f;
        viewHolder.lostText.setLayoutParams(params);
        params = (LinearLayout.LayoutParams)viewHolder.feesText.getLayoutParams();
        params.weight = 0.25f;
        viewHolder.feesText.setVisibility(View.GONE);
      }

      // Set the date
      String transactionDate = ValueFormatter.formatShortDateTime(cursor.getLong(transactionDateColumnIndex));
      viewHolder.dateText.setText(transactionDate);

      // Set the text
      String description = cursor.getString(descriptionColumnIndex);
      viewHolder.betDescriptionText.setText(description);

      // Gain, lost and fees values
      String gainValue = cursor.getString(gainColumnIndex);
      String lostValue = cursor.getString(lostColumnIndex);
      String feesValue = cursor.getString(feesColumnIndex);

      // A null credit hides the text with INVISIBLE rather than GONE, so the text keeps its space
      // and the columns stay aligned with the titles.
      if (gainValue == null) {
        viewHolder.gainText.setVisibility(View.INVISIBLE);
      }
      else {
        viewHolder.gainText.setVisibility(View.VISIBLE);
        viewHolder.gainText.setText(gainValue);
      }

      if (lostValue == null) {
        viewHolder.lostText.setVisibility(View.INVISIBLE);
      }
      else {
        viewHolder.lostText.setVisibility(View.VISIBLE);
        viewHolder.lostText.setText(lostValue);
      }

      // Fees are always hidden in the IT version. Elsewhere they follow the same null rule as
      // credit and debit.
      if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
        viewHolder.feesText.setVisibility(View.GONE);
      }
      else if (feesValue == null) {
        viewHolder.feesText.setVisibility(View.INVISIBLE);
      }
      else {
        viewHolder.feesText.setVisibility(View.VISIBLE);
        viewHolder.feesText.setText(feesValue);
      }
    }

  }

  /**
   * Cached views of one template cell, stored in the cell's tag.
   */
  private static class TransactionHolder {

    View titlesLayout;
    View dataDetailsLayout;
    TextView dateText;
    TextView betDescriptionText;
    TextView gainText;
    TextView lostText;
    TextView feesText;
    TextView titleGainText;
    TextView titleLostText;
    TextView titleFeesText;
  }
}
