package com.brabetor.android.screen.markets;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;

import java.lang.ref.WeakReference;

/**
 * Custom adapter abstract class, managing the reset of the trends.
 */
public abstract class BaseMarketCursorAdapter extends CursorAdapter {
    
    //Store the state of the display.
	protected int marketDisplay = 0;
    
	public int getMarketDisplay() {
		return marketDisplay;
	}

	public void setMarketDisplay(int marketDisplay) {
		this.marketDisplay = marketDisplay;
	}
    
	@Override
	protected void onContentChanged() {
		super.onContentChanged();
	}
    
	public BaseMarketCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
	}

	public BaseMarketCursorAdapter(Context context, Cursor c, boolean autoRequery) {
		super(context, c, autoRequery);
	}

	public BaseMarketCursorAdapter(Context context, Cursor c) {
		super(context, c);
	}
	
	/**
	 * Task launched after a new cursor has been installed
	 * to notify that trends should be hidden.
	 */
	private static class TrendsResetTask implements Runnable {
		
		/**
		 * Adapter.
		 */
		private final WeakReference<BaseMarketCursorAdapter> adapterRef;
		
		/**
		 * Constructor with data.
		 * @param adapter adapter.
		 */
		public TrendsResetTask(BaseMarketCursorAdapter adapter) {
			// Weak, so a pending delayed post does not keep the adapter alive after it is
			// discarded.
			this.adapterRef = new WeakReference<BaseMarketCursorAdapter>(adapter);
		}

		/**
		 * Reset trends.
		 */
		@Override
		public void run() {
			if (adapterRef != null) {
				final BaseMarketCursorAdapter adapter = adapterRef.get();
				if (adapter != null) {
					adapter.resetTrends();					
				}
			}
		}
	}
	

	/**
	 * Handler notifying that trends should be reset. 
	 */
	private Handler mHandler;

	/**
	 * Task triggered after the trends timeout period.
	 */
	private final TrendsResetTask taskReset = new TrendsResetTask(this);

	/**
	 * Change the cursor and schedule the trends reset.
	 * @param cursor cursor.
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		// A null cursor cancels any pending reset and drops the handler, so no reset runs after
		// the data is cleared.
		if (cursor == null) {
            if (mHandler != null) {
            	mHandler.removeCallbacksAndMessages(null);
            	mHandler = null;
            }
		} else if (cursor != null && cursor.getCount() > 0) {
            if (mHandler == null) {
            	// Created lazily on the calling thread's Looper, so the first non-empty cursor
            	// must arrive on a thread with a Looper.
            	mHandler = new Handler();
            }
            // Each non-empty cursor restarts the 5-second timer. Trends are reset 5 seconds after
            // the last update, not the first.
            mHandler.removeCallbacks(taskReset);
            mHandler.postDelayed(taskReset, 5000L);
		}
		super.changeCursor(cursor);
	}

	/**
	 * Reset the trends.
	 */
	public abstract void resetTrends();

}
