/*
 * Pairs a betting slip selection with the SlipQueryController attached to it and a live flag, all
 * set through setters.
 */
package com.brabetor.android.screen.ui.model;

import com.brabetor.android.screen.bettingslip.stream.SlipQueryController;

public class BettingSlipBetDescriptor {

	/**
	 * Written by setLive but has no getter; only toString reads it.
	 */
	private boolean isLive;
	private BettingSlipBetBean bettingSlipBetBean;
	private SlipQueryController continuousQueryController;

	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}

	public BettingSlipBetBean getBettingSlipBetBean() {
		return bettingSlipBetBean;
	}

	public void setBettingSlipBetBean(BettingSlipBetBean bettingSlipBetBean) {
		this.bettingSlipBetBean = bettingSlipBetBean;
	}

	public SlipQueryController getContinuousQueryController() {
		return continuousQueryController;
	}

	public void setContinuousQueryController(SlipQueryController continuousQueryController) {
		this.continuousQueryController = continuousQueryController;
	}

	@Override
	public String toString() {
		// Prints the nested bean through BettingSlipBetBean.toString and the controller through
		// its own toString.
		return "BettingSlipBetDescriptor [isLive=" + isLive + ", bettingSlipBetBean=" + bettingSlipBetBean
				+ ", continuousQueryController=" + continuousQueryController + "]";
	}

}
