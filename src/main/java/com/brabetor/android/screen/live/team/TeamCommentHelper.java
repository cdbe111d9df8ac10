package com.brabetor.android.screen.live.team;

import android.database.Cursor;

import com.brabetor.android.screen.live.LiveMatchListener;
import com.brabetor.android.screen.live.query.LiveMatchActivityCheckCqManager;
import com.brabetor.android.screen.ui.model.TeamListBean;
import com.motwin.android.log.Logger;
import com.motwin.android.streamdata.ContinuousQueryController;

/**
 * Turns team query results into TeamListBean updates for a single optional listener.
 */
public class TeamCommentHelper implements LiveMatchListener {
    private LiveMatchActivityCheckCqManager query;
    private TeamDataListener listener;

    /**
     * set a team data listener
     *
     * @param listener listener notified of the team data
     */
    public void setListener(TeamDataListener listener) {
        this.listener = listener;
    }

    /**
     * clear the team listener
     */
    public void clearListener() {
        listener = null;
    }

    /**
     * create a query to get the team data
     *
     * @param listType   not used
     * @param supEventId event id
     * @param sportId    sport id
     */
    public void createQuery(int listType, final int supEventId, final int sportId) {
        // 5 is the id of the team query
        query = new LiveMatchActivityCheckCqManager(5, supEventId,
                sportId);
    }

    /*
    * start query
    */
    public void start() {
        // createQuery must have been called first, since query is used here without a null check.
        query.registerListener();
        query
                .setListener(TeamCommentHelper.this);
        query.startSync();
    }

    /* pause the stream
         */
    public void pause() {
        // The null check lets pause and resume run before createQuery.
        if (query != null) {
            query.release();
        }
    }

    /* resume the stream
     */
    public void resume() {
        if (query != null) {
            query.stopSync();
        }
    }

    /* callback of the query */
    @Override
    public void onDataChanged(int queryId, ContinuousQueryController controller,
                              Cursor cursor) {
        // Only query 5 with at least one row is parsed. Empty results leave the listener with its
        // previous data.
        if (queryId == 5 && cursor != null &&
                cursor.getCount() > 0) {
            TeamListBean team = TeamCursorReader.readTeams(cursor);
            // The listener may have been cleared. The cursor is still parsed, and the result is
            // logged either way.
            if (listener != null) {
                listener.onTeamDataChanged(team);
            }
            Logger.i("TeamCommentHelper", "the string Nam team 1 is %s and the name team2 is %s",
                    team.getTeam1Name(), team.getTeam2Name());
        }
    }

    /**
     * No-data, timeout, no-match and sync status callbacks are ignored, so the listener keeps the
     * last bean it received.
     */
    @Override
    public void onNoData(int queryId) {

    }

    @Override
    public void noMatch() {
    }

    @Override
    public void continuousQueryDidTimeOut(int queryId) {
    }

    @Override
    public void onSyncStatusChanged(int queryId,
                                    ContinuousQueryController controller,
                                    ContinuousQueryController.SyncStatus status) {
    }

    /**
     * Interface to listen to team data
     */
    public interface TeamDataListener {
        /**
         * Called everytime the team data has changed.
         *
         * @param bean team data.
         */
        public void onTeamDataChanged(TeamListBean bean);

    }

}
