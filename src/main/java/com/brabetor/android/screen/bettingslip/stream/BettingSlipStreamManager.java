/*
 * Keeps one continuous query per slip selection in two insertion-ordered synchronized maps keyed
 * by selection id, one for live and one for prelive bets. addBet builds a controller through
 * SlipQueryFactory and registers it unless that id is already in the map for its mode; removeBet
 * and clearBets stop queries before dropping entries. Each BetStreamListener writes incoming rows
 * back into its descriptor's bean and passes the cursor and sync changes to the single registered
 * BetStreamCallback. getBets and areAllSynced read one map per mode and consult each controller's
 * current sync state.
 */
package com.brabetor.android.screen.bettingslip.stream;

import android.database.Cursor;

import com.google.common.base.Preconditions;
import com.motwin.android.exception.ExceptionContainer;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;
import com.brabetor.android.screen.markets.query.NoDataSyncCallback;
import com.brabetor.android.screen.ui.model.BettingSlipBetBean;
import com.brabetor.android.screen.ui.model.BettingSlipBetDescriptor;
import com.brabetor.android.screen.ui.model.BettingSlipSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bridge between the betting slip and the event queries. When a bet is added to the betting slip it is registered by the manager, which
 * starts a continuous query for its selection, keeping live and prelive bets apart. Cursor updates from the queries are forwarded to the
 * registered listener so the slip UI can interpret them.
 */
public class BettingSlipStreamManager {

  private static final String LOG_TAG = BettingSlipStreamManager.class.getSimpleName();

  /**
   * LinkedHashMap keeps insertion order, so getBets returns live bets in the order they were
   * added; the wrapper synchronizes each single map call.
   */
  private final Map<Integer, BettingSlipBetDescriptor> liveBets = Collections
      .synchronizedMap(new LinkedHashMap<Integer, BettingSlipBetDescriptor>());

  /**
   * Same role as liveBets, for prelive selections.
   */
  private final Map<Integer, BettingSlipBetDescriptor> preliveBets = Collections
      .synchronizedMap(new LinkedHashMap<Integer, BettingSlipBetDescriptor>());

  /**
   * Single receiver of data and sync changes; after clearListener, updates are still stored in the
   * descriptors but no longer forwarded.
   */
  private BetStreamCallback listener;

  public BettingSlipStreamManager() {
    super();
  }

  /**
   * Add a bet selection to one of the bet sub-maps
   */
  public boolean addBet(BettingSlipSelection s) {
    // The live flag reaches the factory as 1 for live and 0 for prelive, together with the
    // selection, market and match ids.
    Integer selectionId = s.getSelectionId();
    ContinuousQueryController qry = SlipQueryFactory
        .createSlipController(selectionId, s.getMarketId(), s.isLive() ? 1 : 0, s.getMatchId());
    final SlipQueryController advController = new SlipQueryController(qry);
    // An id already in the map for its mode leaves that entry untouched; the same id can still be
    // registered once in each of the two maps.
    if (!containsBet(s)) {
      BetStreamListener streamListener = new BetStreamListener(selectionId);
      advController.startQuery();
      advController.addListener(streamListener);
      BettingSlipBetDescriptor descriptor = new BettingSlipBetDescriptor();
      // The first bean holds only ids and the live flag; handleCursor replaces it with one read
      // from the cursor once rows arrive.
      BettingSlipBetBean betSliplistener = new BettingSlipBetBean();
      betSliplistener.setSelectionId(s.getSelectionId());
      betSliplistener.setMarketIsLive(s.isLive());
      betSliplistener.setMarketId(s.getMarketId());
      betSliplistener.setMatchId(s.getMatchId());
      descriptor.setBettingSlipBetBean(betSliplistener);
      descriptor.setContinuousQueryController(advController);
      descriptor.setLive(s.isLive());
      if (s.isLive()) {
        liveBets.put(selectionId, descriptor);
      } else {
        preliveBets.put(selectionId, descriptor);
      }
    }
    // True is returned whether the bet was new or already registered.
    return true;
  }

