package com.brabetor.android.screen.live;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Scoreboard of the live match screen: match caption, live score and a running match clock.
 * The clock is advanced every second by an ElapsedTimeTask while the current period counts;
 * otherwise it shows the elapsed time sent by the server. The clock runs only for the sports whose
 * periods PeriodHelper holds.
 */
public class Scoreboard extends LinearLayout {

    /**
     * Past this delay (ms) without a server update, the clock is considered stale and hidden.
     */
    static final Integer MAX_OBSOLOSCENCE_TIME = Integer.valueOf(5 * 60 * 1000);

    /** The sports of PeriodHelper's period tables. */
    static final List<Integer> CLOCKED_SPORTS = Arrays.asList(1, 5, 9, 13, 52, 56);

    Cursor mCursor;
    Integer mSportId;
    Long mLastServerTimeUpdate;
    /** Elapsed seconds shown by the clock, -1 when stale. */
    int mContinuousTime = -1;
    final Handler mHandler = new Handler();

    private Timer mTimer;
    private final TextView mMatchCaptionView;
    private final TextView mScoreView;
    private final TextView mClockView;

    public Scoreboard(Context context) {
        this(context, null);
    }

    public Scoreboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mMatchCaptionView = new TextView(context);
        mScoreView = new TextView(context);
        mClockView = new TextView(context);
        mMatchCaptionView.setGravity(Gravity.CENTER);
        mScoreView.setGravity(Gravity.CENTER);
        mClockView.setGravity(Gravity.CENTER);
        addView(mMatchCaptionView);
        addView(mScoreView);
        addView(mClockView);
    }

    /**
     * Binds the first row of the match cursor and starts the clock on the first call of a clocked sport.
     */
    public void configureWithMatch(Cursor matchCursor) {
        mCursor = matchCursor;
        if (mCursor == null || mCursor.isClosed() || !mCursor.moveToFirst()) {
            return;
        }
        mSportId = Integer.valueOf(mCursor.getInt(mCursor.getColumnIndex("sportId")));
        mContinuousTime = mCursor.getInt(mCursor.getColumnIndex("elapsedTime"));
        mLastServerTimeUpdate = Long.valueOf(System.currentTimeMillis());
        mMatchCaptionView.setText(mCursor.getString(mCursor.getColumnIndex("matchCaption")));
        mScoreView.setText(mCursor.getString(mCursor.getColumnIndex("liveCaption")));
        manageElapsedTimeDsiplay();

        if (mTimer == null && CLOCKED_SPORTS.contains(mSportId)) {
            mTimer = new Timer();
            mTimer.scheduleAtFixedRate(new ElapsedTimeTask(this), 1000, 1000);
        }
    }

    /**
     * Shows the clock as minutes:seconds, or hides it while the time is unknown.
     */
    void manageElapsedTimeDsiplay() {
        if (mContinuousTime < 0) {
            mClockView.setVisibility(View.GONE);
        } else {
            mClockView.setText(String.format("%02d:%02d", mContinuousTime / 60, mContinuousTime % 60));
            mClockView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the clock; called when the screen is destroyed.
     */
    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
