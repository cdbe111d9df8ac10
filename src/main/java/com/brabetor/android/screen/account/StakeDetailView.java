/*
 * Shows one stake detail as a block inflated into this LinearLayout: a sport icon, a sport and
 * competition caption, the match, a bet type and details caption, and the result text colored by
 * the winner flag. The constructor inflates stake_detail_block and stores a holder of the child
 * views in this view's tag. setDetails reads that holder back and sets every child, so each call
 * replaces everything an earlier call showed. StakeCursorAdapter creates these views and calls
 * setDetails each time a row is bound.
 */
package com.brabetor.android.screen.account;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.model.M;
import com.google.common.base.Preconditions;

import org.apache.commons.lang.StringUtils;

public class StakeDetailView extends LinearLayout {

  /**
   * Child views found once during construction and kept in this view's own tag.
   */
  private class DetailHolder {

    private LinearLayout competitionPhaseLayout;
    private ImageView phaseImage;
    private TextView phaseText;
    private TextView matchText;
    private TextView betTypeText;
    private TextView betResultText;
  }

  public StakeDetailView(final Context context) {

    // Delegates to the two-argument constructor, so creation from code and from XML both inflate
    // the layout and build the holder.
    this(context, null);
  }

  public StakeDetailView(final Context context, final AttributeSet attrs) {

    super(context, attrs);

    // Inflates stake_detail_block with this view as the parent, so its children are attached
    // directly to this LinearLayout before the holder lookups run.
    inflate(context, R.layout.stake_detail_block, this);

    createViewHolder(this);

  }

  /**
   * defStyle is not passed on; the view is built exactly as by the two-argument constructor.
   */
  public StakeDetailView(final Context context, final AttributeSet attrs, final int defStyle) {

    this(context, attrs);

  }

  /**
   * Sets every line from the arguments. pSportType only selects the icon, and pIsWinner, which is
   * a string, only selects the result color.
   */
  public void setDetails(final Integer pSportType, //
                         final String pSport, //
                         final String pCompetition, //
                         final String pGameDetails, //
                         final String pBetType, //
                         final String pBetDetails, //
                         final String pBetResult, //
                         final String pIsWinner) {

    // Relies on the holder that createViewHolder stored during construction.
    DetailHolder viewHolder = getViewHolder(this);

    Resources resources = getResources();

    Drawable drawable = M.Sport.iconDrawable(pSportType, M.Resolution.SMALL, getContext());
    // Joins sport and competition with ", " only when both are present; "Football" and "Cup" give
    // "Football, Cup". The competition is added only when StringUtils.isBlank returns false.
    StringBuffer competitionPhaseString = new StringBuffer();

    if (pSport != null) {
      competitionPhaseString.append(pSport);
    }

    if (!StringUtils.isBlank(pCompetition)) {
      if (competitionPhaseString.length() > 0) {
        competitionPhaseString.append(", ");
      }
      competitionPhaseString.append(pCompetition);
    }

    // Built like the competition line, except that the details are trimmed first. A type of
    // "Simple" with details " Over 2.5 " gives "Simple, Over 2.5", and blank details leave the
    // type alone.
    StringBuffer betTypeString = new StringBuffer();

    if (pBetType != null) {
      betTypeString.append(pBetType);
    }

    if (!StringUtils.isBlank(pBetDetails)) {
      if (betTypeString.length() > 0) {
        betTypeString.append(", ");
      }
      betTypeString.append(pBetDetails.trim());
    }

    viewHolder.phaseImage.setImageDrawable(drawable);
    viewHolder.phaseText.setText(competitionPhaseString);

    viewHolder.matchText.setText(pGameDetails);

    viewHolder.betTypeText.setText(betTypeString);

    Boolean isWinner = null;

    // A null flag means no result yet. Otherwise Boolean.valueOf yields true only for "true" in
    // any letter case, so any other text counts as a loss.
    if (pIsWinner != null) {
      isWinner = Boolean.valueOf(pIsWinner);
    }

    viewHolder.betResultText.setText(pBetResult);

    int betResultColorId;

    // Black when there is no result, green for a win, red for anything else.
    if (isWinner == null) {
      betResultColorId = R.color.solid_black;
    }
    else if (isWinner.booleanValue()) {
      betResultColorId = R.color.solid_green;
    }
    else {
      betResultColorId = R.color.solid_red;
    }

    // getColor turns the color resource id into the color value that setTextColor expects.
    viewHolder.betResultText.setTextColor(resources.getColor(betResultColorId));
  }

  /**
   * Initialize view holder
   */
  private DetailHolder createViewHolder(final View view) {

    // The competition image and text are searched inside the competition phase layout, and the
    // other views in the whole block. Each lookup is then checked, so a layout missing an id fails
    // at construction.
    DetailHolder viewHolder = new DetailHolder();

    viewHolder.competitionPhaseLayout = (LinearLayout)view.findViewById(R.id.stake_detail_block_competition_phase_layout);
    viewHolder.phaseImage = (ImageView)viewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_image);
    viewHolder.phaseText = (TextView)viewHolder.competitionPhaseLayout.findViewById(R.id.competition_phase_text);

    viewHolder.matchText = (TextView)view.findViewById(R.id.stake_detail_block_match_text);
    viewHolder.betTypeText = (TextView)view.findViewById(R.id.stake_detail_block_bet_type_text);
    viewHolder.betResultText = (TextView)view.findViewById(R.id.stake_detail_block_bet_result_text);

    // Validate fields
    Preconditions.checkNotNull(viewHolder.competitionPhaseLayout, "View must contain stake_detail_block_competition_phase_layout.");
    Preconditions.checkNotNull(viewHolder.phaseImage, "CompetitionPhaseLayout must contain competition_phase_image.");
    Preconditions.checkNotNull(viewHolder.phaseText, "CompetitionPhaseLayout must contain competition_phase_text.");

    Preconditions.checkNotNull(viewHolder.matchText, "View must contain stake_detail_block_match_text.");
    Preconditions.checkNotNull(viewHolder.betTypeText, "View must contain stake_detail_block_bet_type_text.");
    Preconditions.checkNotNull(viewHolder.betResultText, "View must contain stake_detail_block_bet_result_text.");

    // The tag is the only place the holder is kept; getViewHolder casts it back.
    view.setTag(viewHolder);

    return viewHolder;
  }

  private DetailHolder getViewHolder(final View pView) {

    // Returns null if no holder was stored on the view.
    return (DetailHolder)pView.getTag();
  }
}