  /**
   * Check if this selection is already registered by the query controller
   */
  private boolean containsBet(BettingSlipSelection s) {
    if (s.isLive()) {
      return liveBets.containsKey(s.getSelectionId());
    } else {
      return preliveBets.containsKey(s.getSelectionId());
    }
  }

  /**
   * Return the bet list (live || prelive)
   */
  public List<BettingSlipBetBean> getBets(final boolean live) {
    List<BettingSlipBetBean> betList = new ArrayList<BettingSlipBetBean>();
    if (live) {
      // Values are copied first, and the ArrayList constructor takes that copy under the
      // synchronized map's lock, so the loop walks a snapshot.
      List<BettingSlipBetDescriptor> values = new ArrayList<BettingSlipBetDescriptor>(liveBets.values());
      Logger.i(LOG_TAG, "betList Live size %s & values %s ", values.size(), values.toString());
      for (Iterator<BettingSlipBetDescriptor> iterator = values.iterator(); iterator.hasNext();) {
        BettingSlipBetDescriptor bettingSlipBetDescriptor = iterator.next();
        BettingSlipBetBean bettingSlipBetListener = bettingSlipBetDescriptor.getBettingSlipBetBean();
        // Descriptors without a bean are left out of the result.
        if (bettingSlipBetListener != null) {
          // The sync flag is refreshed on every call, so each returned bean reflects its
          // controller's sync state at the time of the call.
          bettingSlipBetListener.setSynchronized(bettingSlipBetDescriptor.getContinuousQueryController()
              .isInSync());
          betList.add(bettingSlipBetListener);
        }
      }
    } else {
      List<BettingSlipBetDescriptor> values = new ArrayList<BettingSlipBetDescriptor>(preliveBets.values());
      Logger.i(LOG_TAG, "betList Prelive size %s & values %s ", values.size(), values.toString());

      for (Iterator<BettingSlipBetDescriptor> iterator = values.iterator(); iterator.hasNext();) {
        BettingSlipBetDescriptor bettingSlipBetDescriptor = iterator.next();
        BettingSlipBetBean bettingSlipBetListener = bettingSlipBetDescriptor.getBettingSlipBetBean();
        if (bettingSlipBetListener != null) {
          bettingSlipBetListener.setSynchronized(bettingSlipBetDescriptor.getContinuousQueryController()
              .isInSync());
          betList.add(bettingSlipBetListener);
        }
      }
    }
    return betList;
  }

  /**
   * Removes a bet from the live and prelive bet queries
   * 
   * @param selectionId
   */
  public void removeBet(Integer selectionId) {
    // Both maps are checked because only the id is given; each match has its query stopped before
    // the entry is removed.
    if (liveBets.containsKey(selectionId)) {
      liveBets.get(selectionId).getContinuousQueryController().stopQuery();
      liveBets.remove(selectionId);
    }
    if (preliveBets.containsKey(selectionId)) {
      preliveBets.get(selectionId).getContinuousQueryController().stopQuery();
      preliveBets.remove(selectionId);
    }
  }

  /**
   * Stops the queries and clears out the bet list for the given mode (live/prelive)
   */
  public void clearBets(boolean mode) {
    // Queries are stopped while their descriptors are still in the map, since clearing first would
    // leave nothing to stop.
    stopStreams(mode);
    if (mode) {
      liveBets.clear();
    } else {
      preliveBets.clear();
    }
  }

  private void stopStreams(boolean mode) {
    if (mode) {
      stopAll(liveBets);
    } else {
      stopAll(preliveBets);
    }
  }

  private void stopAll(Map<Integer, BettingSlipBetDescriptor> map) {
    for (Iterator<Map.Entry<Integer, BettingSlipBetDescriptor>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry<Integer, BettingSlipBetDescriptor> entry = iterator.next();
      entry.getValue().getContinuousQueryController().stopQuery();
    }
  }

  /*-************************************************
  *
  *   Listener methods
  *
  * - ************************************************/

  public void setListener(BetStreamCallback listener) {
    this.listener = listener;
  }

  public void clearListener() {
    this.listener = null;
  }

