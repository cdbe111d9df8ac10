/*
 * Feeds the account header list from a user information cursor, building a username row with a
 * logout button, a balance row with a deposit button and a balance detail row. changeCursor swaps
 * the cursor, caches the nickName and balance column indexes and refreshes the list. Each getView
 * call moves the cursor to its first row and reads it again, so a closed or empty cursor switches
 * the rows to a progress spinner. getItemViewType maps positions to codes 15, 16 and 17, and
 * getView branches on those codes. When either bonus settings flag is on, bindBonusToolsBalance
 * shows or hides the bonus and total balance subviews.
 */
package com.brabetor.android.screen.account;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

/**
 * Adapter structure:<br />
 * <ul>
 * <li>1 row for the username (with the logout button)</li>
 * <li>1 row for the balance (with the deposit button and the bonus/total balance views)</li>
 * <li>1 row (clickable) for the balance detail, only when a balance detail url is set</li>
 * </ul>
 * 
 */
public class UserInformationsAdapter extends BaseAdapter {

  /**
   * Used only to get the LayoutInflater for row layouts.
   */
  private final Context mContext;
  /**
   * Each listener is attached once, when its username or balance row is first inflated; recycled
   * rows keep it.
   */
  private final View.OnClickListener mDepositClickListener, mLogoutClickListener;

  /**
   * May be null; getView and bindBonusToolsBalance check for null and closed before each read.
   */
  private Cursor mUserInformationsCursor;
  /**
   * Set only when a non-null cursor is given; a null cursor leaves the previous indexes in place.
   */
  private int mBalanceColumnIndex, mUsernameColumnIndex;

  /**
   * The listeners are stored before changeCursor runs, since changeCursor validates the cursor's
   * columns and can throw.
   */
  public UserInformationsAdapter(Context context, Cursor userInformationsCursor,
      View.OnClickListener logoutClickListener, View.OnClickListener depositClickListener) {
    mContext = context;
    mLogoutClickListener = logoutClickListener;
    mDepositClickListener = depositClickListener;
    changeCursor(userInformationsCursor);
  }

  /**
   * The field is replaced before the column checks, so a cursor missing nickName or balance is
   * still kept when IllegalArgumentException is thrown.
   */
  public void changeCursor(Cursor userInformationsCursor) {
    mUserInformationsCursor = userInformationsCursor;
    if (mUserInformationsCursor != null) {
      mUsernameColumnIndex = mUserInformationsCursor
          .getColumnIndex("nickName");
      mBalanceColumnIndex = mUserInformationsCursor
          .getColumnIndex("balance");
      Preconditions.checkArgument(mUsernameColumnIndex > -1,
          "Cursor must contain nickname.");
      Preconditions.checkArgument(mBalanceColumnIndex > -1,
          "Cursor must contain balance.");
    }

    // Also runs for a null cursor, so clearing the cursor redraws the rows in their loading state.
    notifyDataSetChanged();
  }

  /**
   * Position 2 is the DETAIL_BALANCE ordinal; when getCount returns 2 that position does not
   * exist.
   */
  @Override
  public boolean isEnabled(int position) {
    // Only the balance detail row is clickable
    return position == 2;
  }

  /**
   * RowType has three values, so the count is 3 with a non-blank balance detail URL and 2
   * otherwise, e.g. a URL of "  " is blank and gives 2.
   */
  @Override
  public int getCount() {
    // The balance detail row is only shown when a url is available for it.
    return org.apache.commons.lang.StringUtils.isNotBlank(GlobalSettingsManager.getInstance().getBalanceDetailUrl()) ? RowType
     .values().length : RowType.values().length - 1;
  }

  @Override
  public Object getItem(int position) {
    // Rows read the cursor directly in getView, so no item object or distinct id is offered.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    // View types must stay below getViewTypeCount().
    int toReturn;
    if (RowType.USERNAME.ordinal() == position) {
      // 15, 16 and 17 are the codes getView checks; a position outside 0 to 2 gets 0, which
      // matches no branch in getView, and convertView is returned unchanged.
      toReturn = 15;
    } else if (RowType.BALANCE.ordinal() == position) {
      toReturn = 16;
    } else if (RowType.DETAIL_BALANCE.ordinal() == position) {
      toReturn = 17;
    } else {
      toReturn = 0;
    }
    return toReturn;
  }

