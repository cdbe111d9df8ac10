/*
 * Picks the color and title for a bet result from its winnings and odds.
 */
package com.brabetor.android.screen.ui.util;

import android.content.Context;

import com.brabetor.android.R;

public final class BetResultHelper {
	
	/**
	 * Null win gives black, odds of exactly 1.0 give black, then win above 0 gives green and
	 * anything else red, so win 0 with odds 2.0 is red; oddValue must be non-null whenever win is.
	 */
	public static int resolveResultColor(Context context, Float win, Float oddValue) {
		return win == null ? context.getResources().getColor(R.color.solid_black)
		       : oddValue == 1.0 ? context.getResources().getColor(R.color.solid_black)
			   : win > 0 ? context.getResources().getColor(R.color.solid_green) : context.getResources().getColor(
		            R.color.solid_red);
	}
	
	public static String resolveResultTitle(Context context, Float win) {
		return win != null ? context.getString(R.string.account_screen_stake_cell_winnings_title)
		       : context.getString(R.string.account_screen_stake_cell_possibles_gains_title);
	}
}