  /**
   * An empty map counts as synced and returns true.
   */
  public boolean areAllSynced(boolean live) {
    boolean result = true;
    if (live) {
      result = areMapSynced(liveBets);
    } else {
      result = areMapSynced(preliveBets);
    }
    return result;
  }

  private boolean areMapSynced(Map<Integer, BettingSlipBetDescriptor> map) {
    boolean result = true;
    // The loop does not stop at the first miss; the result is false if any controller is out of
    // sync, for example three controllers with one out of sync give false.
    for (Iterator<Map.Entry<Integer, BettingSlipBetDescriptor>> iterator = map.entrySet().iterator(); iterator.hasNext();) {
      Map.Entry<Integer, BettingSlipBetDescriptor> entry = iterator.next();
      BettingSlipBetDescriptor betDescriptor = entry.getValue();
      if (!betDescriptor.getContinuousQueryController().isInSync()) {
        result = false;
      }
    }
    return result;
  }

  /**
   * Callback that stores a bet's query updates and forwards them to the manager's listener
   */
  public class BetStreamListener extends NoDataSyncCallback {
    /**
     * Fixed at creation and matched against both maps on every cursor update.
     */
    private final int selectionId;

    public BetStreamListener(int selectionId) {
      this.selectionId = selectionId;
    }

    /**
     * Retry, no-data and no-data-timeout events are ignored and never reach the callback.
     */
    @Override
    public void onSyncRetry() {
    }

    @Override
    public void onNoDataTimeout() {
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void handleCursor(ContinuousQueryController controller, Cursor cursor) {
      // Null or empty cursors are dropped entirely, so neither the descriptor nor the callback
      // sees them.
      if (cursor != null && cursor.getCount() > 0) {
        Logger.i(LOG_TAG, "dataChanged for selection ID %s", selectionId);
        // The live map is checked first, so an id registered in both maps only updates its live
        // descriptor.
        if (liveBets.size() > 0 && liveBets.containsKey(selectionId)) {
          BettingSlipBetDescriptor betDescriptor = liveBets.get(selectionId);
          // Handling Live bets stream callbacks receiving updating
          SlipQueryController adc = betDescriptor.getContinuousQueryController();
          Preconditions.checkNotNull(adc, "AdvancedContinuousQueryController must not be null at this stage (live)");
          // The cursor is handed to the controller before readBetItem turns the current row into
          // the bean that getBets will later return.
          adc.setQueryData(cursor);
          betDescriptor.setBettingSlipBetBean(adc.readBetItem(cursor));
          // This stores the same descriptor again under its id.
          liveBets.put(selectionId, betDescriptor);
        } else if (preliveBets.size() > 0 && preliveBets.containsKey(selectionId)) {
          BettingSlipBetDescriptor betDescriptor = preliveBets.get(selectionId);
          // Handling Prelive bets stream callbacks receiving updates
          SlipQueryController adc = betDescriptor.getContinuousQueryController();
          Preconditions.checkNotNull(adc, "AdvancedContinuousQueryController must not be null at this stage (prelive)");
          adc.setQueryData(cursor);
          betDescriptor.setBettingSlipBetBean(adc.readBetItem(cursor));
          preliveBets.put(selectionId, betDescriptor);
        }
        // The callback is reached whenever the cursor has rows, even if the id is in neither map.
        if (listener != null) {
          listener.onBetDataChanged(selectionId, cursor);
        }
      }
    }

    @Override
    public void continuousQuerySyncStatusChanged(ContinuousQueryController controller,
        ContinuousQueryController.SyncStatus syncStatus) {
      // The parent handling runs before the change is passed to the callback.
      super.continuousQuerySyncStatusChanged(controller, syncStatus);
      if (listener != null) {
        listener.onSyncStatusChanged(controller, syncStatus);
      }
    }

    /**
     * Exceptions from the query are swallowed and not forwarded.
     */
    @Override
    public void continuousQueryExceptionCaught(ContinuousQueryController controller, ExceptionContainer exceptionContainer) {
    }

  }

}
