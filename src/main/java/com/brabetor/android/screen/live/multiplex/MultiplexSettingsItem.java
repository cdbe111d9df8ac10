package com.brabetor.android.screen.live.multiplex;

/**
 * A row of the settings list. isSport() picks the row layout and the bean type the adapter casts
 * to.
 */
public interface MultiplexSettingsItem {

	/**
	 *
	 * @return return true if the object is a parent object, false otherwise
	 */
	public boolean isSport();
}