  @Override
  public int getViewTypeCount() {
    // Gives 45 types, so codes 15 to 17 fit; any code of 45 or more would break the limit.
    return 3 * 15;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int rowType = getItemViewType(position);
    View v = convertView;
    // Views are inflated and wired only when convertView is null; a recycled view of the same type
    // keeps its listener, and only its text and visibility are reset below.
    if (15 == rowType) {
      if (v == null) {
        LayoutInflater vi = LayoutInflater.from(mContext);
        v = vi
            .inflate(
                R.layout.account_screen_user_informations_username_cell,
                null);
        ((Button) v
            .findViewById(R.id.account_screen_user_informations_username_cell_logout_button))
            .setOnClickListener(mLogoutClickListener);
      }

      String username = null;
      // moveToFirst runs on every bind, so only the first row is shown; a null, closed or empty
      // cursor leaves username null.
      if ((mUserInformationsCursor != null) && !mUserInformationsCursor.isClosed()
          && mUserInformationsCursor.moveToFirst()) {
        // Cursor is initialy positionned before first row.
        username = mUserInformationsCursor.getString(mUsernameColumnIndex);
      }

      final ProgressBar progressBar = (ProgressBar) v
          .findViewById(R.id.progressbar);
      TextView usernameView = (TextView) v
          .findViewById(R.id.account_screen_user_informations_username_cell_username_text);

      // A null or blank username counts as loading: the spinner shows and the text view is hidden,
      // e.g. "  " shows the spinner.
      final boolean isLoading = org.apache.commons.lang.StringUtils.isBlank(username);

      usernameView.setText(username);

      progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
      usernameView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

    } else if (16 == rowType) {
      if (v == null) {
        LayoutInflater vi = LayoutInflater.from(mContext);
        v = vi.inflate(
            R.layout.account_screen_user_informations_balance_cell,
            null);
        ((Button) v
            .findViewById(R.id.account_screen_user_informations_balance_cell_deposit_button))
            .setOnClickListener(mDepositClickListener);
      }


      String balance = null;
      // Adds an isNull check on balance, so a null balance also shows the spinner; otherwise the
      // getFloat value is formatted by ValueFormatter.formatCurrency.
      if ((mUserInformationsCursor != null) && !mUserInformationsCursor.isClosed()
          && mUserInformationsCursor.moveToFirst()
          && !mUserInformationsCursor.isNull(mBalanceColumnIndex)) {
        // Cursor is initialy positionned before first row.
        balance = ValueFormatter.formatCurrency(mUserInformationsCursor
            .getFloat(mBalanceColumnIndex));
      }

      final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressbar);
      TextView balanceView = (TextView) v
          .findViewById(R.id.account_screen_user_informations_balance_cell_balance_text);

      final boolean isLoading = org.apache.commons.lang.StringUtils.isBlank(balance);

      balanceView.setText(balance);

      progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
      balanceView.setVisibility(isLoading ? View.GONE : View.VISIBLE);

      // Binding bottom bonus/total balance tools if required.
      if (GlobalSettingsManager.isBonusBalanceEnabled() || GlobalSettingsManager.isTotalBalanceEnabled()) bindBonusToolsBalance(v);
    } else if (17 == rowType) {

      // This row binds no data and is only inflated; any tap on it depends on isEnabled returning
      // true for position 2.
      if (v == null) {
        LayoutInflater vi = LayoutInflater.from(mContext);
        v = vi.inflate(
            R.layout.account_screen_user_informations_more_balance_detail, null);
        // CAUTION, No on click listener there.
      }
    }

