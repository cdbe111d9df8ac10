/*
 * Binds the betting slip header to the state held by the SelectionManager singleton: the system
 * slider switch, the upcoming/live radio group, the incompatible-bets banner, the count badges and
 * the trash button. bindHeaderViewData must run before the header is shown, and again after any
 * change, since every value is read once per call rather than observed. Changes made in the header
 * flow back through listeners: the switch writes the slider flag, BetTypeChangeListener sets the
 * mode, and TrashClickListener calls the DeleteTrashListener set by the owner with the mode stored
 * in the trash view's tag.
 */
package com.brabetor.android.screen.bettingslip.advanced;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.screen.bettingslip.SelectionManager;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

import de.ankri.views.Switch;

public class BettingSlipHeaderDelegate implements CompoundButton.OnCheckedChangeListener {

  private final View mRootView;

  private TextView incompatibleTextView;

  DeleteTrashListener deleteTrashListener;

  public View getmRootView() {
    return mRootView;
  }

  /**
   * The root must be a ViewGroup holding every id that bindHeaderViewData looks up; a null header
   * fails here rather than at bind time.
   */
  public BettingSlipHeaderDelegate(ViewGroup header) {
    Preconditions.checkNotNull(header, "Parent view cannot be null");
    mRootView = header;
  }

  public void bindHeaderViewData() {
    Preconditions.checkNotNull(mRootView, "LinearLayout view cannot be null");
    incompatibleTextView = (TextView) mRootView.findViewById(R.id.betting_slip_incompatible_text);

    Switch onOffSlider = (Switch) mRootView.findViewById(R.id.on_off_slider);
    LinearLayout switchView = (LinearLayout) mRootView.findViewById(R.id.switch_view);
    // The listener is attached before setChecked, so restoring the saved preference also passes
    // through onCheckedChanged when it changes the switch state.
    onOffSlider.setOnCheckedChangeListener(this);
    onOffSlider.setChecked(SelectionManager.getInstance().loadSliderPreference(mRootView.getContext()));
    RadioGroup radioGroup = (RadioGroup) mRootView.findViewById(R.id.betting_slip_selection_type_radiogroup);
    BetTypeChangeListener typeListener = new BetTypeChangeListener(this);
    // Mode is read once here and drives the badge, switch and trash tag below; radioGroup.check
    // sets the manager to the same mode it already reports.
    Boolean mode = SelectionManager.getInstance().getLiveMode();
    radioGroup.setOnCheckedChangeListener(typeListener);
    radioGroup.check(SelectionManager.getInstance().getLiveMode() ? R.id.betting_slip_bet_type_live_radiobutton
        : R.id.betting_slip_bet_type_upcoming_radiobutton);

    TextView badgeUpcomingValue = (TextView) mRootView.findViewById(R.id.betting_slip_bet_badge_upcoming_value);
    TextView badgeLiveValue = (TextView) mRootView.findViewById(R.id.betting_slip_bet_badge_live_value);
    View incompatibleView = mRootView.findViewById(R.id.incompatible_view);
    View cellHeaderSeparator = mRootView.findViewById(R.id.cell_header_separator);

    // The banner shows only when the slip is incompatible, the current mode does not hold exactly
    // one selection, and it is not live mode on the IT version; for example, an incompatible slip
    // with one selection keeps it hidden.
    if (!SelectionManager.getInstance().isCompatible()
        && SelectionManager.getInstance().getCountByMode(SelectionManager.getInstance().getLiveMode()) != 1
        && !(SelectionManager.getInstance().getLiveMode()
            && GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT)) {
      incompatibleView.setVisibility(View.VISIBLE);
      cellHeaderSeparator.setVisibility(View.VISIBLE);
      String message = SelectionManager.getInstance().getIncompatibleMessage();
      // Without a message from the manager, the generic incompatible-bets string resource is
      // shown.
      if (message == null) {
        message = incompatibleTextView.getContext().getString(R.string.betting_slip_screen_incompatible_bets_text);
        incompatibleTextView.setText(message);
      } else {
        incompatibleTextView.setText(message);

      }
    } else {
      incompatibleView.setVisibility(View.GONE);
      cellHeaderSeparator.setVisibility(View.GONE);
    }

    int upcomingCount = SelectionManager.getInstance().getCountByMode(false);
    int liveCount = SelectionManager.getInstance().getCountByMode(true);
    // Size is the count for the current mode and only decides the trash button's visibility below.
    int size = SelectionManager.getInstance().getLiveMode() ? liveCount : upcomingCount;
    if (mode) {
      // Live mode: the badge shows the upcoming count
      switchView.setVisibility(View.INVISIBLE);
      badgeUpcomingValue.setVisibility(upcomingCount > 0 ? View.VISIBLE : View.GONE);
      badgeLiveValue.setVisibility(View.GONE);
    } else {
      // Upcoming mode: the badge shows the live count
      switchView.setVisibility(upcomingCount > 2 && upcomingCount < 9 && SelectionManager.getInstance().isCompatible() && !appVersionItaly()
          ? View.VISIBLE : View.INVISIBLE);
      badgeUpcomingValue.setVisibility(View.GONE);
      badgeLiveValue.setVisibility(liveCount > 0 ? View.VISIBLE : View.GONE);
    }

    badgeUpcomingValue.setText("" + upcomingCount);
    badgeLiveValue.setText("" + liveCount);

    LinearLayout removeBetButton = (LinearLayout) mRootView.findViewById(R.id.trash_view);
    // TrashClickListener reads this Boolean tag back to tell the delete listener which mode to
    // clear.
    removeBetButton.setTag(mode);
    // With 0 or 1 selection the trash button is hidden but keeps its space.
    removeBetButton.setVisibility(size <= 1 ? View.INVISIBLE : View.VISIBLE);
    removeBetButton.setOnClickListener(new TrashClickListener(this));

  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Only stores the flag in the manager; the header is not redrawn here.
    SelectionManager.getInstance().setSliderEnabled(isChecked);
  }

  private boolean appVersionItaly() {
    return GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT;
  }

  /**
   * The focus is cleared along with the visibility change, so a hidden header does not keep input
   * focus.
   */
  public void setVisibility(int visibility) {
    Preconditions.checkNotNull(mRootView, "mRootview cannot be null at this stage");
    mRootView.setVisibility(visibility);
    mRootView.clearFocus();
  }

  public interface DeleteTrashListener {
    public void onTrashClicked(final boolean isLive);
  }

  public void setDeleteTrashListener(DeleteTrashListener deleteTrashListener) {
    this.deleteTrashListener = deleteTrashListener;
  }

  public DeleteTrashListener getDeleteTrashListener() {
    return deleteTrashListener;
  }

}
