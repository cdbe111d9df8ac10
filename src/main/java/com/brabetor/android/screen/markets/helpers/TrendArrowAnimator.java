/*
 * Shows an animated up or down arrow for a selection by comparing its new odds with the odds last
 * stored for the same selection id. The caller owns both sparse arrays and must pass the same ones
 * on every call. The first array remembers odds between calls, and the second keeps the last
 * trend, which this method updates in place.
 */
package com.brabetor.android.screen.markets.helpers;

import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.brabetor.android.R;
import com.google.common.base.Preconditions;

public class TrendArrowAnimator {

    public static void updateTrend(final Integer aSelectionId, final Float odds, final ImageView trendView,
                                   SparseArray<Float> previousSelectionIdsOdds,
                                   SparseIntArray trends) {

        Preconditions.checkNotNull(aSelectionId, "The aSelectionId Must Not be Null at this stage");

        //determine trend
        if (previousSelectionIdsOdds.indexOfKey(aSelectionId) >= 0) {
            float previousSelectionOdds = previousSelectionIdsOdds.get(aSelectionId);
            if (odds > previousSelectionOdds) {
                trends.put(aSelectionId, 1);
            } else if (odds < previousSelectionOdds) {
                trends.put(aSelectionId, -1);
            }
        }

        //set trend on view
        if (trends.indexOfKey(aSelectionId) >= 0) {
            trendView.setVisibility(View.VISIBLE);
            int trend = trends.get(aSelectionId);

            if (trend == 1) {
                //up
                AnimationDrawable upAanim = (AnimationDrawable) trendView.getResources().getDrawable(R.drawable.live_match_selection_trend_arrow_up_animated);
                trendView.setImageDrawable(upAanim);
                // AnimationDrawable.start does nothing while the animation is already running, so
                // stopping first restarts the arrow.
                upAanim.stop();
                upAanim.start();

            } else if (trend == -1) {
                //down
                AnimationDrawable upAanim = (AnimationDrawable) trendView.getResources().getDrawable(R.drawable.live_match_selection_trend_arrow_down_animated);
                trendView.setImageDrawable(upAanim);
                upAanim.stop();
                upAanim.start();
            } else {
                trendView.setVisibility(View.INVISIBLE);
            }

        } else {
            // A selection seen for the first time has no trend and gets an invisible arrow that
            // still takes its space.
            trendView.setVisibility(View.INVISIBLE);
        }

        //remember odds for the next comparison
        previousSelectionIdsOdds.put(aSelectionId, odds);
    }

}
