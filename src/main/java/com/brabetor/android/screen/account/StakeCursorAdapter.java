/*
 * Binds a list of bet beans to stake rows in an account list. getView recycles each row through a
 * holder kept in the row's tag, builds the amount, odds and gains texts, colors the gains through
 * BetResultHelper, and fills one StakeDetailView per stake detail inside the row. The gains use
 * one of two formulas, chosen by the constructor flag together with the I18nSettings tax flag: a 5
 * percent reduction, or an added bonus percentage. setItems supplies the list, and getCount
 * reports zero rows until it does. The share and ticket listeners are created once and shared by
 * all rows, so each row passes its data through button tags.
 */
package com.brabetor.android.screen.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.model.SocialShare;
import com.brabetor.android.screen.base.ScreenNavigator;
import com.brabetor.android.screen.bettingslip.calc.BetSlipCalculator;
import com.brabetor.android.screen.ui.model.BetBean;
import com.brabetor.android.screen.ui.model.StakeDetailsBean;
import com.brabetor.android.screen.ui.util.BetResultHelper;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

import java.util.List;

/**
 * <code>StakeCursorAdapter</code> fills the stake list from a list of {@link BetBean}.
 */
public class StakeCursorAdapter extends BaseAdapter {

  private static final String TAG = StakeCursorAdapter.class.getSimpleName();

  /**
   * Source of the Context used for inflation, string lookup, result colors and new StakeDetailView
   * instances.
   */
  final ScreenNavigator mActivity;
  private final LayoutInflater mLayoutInflater;
  /**
   * Both listeners are built once in the constructor and shared by every row, so the data for each
   * row travels in the button tags set in getView.
   */
  private final View.OnClickListener mShareClickListener;
  private final View.OnClickListener tiketClickListener;
  /**
   * Fixed at construction. Together with the I18nSettings tax flag it decides the gains formula
   * and whether the warning banner shows.
   */
  private final boolean mCanApplyGermanTax;

  /**
   * Null until setItems is called; getCount treats null as an empty list.
   */
  private List<BetBean> betBeanList;

  public StakeCursorAdapter(final ScreenNavigator activity, final boolean canApplyGermanTax) {

    mActivity = activity;
    mCanApplyGermanTax = canApplyGermanTax;
    mLayoutInflater = LayoutInflater.from(mActivity.getContext());
    mShareClickListener = new StakeShareClickListener(this);
    tiketClickListener = new StakeBetClickListener(this);

  }

  /**
   * Keeps the caller's list reference as it is and notifies no observers, so the caller must call
   * notifyDataSetChanged afterwards for the rows to redraw.
   */
  public void setItems(final List<BetBean> betBeanList) {

    this.betBeanList = betBeanList;
  }

  /**
   * {@inheritDoc}
   */
  public BetBean getItem(int position) {

    // A position outside the list throws IndexOutOfBoundsException, as List.get does.
    return betBeanList.get(position);
  }

  /**
   * {@inheritDoc}
   */
  public long getItemId(int position) {

    // The row id is the bet's stake id, converted with Integer.valueOf and widened to long.
    return Integer.valueOf(betBeanList.get(position).getStakeId());
  }

  /**
   * {@inheritDoc}
   */
  public int getItemViewType(final int position) {

    // Every row reports the same view type, so any recycled row can serve any position. The value
    // must stay below getViewTypeCount (45), because the framework expects types from 0 to count
    // minus one.
    return 14;
  }

  /**
   * {@inheritDoc}
   */
  public int getViewTypeCount() {

    return 45;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEnabled(final int position) {

    // Rows are not selectable as list items; the user interacts through the share and ticket
    // buttons inside each row.
    return false;
  }

  /**
   * Get item details, detect if the stake is multiple or simple and bind all views.
   */
  public View getView(final int position, View convertView, ViewGroup parent) {

    StakeCellHolder viewHolder;

    // A fresh row is inflated and its holder stored in the tag. A recycled row brings its holder
    // back from the tag, along with whatever visibility and detail children the previous bet left
    // on it.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.account_screen_stake_cell, parent, false);
      viewHolder = saveViewHolder(convertView);
    }
    else {
      viewHolder = (StakeCellHolder)convertView.getTag();
    }

    // A new SocialShare is attached on every bind, so a recycled row never keeps the previous
    // bet's subject and message. Both are filled in further down on this same tag object.
    viewHolder.shareButton.setTag(new SocialShare(SocialShare.SocialNetwork.ALL, null, null, null));
    viewHolder.shareButton.setOnClickListener(mShareClickListener);

    BetBean betBean = betBeanList.get(position);
    Logger.i(TAG, "BetBean is %s", betBean.toString());

    // In the IT version the ticket row and the note are made visible, and the ticket button
    // carries this bet in its tag for the ticket listener.
    if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
      viewHolder.ticketLayout.setVisibility(View.VISIBLE);
      viewHolder.ticketButton.setTag(betBean);
      viewHolder.ticketButton.setOnClickListener(tiketClickListener);
      viewHolder.stakeNoteText.setVisibility(View.VISIBLE);
    }

