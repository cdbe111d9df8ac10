/*
 * Passes a click on the sport item at a fixed position to the SportsHeaderAdapter's selection
 * listener, if one is set.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.view.View;

import com.motwin.android.log.Logger;

class SportItemClickListener extends SportsHeaderAdapter.SportClickListener
{

    final SportsHeaderAdapter adapter;

    SportItemClickListener(final SportsHeaderAdapter outerAdapter, final SportsHeaderAdapter adapter, final int aPosition)
    {
        // SportClickListener is an inner class of SportsHeaderAdapter, so its constructor needs an
        // enclosing instance, supplied by this qualified super call. That instance and the adapter
        // whose listener is used are separate arguments.
        outerAdapter.super(aPosition);
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View aView)
    {
        if (adapter.listener != null)
        {
            Logger.i("SportsAdapter", "onItemClick the position is: %s ", this.getPosition());
            adapter.listener.onSportSelected(this.getPosition());
        }
    }
}
