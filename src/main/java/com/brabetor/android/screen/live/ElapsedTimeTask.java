package com.brabetor.android.screen.live;

import android.database.CursorIndexOutOfBoundsException;

import java.util.TimerTask;

class ElapsedTimeTask extends TimerTask {

    final Scoreboard scoreboard;

    ElapsedTimeTask(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    @Override
    public void run() {
        if (!scoreboard.mCursor.isClosed()
                && scoreboard.mCursor.moveToFirst()) {
            int periodIndex = 0;

            try {
                periodIndex = scoreboard.mCursor.getInt(scoreboard.mCursor.getColumnIndex("number"));
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            // Si la p√©riode en cours est prise en compte pour le calcul
            // dans le decompte global
            if (PeriodHelper.isPeriodCounted(scoreboard.mSportId,
                    periodIndex)) {
                // On ajoute la seconde au total
                if ((Long.valueOf(System.currentTimeMillis()) - scoreboard.mLastServerTimeUpdate) > Scoreboard.MAX_OBSOLOSCENCE_TIME.intValue()) {
                    scoreboard.mContinuousTime = -1;
                } else {
                    scoreboard.mContinuousTime++;
                }
            } else {
                // On met pour l'instant le dernier temps en valeur, cela
                // signifie que
                // le match est en pause ou que la mi-temps n'est pas encore
                // commencee.
                scoreboard.mContinuousTime = scoreboard.mCursor.getInt(scoreboard.mCursor.getColumnIndex("elapsedTime"));
            }

            scoreboard.mHandler.post(new ElapsedTimeDisplayRunnable(this));
        }
    }
}