    String amountText = null;
    // When the bean has no amount, the amount text stays null and the amount field is left empty.
    Float amount = betBean.getAmount();
    if (amount != null) {
      amountText = ValueFormatter.formatCurrency(amount);
    }
    Float oddsValue = betBean.getOddsValue();
    String oddsText = betBean.getOdds();
    String gainsText = null;
    String gainsTitle = null;
    Float winnings = betBean.getWinnings();
    int colorId;
    Integer matchId = betBean.getMatchId();

    I18nSettings i18nSettings = GlobalSettingsManager.getInstance().getI18nSettings();

    // Tax path: the gains shown are reduced by 5 percent and rounded to two decimals with
    // BetSlipCalculator.roundTo. Settled winnings of 100 are shown as 95.00. With no winnings yet,
    // a stake of 10 at odds 2.5 gives 25 minus 1.25, shown as 23.75.
    if (mCanApplyGermanTax && i18nSettings.getIsGermanTax() != null && i18nSettings.getIsGermanTax()) {
      Float wonPossibly;
      if (winnings != null) {
        // final result
        wonPossibly = (float)(winnings - (winnings * 0.05));
        wonPossibly = BetSlipCalculator.roundTo(wonPossibly, 2);
        gainsText = ValueFormatter.formatCurrency(wonPossibly);

      }
      else {
        // won possibly
        wonPossibly = (float)((amount * oddsValue) - ((amount * oddsValue) * 0.05));
        wonPossibly = BetSlipCalculator.roundTo(wonPossibly, 2);
        gainsText = ValueFormatter.formatCurrency(wonPossibly);
      }
    }
    else {
      // Otherwise the base is the settled winnings, or stake times odds while the bet is
      // unsettled, and the bonus is added as a percentage. A base of 20 with a bonus of 10 gives
      // 20 + 20*10/100 = 22; a missing bonus counts as 0.
      Float gainsWithoutBonus = (betBean.getWinnings() == null) ? amount * oddsValue : betBean.getWinnings();
      Logger.i("Tag", "bonus value is %s and gainsWithoutBonus %s ", betBean.getBonus(), gainsWithoutBonus);
      float percentage = (betBean.getBonus() != null) ? betBean.getBonus().floatValue() : 0F;
      gainsText = ValueFormatter.formatCurrency((Float)(gainsWithoutBonus + ((gainsWithoutBonus * percentage) / 100)));
    }

    // The gains color is resolved from the winnings and the odds together by BetResultHelper.
    colorId = BetResultHelper.resolveResultColor(mActivity.getContext(), winnings, oddsValue);

    List<StakeDetailsBean> details = betBean.getStakeDetails();
    SocialShare share = (SocialShare)viewHolder.shareButton.getTag();
    // The subject and message are built from the full detail list, plus the match id for the
    // message, and stored on the share tag set above.
    share.setSubject(SocialShare.generateSubjectWithStackDetailsCursor(convertView.getContext(), details));
    share.setMessage(SocialShare.generateMessageWithStakeDetailsCursor(convertView.getContext(), details, matchId));

    // A null detail list is treated as empty, which hides every existing detail child in the
    // second loop below.
    int detailsSize = details != null ? details.size() : 0;
    int viewsSize = viewHolder.detailsLayout.getChildCount();
    String betType;
    // Every detail line of this bet gets the same bet-type label, multiple or simple.
    betType = betBean.isMultiple() ? mActivity.getContext().getString(R.string.account_screen_stake_cell_bet_type_multiple)
                                  : mActivity.getContext().getString(R.string.account_screen_stake_cell_bet_type_simple);

    StakeDetailView stakeDetailView;

    int index;
    // Detail children are reused by index, and new ones are appended only when the bet has more
    // details than the row already holds. For example, a recycled row with 3 children that shows a
    // 4-detail bet reuses 3 children and adds 1.
    for (index = 0; index < detailsSize; index++) {
      StakeDetailsBean detail = details.get(index);

      if (index < viewsSize) {
        stakeDetailView = (StakeDetailView)viewHolder.detailsLayout.getChildAt(index);
      }
      else {
        stakeDetailView = new StakeDetailView(mActivity.getContext());
        viewHolder.detailsLayout.addView(stakeDetailView);
      }

      stakeDetailView.setDetails(detail.getSportType(), detail.getSportCaption(), detail.getCompetitionPhaseCaption(), detail.getMatchCaption(),
                                 betType, detail.getMarketCaption(), detail.getSelectionCaption(), detail.getIsWinner());

      // Needed because a reused child may have been hidden by an earlier bind that had fewer
      // details.
      stakeDetailView.setVisibility(View.VISIBLE);
    }

