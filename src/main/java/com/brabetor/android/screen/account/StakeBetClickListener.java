/*
 * Click listener that wraps the BetBean stored as the clicked view's tag in a one-item list. It
 * shows that list through the stake adapter activity's displayBettingTiketView, passing false.
 */
package com.brabetor.android.screen.account;

import android.view.View;

import com.brabetor.android.screen.ui.model.BetBean;

import java.util.ArrayList;
import java.util.List;

class StakeBetClickListener implements View.OnClickListener {
    final StakeCursorAdapter adapter;
    StakeBetClickListener( StakeCursorAdapter adapter ) {
        this.adapter = adapter;
    }

    @Override
    public void onClick( View v ) {
        final BetBean betBean = (BetBean) v.getTag();

        List<BetBean> l = new ArrayList<BetBean>();

        l.add( betBean );

        adapter.mActivity.displayBettingTiketView( l, false );

    }
}
