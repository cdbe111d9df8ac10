package com.brabetor.android.screen.bettingslip.broadcast;

import android.content.Intent;

/**
 * Empty intent class to broadcast the delete message to all interested listeners
 */
public class BettingSlipDeleteIntent extends Intent
{
    /**
     * Receivers must register for exactly this action string, the full class name.
     */
    public BettingSlipDeleteIntent()
    {
        super("com.brabetor.android.screen.bettingslip.broadcast.BettingSlipDeleteIntent");
    }
}