    // Children past the current detail count are hidden rather than removed, so later bets can
    // reuse them. A row with 3 children showing 1 detail leaves children 1 and 2 gone.
    for (; index < viewsSize; index++) {
      stakeDetailView = (StakeDetailView)viewHolder.detailsLayout.getChildAt(index);
      stakeDetailView.setVisibility(View.GONE);
    }

    viewHolder.amountText.setText(amountText);
    viewHolder.oddsText.setText(oddsText);
    // The title depends only on the winnings, as resolved by BetResultHelper.
    gainsTitle = BetResultHelper.resolveResultTitle(mActivity.getContext(), winnings);
    viewHolder.gainsTitleText.setText(gainsTitle);
    viewHolder.gainsValueText.setText(gainsText);
    viewHolder.gainsValueText.setTextColor(colorId);
    // The warning banner appears only on the first row, and only under the same tax condition used
    // for the gains. Every other row hides it explicitly because rows are recycled.
    if (mCanApplyGermanTax && i18nSettings.getIsGermanTax() != null && i18nSettings.getIsGermanTax() && position == 0) {
      viewHolder.warningLayout.setVisibility(View.VISIBLE);
    }
    else {
      viewHolder.warningLayout.setVisibility(View.GONE);
    }

    return convertView;
  }

  /**
   * Initialize view holder
   */
  private StakeCellHolder saveViewHolder(final View convertView) {

    // Looks up the row's child views once per inflated row and stores the holder as the row's tag,
    // which getView reads back for recycled rows.
    StakeCellHolder viewHolder = new StakeCellHolder();
    viewHolder.detailsLayout = (LinearLayout)convertView.findViewById(R.id.account_screen_stake_cell_stake_details_layout);
    viewHolder.amountText = (TextView)convertView.findViewById(R.id.account_screen_stake_cell_amount_value);
    viewHolder.oddsText = (TextView)convertView.findViewById(R.id.account_screen_stake_cell_odds_value);
    viewHolder.gainsTitleText = (TextView)convertView.findViewById(R.id.account_screen_stake_cell_gains_title);
    viewHolder.gainsValueText = (TextView)convertView.findViewById(R.id.account_screen_stake_cell_gains_value);
    viewHolder.stakeNoteText = (TextView)convertView.findViewById(R.id.stake_note_it);
    viewHolder.shareLayout = (LinearLayout)convertView.findViewById(R.id.account_screen_stake_cell_share_layout);
    viewHolder.shareButton = (ImageButton)viewHolder.shareLayout.findViewById(R.id.account_screen_stake_cell_share_button);
    viewHolder.ticketLayout = (LinearLayout)convertView.findViewById(R.id.account_screen_stake_cell_tiket_layout);
    viewHolder.ticketButton = (ImageButton)viewHolder.ticketLayout.findViewById(R.id.account_screen_stake_cell_tiket_button);
    viewHolder.warningLayout = (LinearLayout)convertView.findViewById(R.id.account_screen_section_ended_warning_bets_title);

    // Only these five lookups are checked. A missing view fails here with a NullPointerException
    // that carries the message, instead of failing later during binding.
    Preconditions.checkNotNull(viewHolder.amountText, "View must contain account_screen_stake_cell_amount_value.");
    Preconditions.checkNotNull(viewHolder.oddsText, "View must contain account_screen_stake_cell_odds_value.");
    Preconditions.checkNotNull(viewHolder.gainsTitleText, "View must contain account_screen_stake_cell_gains_title.");
    Preconditions.checkNotNull(viewHolder.shareLayout, "View must contain account_screen_stake_cell_share_layout.");
    Preconditions.checkNotNull(viewHolder.shareButton, "View must contain account_screen_stake_cell_share_button.");

    convertView.setTag(viewHolder);

    return viewHolder;
  }

  /**
   * Cached child views of one stake row, kept in the row's tag.
   */
  private static class StakeCellHolder {

    LinearLayout detailsLayout;
    TextView amountText;
    TextView oddsText;
    TextView gainsTitleText;
    TextView gainsValueText;
    TextView stakeNoteText;
    LinearLayout shareLayout;
    ImageButton shareButton;
    LinearLayout ticketLayout;
    ImageButton ticketButton;
    LinearLayout warningLayout;
  }

  public int getCount() {

    // Reports zero rows until setItems supplies a list.
    return betBeanList == null ? 0 : betBeanList.size();
  }
}