    return v;
  }

  /**
   * Bind bottom bonus and total balance views (texts) if total balance and
   * bonus are returned by backend.
   */
  private void bindBonusToolsBalance(final View balanceView) {
    // A null, closed or empty cursor leaves the bonus views as they were, which on a recycled row
    // is their previous state.
    if ((mUserInformationsCursor != null) && !mUserInformationsCursor.isClosed()
        && mUserInformationsCursor.moveToFirst()) {
      final int totalBalanceColumn = mUserInformationsCursor
          .getColumnIndex("totalBalance");
      final int gameBonusBalanceColumn = mUserInformationsCursor
          .getColumnIndex("gameBonusBalance");


      // getColumnIndex returns -1 for a missing column; lacking either column hides all three
      // bonus views instead of showing only one amount.
      final boolean hiddingView = (gameBonusBalanceColumn == -1)
          || (totalBalanceColumn == -1);

      if (hiddingView)
        hideBonusToolsView(balanceView);
      else
        // If bonus and total balance are provided
        configureBonusViewTools(balanceView, 
            mUserInformationsCursor.getFloat(totalBalanceColumn),  
            mUserInformationsCursor.getFloat(gameBonusBalanceColumn));
    }
  }

  /**
   * Configure view for a valid bonus/total balance display.
   * 
   * @param balanceView
   *          Account header view.
   */
  private void configureBonusViewTools(final View balanceView,
      final float totalBalance, final float gameBonusBalance) {
    // Throws NullPointerException with this message when no view is given.
    Preconditions.checkNotNull(balanceView,
        "Account view cannot be null at this stage.");

    ((ViewGroup) balanceView.findViewById(R.id.total_bonus_container))
      .setVisibility(View.VISIBLE);
    ((ViewGroup) balanceView.findViewById(R.id.bonus_amount_container))
      .setVisibility(View.VISIBLE);

    // Display general usage information.
    TextView bottomBonusInfotext = (TextView) balanceView
        .findViewById(R.id.account_screen_user_informations_balance_cell_bonus_cell_infotext);
    bottomBonusInfotext.setVisibility(View.VISIBLE);
    // The info text is the resource string with an asterisk in front, e.g. "abc" becomes "*abc".
    bottomBonusInfotext.setText(String.format("*%s", balanceView.getResources()
        .getString(
            R.string.account_screen_user_informations_detail_balance_bonus_cell_balance)));


    // Formating values
    final String gameBonusBalanceStr = ValueFormatter
        .formatCurrency(gameBonusBalance);
    // Both amounts use the same currency formatter as the main balance.
    final String totalBalanceStr = ValueFormatter.formatCurrency(totalBalance);

    TextView bonusBalanceValueView = (TextView) balanceView
      .findViewById(R.id.account_screen_user_informations_balance_cell_bonusbalence_text_value);
    bonusBalanceValueView.setText(totalBalanceStr);

    TextView totalBonusValueView = (TextView) balanceView
      .findViewById(R.id.account_screen_user_informations_balance_cell_totalbonus_text_value);
    totalBonusValueView.setText(gameBonusBalanceStr);
  }

  /**
   * <p>
   * Hide bonus/total balance views. Used when the cursor lacks the bonus or
   * the total balance column.
   * </p>
   * 
   * @param balanceView
   *          Account header view.
   */
  private void hideBonusToolsView(final View balanceView) {
    // Throws NullPointerException with this message when no view is given.
    Preconditions.checkNotNull(balanceView,
        "Account view cannot be null at this stage.");

    ((ViewGroup) balanceView.findViewById(R.id.total_bonus_container))
        .setVisibility(View.GONE);
    ((ViewGroup) balanceView.findViewById(R.id.bonus_amount_container))
        .setVisibility(View.GONE);
    // The info text is hidden along with both containers, undoing what configureBonusViewTools
    // showed on a recycled row.
    balanceView.findViewById(
        R.id.account_screen_user_informations_balance_cell_bonus_cell_infotext)
        .setVisibility(View.GONE);
  }

  /**
   * Ordinals 0, 1 and 2 double as row positions, and values().length drives getCount, so adding or
   * reordering constants moves rows.
   */
  private enum RowType {
    USERNAME, BALANCE, DETAIL_BALANCE;
  }
}
