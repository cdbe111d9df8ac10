/*
 * Holds a selection id, its caption and an optional display text, with a copy constructor that
 * carries over all three. Equality and hashing use only the caption. Two selections with the same
 * caption and different ids are therefore equal, and a hash set keeps just one of them. A null
 * caption hashes to 31 (31 * 1 + 0).
 */
package com.brabetor.android.screen.bettingslip;

import com.google.common.base.Preconditions;

public class BetSlipSelection {

	private int selectionId;
	private String caption;
	private String displayText;

	public BetSlipSelection(int selectionId, String caption) {
		Preconditions.checkNotNull(caption);

		this.selectionId = selectionId;
		this.caption = caption;
	}

	public BetSlipSelection(BetSlipSelection oldSelection) {
		Preconditions.checkNotNull(oldSelection);

		this.selectionId = oldSelection.selectionId;
		this.caption = oldSelection.caption;
		this.displayText = oldSelection.displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getSelectionId() {
		return selectionId;
	}

	/**
	 * Returns displayText, which stays null until setDisplayText is called, so printing a fresh
	 * selection prints null.
	 */
	public String toString() {
		return displayText;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((caption == null) ? 0 : caption.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BetSlipSelection other = (BetSlipSelection) obj;
		if (caption == null) {
			if (other.caption != null)
				return false;
		} else if (!caption.equals(other.caption))
			return false;
		return true;
	}

}
