/*
 * Keeps the app-wide betting slip: one id set for pre-live selections and one for live ones,
 * mirrored by the bets in the stream store, which the compatibility checks read. Adding or
 * removing a selection updates the right set and the store. In pal mode it then re-sends the
 * pre-live ids for validation through the broadcast hub. It then recomputes compatibility for the
 * current mode and refreshes every listener. startBroadcast passes this object to the hub, and
 * validation results arriving in onStakeValidated are cached for the getters and forwarded to the
 * optional callback.
 */
package com.brabetor.android.screen.bettingslip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.ValidateStakeResponseContent;
import com.brabetor.android.screen.bettingslip.broadcast.DeleteIntentBroadcastUtils;
import com.brabetor.android.screen.bettingslip.hub.BroadcastHub;
import com.brabetor.android.screen.bettingslip.stream.BetStreamCallback;
import com.brabetor.android.screen.bettingslip.stream.BettingSlipStreamManager;
import com.brabetor.android.screen.ui.model.BettingSlipBetBean;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectionManager implements StakeValidationListener {

	public interface StakeValidationCallback {

		void onStakeResult(int stakeId, ValidateStakeResponseContent validateStakeFailure, boolean partialAccept, boolean fullAccept, List<Integer> incompatibleChoices);
	}

	/**
	 * Null until the first validation result, then replaced by each response's list. It is cleared
	 * in place before each pal-mode revalidation and in switchMode, so a list already returned by
	 * getIncompatibleChoices can become empty.
	 */
	private List<Integer> incompatibleChoices = null;

	/**
	 * Pre-live and live ids are kept apart, and addSelection caps their combined size at 20; being
	 * sets, adding an id twice does not raise the count.
	 */
	private final Set<Integer> selectionIds = Sets.newHashSet();
	private final Set<Integer> liveSelectionIds = Sets.newHashSet();
	private final Set<BettingSlipListener> listeners = Sets.newHashSet();

	private String incompatibleMessage;

	private int stakeId;
	private ValidateStakeResponseContent validateResponse;
	private boolean partialAccept;
	private boolean fullAccept;

	private final BroadcastHub broadcaster;
	private boolean validating;
	private boolean sliderEnabled;
	private boolean compatibleOnly;

	private final BettingSlipStreamManager store;

	private StakeValidationCallback validateCallback;

	/**
	 * Set from each added selection and by setMode; it decides which compatibility flag
	 * isCompatible, the checks and recheckCompatibility use.
	 */
	private boolean liveMode = false;
	private boolean liveCompatible = true; // the live betting slip starts out
											// compatible
	private boolean preLiveCompatible = true; // the pre-live betting slip starts
												// out compatible

	private static SelectionManager instance = null;

	private SelectionManager() {
		store = new BettingSlipStreamManager();
		broadcaster = new BroadcastHub();
	}

	/**
	 * Lazily created on the first call; every caller then shares the same id sets, store, hub and
	 * listeners.
	 */
	public final static SelectionManager getInstance() {
		if (instance == null)
			instance = new SelectionManager();
		return instance;
	}

	public final boolean addSelection(BettingSlipSelection selection) {
		final Integer selectionId = selection.getSelectionId();

		final boolean live = selection.isLive();
		Preconditions.checkArgument(selectionId != null, "selectionId must not be null");
		Preconditions.checkNotNull(selection, "Selection Bean cannot be null");

		Log.d("selectionManager", "add to selections : " + selectionId);
		// The slip's mode follows the last selection passed in, even when the cap below refuses
		// it.
		liveMode = live;

		boolean added = true;

		// The cap counts both modes: with 15 pre-live and 5 live ids a further selection is
		// refused and false is returned, yet compatibility is still recomputed and listeners still
		// refreshed.
		if (getSelectionCount() < 20) {
			if (live) {
				liveSelectionIds.add(selectionId);
			} else {
				selectionIds.add(selectionId);
			}
			store.addBet(selection);

			// Only pre-live ids are sent (getSelectionIds reads selectionIds), and only when there
			// is at least one; the old choices are emptied first, so until the response arrives
			// getIncompatibleChoices returns an empty list.
			if (GlobalSettingsManager.isPalMode()) {
				if (selectionIds.size() > 0) {
					if (incompatibleChoices != null)
						incompatibleChoices.clear();
					broadcaster.validateSelections(getSelectionIds());
				}
			}

		} else {
			added = false;
		}

		// Must run before isCompatible below, which reads the flag this refresh sets for the
		// current mode.
		refreshCompatibility();

		notifyChanged();
		// The animation plays only for an accepted add that leaves the current mode compatible.
		if (added && isCompatible())
			notifyAdded();

		return added;
	}

	private void notifyAdded() {
		for (BettingSlipListener listener : listeners) {
			listener.playAnimation();
		}
	}

	public final void removeSelection(Integer selectionId) {
		Preconditions.checkArgument(selectionId != null, "selectionId must not be null");
		// Throws IllegalStateException only when both sets are empty; an id found in neither set
		// otherwise passes, and only the store removal has an effect.
		Preconditions.checkState(!selectionIds.isEmpty() || !liveSelectionIds.isEmpty(), "selections must not be empty");

		Log.d("selectionManager", "remove to selections : " + selectionId);

		// The store is updated before refreshCompatibility because the check reads bets from the
		// store, not from the id sets.
		store.removeBet(selectionId);

		if (selectionIds.contains(selectionId)) {
			selectionIds.remove(selectionId);
		}

		if (liveSelectionIds.contains(selectionId)) {
			liveSelectionIds.remove(selectionId);
		}

		if (GlobalSettingsManager.isPalMode()) {
			if (selectionIds.size() > 0) {
				if (incompatibleChoices != null)
					incompatibleChoices.clear();
				broadcaster.validateSelections(getSelectionIds());
			}
		}

		refreshCompatibility();

		notifyChanged();
	}

	public final int getSelectionCount() {
		return selectionIds.size() + liveSelectionIds.size();
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed.
	 */
	public final int getCountByMode(Boolean liveMode) {
		return liveMode ? liveSelectionIds.size() : selectionIds.size();
	}

	/**
	 * Resets both modes and compatibleOnly; incompatibleChoices and incompatibleMessage keep their
	 * values.
	 */
	public final void clearAll() {
		preLiveCompatible = true;
		liveCompatible = true;
		liveSelectionIds.clear();
		store.clearBets(true);
		selectionIds.clear();
		store.clearBets(false);
		compatibleOnly = false;

		notifyChanged();
	}

	/**
	 * clear selection on switch mode between (Live / PreLive)
	 * 
	 * @param mode
	 */
	public final void switchMode(boolean mode) {

		if (mode != liveMode) {
			new IllegalStateException("Could not clear selection before changing the mode of the betting slip!! this may cause error on Compatible state");
		}

		// Only the mode passed in is reset and cleared, whatever liveMode holds; the other mode's
		// ids and store bets stay.
		if (mode)
			liveCompatible = true;
		else
			preLiveCompatible = true;

		if (mode)
			liveSelectionIds.clear();
		else
			selectionIds.clear();

		if (incompatibleChoices != null)
			incompatibleChoices.clear();
		store.clearBets(mode);

		notifyChanged();

		// The delete intent is sent only when the facade has a context.
		if (MotwinFacade.getContext() != null)
			DeleteIntentBroadcastUtils.sendDeleteIntent(MotwinFacade.getContext());
	}

	public void notifyStakeChanged(int updatedBetCount) {

		for (BettingSlipListener listener : listeners) {
			listener.updateBetCount(updatedBetCount);
		}
	}

	private final void notifyChanged() {

		for (BettingSlipListener listener : listeners) {
			listener.refresh();
		}
	}

	/**
	 * Calls onDismiss on each listener; within the shown code only setSliderEnabled uses it.
	 */
	private final void notifyRefreshed() {

		for (BettingSlipListener listener : listeners) {
			listener.onDismiss();
		}
	}

	/**
	 * Listeners are held in a set, so registering the same listener twice keeps one entry and it
	 * is notified once.
	 */
	public final synchronized void addListener(BettingSlipListener listener) {
		Preconditions.checkArgument(listener != null, "bookmark selection listener must not be null");
		listeners.add(listener);
	}

	public void setDataSource(BetStreamCallback callback) {
		store.setListener(callback);
	}

	public void startSync() {
		store.clearListener();
	}

	public void setCallback(StakeValidationCallback callback) {
		this.validateCallback = callback;
	}

	public void clearCallback() {
		this.validateCallback = null;
	}

	public void startBroadcast() {
		broadcaster.start(this);
	}

	public void stopBroadcast() {
		broadcaster.stop();
	}

	public final synchronized void removeListener(BettingSlipListener listener) {
		Preconditions.checkArgument(listener != null, "bookmark selection listener must not be null");
		// Throws when the listener was not registered, so each removal must match an earlier
		// addListener.
		if (!listeners.remove(listener))
			throw new RuntimeException("Could not remove Listener from Betting Slip, this is a bug");
	}

	/**
	 * sets the current mode (Prelive/Live), refreshes the compatibility and
	 * notifies the listeners
	 * 
	 * @param liveMode
	 */
	public void setMode(Boolean liveMode) {
		this.liveMode = liveMode;
		refreshCompatibility();

		notifyChanged();
	}

	public Boolean getLiveMode() {

		return liveMode;
	}

	/**
	 * Both checks mark bets the same way; the logged one also logs and clears incompatibleMessage
	 * when the mode is incompatible.
	 */
	private void refreshCompatibility() {

		if (GlobalSettingsManager.isPalMode())
			checkCompatible();
		else
			checkCompatibleLogged();
	}

	/**
	 * re-checks the compatibility and notifies the listeners only if it
	 * changed for the current mode
	 */
	public void recheckCompatibility() {
		boolean previous = liveMode ? liveCompatible : preLiveCompatible;
		refreshCompatibility();
		boolean current = liveMode ? liveCompatible : preLiveCompatible;

		if (current != previous) {
			notifyChanged();
		}

	}

	/**
	 * a selection is incompatible if another selection is in the same match
	 * or if it does not allow combined bets
	 */
	private void checkCompatible() {

		boolean compatible = true;

		final List<BettingSlipBetBean> betItems = getSelections(liveMode);

		for (BettingSlipBetBean currentItem : betItems) {
			// Each item is reset before it is rescanned, so an item that lost its conflict after a
			// removal is marked compatible again.
			currentItem.setCompatible(true);

			for (int index = 0; index < betItems.size() && betItems.size() > 0; index++) {
				BettingSlipBetBean otherItem = betItems.get(index);

				if (otherItem == null)
					continue;

				// An item is incompatible when another item with a different selection id has its
				// match id, or when the item disallows combined bets. Example: A (selection 1,
				// match 7), B (selection 2, match 7) and C (selection 3, match 9) leave A and B
				// incompatible, C compatible, and the flag false. An empty list leaves the flag
				// true.
				if (otherItem.getSelectionId() != currentItem.getSelectionId() && otherItem.getMatchId() == currentItem.getMatchId()
						|| (!currentItem.isCombinedBetAllowed())) {
					currentItem.setCompatible(false);
					compatible = false;
				}

			}

		}

		// Only the current mode's flag is written; the other mode keeps its last result.
		if (liveMode)
			liveCompatible = compatible;
		else
			preLiveCompatible = compatible;

	}

	/**
	 * a selection is incompatible if another selection is in the same match
	 * or if it does not allow combined bets
	 */
	private void checkCompatibleLogged() {

		boolean compatible = true;

		final List<BettingSlipBetBean> betItems = getSelections(liveMode);

		Logger.i(logTag, "betItems %s ", betItems.toString());

		for (BettingSlipBetBean currentItem : betItems) {
			currentItem.setCompatible(true);

			for (int index = 0; index < betItems.size() && betItems.size() > 0; index++) {
				BettingSlipBetBean otherItem = betItems.get(index);

				if (otherItem == null)
					continue;

				if (otherItem.getSelectionId() != currentItem.getSelectionId() && otherItem.getMatchId() == currentItem.getMatchId()
						|| (!currentItem.isCombinedBetAllowed())) {
					currentItem.setCompatible(false);
					compatible = false;
				}

			}

		}

		// if incompatible, the incompatibility message is cleared
		if (!compatible)
			incompatibleMessage = null;

		if (liveMode)
			liveCompatible = compatible;
		else
			preLiveCompatible = compatible;

		Logger.i("Comp", "After check of compatible LiveComp %s && PReliveCom %s", liveCompatible, preLiveCompatible);

	}

	public boolean isCompatible() {
		return liveMode ? liveCompatible : preLiveCompatible;
	}

	public boolean isSliderEnabled() {
		return sliderEnabled;
	}

	public void setSliderEnabled(boolean sliderChecked) {

		this.sliderEnabled = sliderChecked;

		// The field is set before persisting, so it changes even when no context is available and
		// nothing is written.
		persistSliderPreference(sliderChecked);

		notifyRefreshed();
	}

	private void persistSliderPreference(boolean sliderChecked) {

		Context context = MotwinFacade.getContext();
		// Without a context nothing is stored; commit writes synchronously and its success result
		// is not checked.
		if (context != null) {
			Preconditions.checkNotNull(context, "Context cannot be null ");
			this.sliderEnabled = sliderChecked;
			SharedPreferences prefs = context.getSharedPreferences("SliderPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putBoolean("PreferenceSettings_Slider", sliderEnabled);
			edit.commit();
		}

	}

	public boolean loadSliderPreference(Context context) {
		Preconditions.checkNotNull(context, "Context cannot be null");

		SharedPreferences prefs = context.getSharedPreferences("SliderPreference", Context.MODE_PRIVATE);
		// Overwrites the in-memory flag with the stored value, false when nothing was ever saved.
		sliderEnabled = prefs.getBoolean("PreferenceSettings_Slider", false);

		return sliderEnabled;
	}

	/**
	 * 
	 * @param liveMode
	 * @return the bet items of the given mode
	 */
	public List<BettingSlipBetBean> getSelections(Boolean liveMode) {
		return store.getBets(liveMode);
	}

	/**
	 * @param liveMode
	 */
	public boolean hasSelections(Boolean liveMode) {
		// The answer is the store's areAllSynced result for that mode, not a test of the id sets.
		return store.areAllSynced(liveMode);
	}

	/**
	 * Returns false when hasSelections is false. Otherwise any bet with market status 0, 3, 4, 5
	 * or 9 makes it false, and null statuses are skipped. Example: statuses 2 and 4 give false,
	 * while 2 and null give true. The break only leaves the switch, so the loop still visits every
	 * bet.
	 */
	public boolean isCombinable(Boolean liveMode) {
		if (hasSelections(liveMode)) {
			boolean combinable = true;

			for (BettingSlipBetBean bet : getSelections(liveMode)) {
				Integer marketStatus = bet.getMarketStatus();
				// these market statuses prevent combining the bets
				if (marketStatus != null)
					switch (marketStatus) {
					case 0:
					case 3:
					case 4:
					case 5:
					case 9:
						combinable = false;
						break;
					default:
						break;
					}
			}

			return combinable;

		}
		return false;
	}

	public String getIncompatibleMessage() {
		return incompatibleMessage;
	}

	public void setIncompatibleMessage(String msg) {
		this.incompatibleMessage = msg;
	}

	/**
	 * simple adaptation of the Set<Integer> selectionIds to a List
	 */
	private List<Number> getSelectionIds() {
		// Copies only the pre-live ids, in hash-set order, logging each one; this is the list sent
		// for validation in pal mode.
		List<Number> retrieveChoicedId = new ArrayList<Number>();
		for (Integer selectionId : selectionIds) {
			retrieveChoicedId.add(selectionId);
			Logger.i("selectionManager", "retrieveChoicedId is : %s", selectionId);
		}
		return retrieveChoicedId;
	}

	@Override
	public void onStakeValidated(int stakeId, ValidateStakeResponseContent validateResponse, boolean partialAccept, boolean fullAccept) {
		this.stakeId = stakeId;
		this.validateResponse = validateResponse;
		// validateResponse must be non-null because its incompatible choices are read here; with
		// no callback set the result is only cached for the getters.
		this.incompatibleChoices = validateResponse.getIncompatibleChoices();
		this.partialAccept = partialAccept;
		this.fullAccept = fullAccept;
		final StakeValidationCallback callback = this.validateCallback;
		if (callback != null)
			callback.onStakeResult(this.stakeId, this.validateResponse, this.partialAccept, this.fullAccept, incompatibleChoices);
		Logger.i("selectionManager", "selection manager onValidateStakeRequestDidSucceed");
	}

	public boolean isValidating() {
		return validating;
	}

	public void setValidating(boolean validating) {
		this.validating = validating;
	}

	/**
	 * Takes no action; only onStakeValidated updates the cached result.
	 */
	@Override
	public void onStakeValidationReceived(ValidateStakeResponseContent message) {
	}

	public int getStakeId() {
		return stakeId;
	}

	public ValidateStakeResponseContent getValidateResponse() {

		return validateResponse;
	}

	public boolean isPartialAccept() {
		return partialAccept;
	}

	public boolean isFullAccept() {
		return fullAccept;
	}

	public List<Integer> getIncompatibleChoices() {
		return incompatibleChoices;
	}

	/**
	 * 
	 * @param aSelectionId
	 * @return true if a selection is already present in BettingSlip.
	 * 
	 * @param live
	 *            the flag in the bettingslip selection
	 */
	public boolean isSelected(Integer aSelectionId, boolean live) {

		Preconditions.checkNotNull(aSelectionId, "aSelectionId cannot be null ");

		// Only the set for the given mode is checked, so an id held in the other mode gives false.
		return live ? liveSelectionIds.contains(aSelectionId) : selectionIds.contains(aSelectionId);
		
	}

	public boolean isCompatibleOnly() {
		return compatibleOnly;
	}

	/**
	 * Only stored here and read by isCompatibleOnly; clearAll resets it to false.
	 */
	public void setCompatibleOnly(boolean compatibleOnly) {
		this.compatibleOnly = compatibleOnly;
	}

	private static final String logTag = "selectionManager";

}
