package com.brabetor.android.alerts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.alerts.model.AddOrRemoveMobileAlertsRequestContent;
import com.brabetor.android.alerts.model.FavoriteAlertTeam;
import com.brabetor.android.alerts.request.MobileAlertsManager;
import com.brabetor.android.alerts.useralert.UserAlertManager;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.favorites.authentication.FavoriteMatch;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.motwin.android.log.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class AdvancedEventListAdapter to set the event groups with the favorite matches.
 */
public class AdvancedEventListAdapter extends BaseExpandableListAdapter {

    /** The Constant TAG. */
    private final static String TAG = "EventsAdapter";

    /** The layout inflater. */
    private final LayoutInflater layoutInflater;

    /** The m groups. */
    private List<GroupEventBean> mGroups = new ArrayList<GroupEventBean>();

    /** The m expandable list view. */
    private final ExpandableListView mExpandableListView;

    /** The child groups map. */
    private final Map<Integer, List<FavoriteAlertTeam>> childsGroupsMap;

    /**
     * The Class GroupEventBean to set the group items beans.
     */
    public static class GroupEventBean {

        /** The fav match. */
        public FavoriteMatch favMatch;

        /** The exanded. */
        public boolean exanded;

        /**
         * Gets the fav match.
         * 
         * @return the fav match
         */
        public FavoriteMatch getFavMatch() {
            return favMatch;
        }

        /**
         * Sets the fav match.
         * 
         * @param aFavMatch the new a fav match
         */
        public void setFavMatch(final FavoriteMatch aFavMatch) {
            favMatch = aFavMatch;
        }

        /**
         * Checks if is expanded.
         * 
         * @return true, if is expanded
         */
        public boolean isExpanded() {
            return exanded;
        }

        /**
         * Sets the expanded.
         * 
         * @param aExpanded the new a expanded
         */
        public void setExpanded(final boolean aExpanded) {
            exanded = aExpanded;
        }

        @Override
        public String toString() {
            return "GroupEventBean [favMatch=" + favMatch + ", isExanded=" + exanded + "]";
        }
    }

    /**
     * Gets the old group.
     * 
     * @param groups the aGroupsArrayList
     * @param group the a group
     * @return the old group
     */
    public static GroupEventBean getOldGroup(final List<GroupEventBean> groups,
                    final GroupEventBean group) {

        // Returns the first group whose match has the same contestantExternalId as group. Returns
        // null when groups is null or no group matches.
        GroupEventBean oldGroup = null;

        if (groups != null) {
            Preconditions.checkNotNull(groups, "Sport list cannot be null");

            // Iterables.find throws NoSuchElementException when nothing matches, so any() is
            // checked first.
            if (Iterables.any(groups, new GroupMatchFilter(group))) {
                oldGroup = Iterables.find(groups, new GroupMatchFilter(group));
            }
        }
        return oldGroup;
    }

    /**
     * Instantiates a new advanced event list adapter.
     * 
     * @param aContext the a context
     * @param aExpandableListView the a expandable list view
     */
    public AdvancedEventListAdapter(final Context aContext,
                    final ExpandableListView aExpandableListView) {

        layoutInflater = LayoutInflater.from(aContext);
        mExpandableListView = aExpandableListView;
        childsGroupsMap = new LinkedHashMap<Integer, List<FavoriteAlertTeam>>();
    }

    /**
     * Sets the group list items.
     * 
     * @param aGroupsArrayList the new group list
     */
    public synchronized void setGroupList(final List<FavoriteMatch> aGroupsArrayList) {

        // Rebuilds the groups from the favorite matches. A group keeps its expanded state when a
        // group with the same contestantExternalId existed before; new groups start collapsed. A
        // null list clears the groups, and all counts become 0.
        int indexGroup = 0;
        final ArrayList<GroupEventBean> mGroupsTmp =
                        new ArrayList<AdvancedEventListAdapter.GroupEventBean>();
        if (aGroupsArrayList != null) {
            for (final FavoriteMatch favMatch : aGroupsArrayList) {
                final GroupEventBean g = new GroupEventBean();
                g.setFavMatch(favMatch);
                g.setExpanded(false);
                final GroupEventBean oldGroup = getOldGroup(mGroups, g);
                if (oldGroup != null) {
                    g.exanded = oldGroup.exanded;
                }
                mGroupsTmp.add(g);
            }

            // mGroups must hold the new list before the loop below. expandGroup and collapseGroup
            // call back onGroupExpanded and onGroupCollapsed, which index into mGroups.
            mGroups = mGroupsTmp;

            // Group positions are indexes into mGroups, so indexGroup must follow the list order.
            for (final GroupEventBean group : mGroups) {
                if (group.isExpanded()) {
                    mExpandableListView.expandGroup(indexGroup);
                } else {
                    mExpandableListView.collapseGroup(indexGroup);
                }
                indexGroup++;
            }
        } else {
            mGroups = null;
        }

        // Finally tell the listView to refresh itself.
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseExpandableListAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public Object getChild(final int aGroupPosition, final int aChildPosition) {

        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(final int aGroupPosition, final int aChildPosition) {

        return 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(final int aGroupPosition, final int aChildPosition,
                    final boolean isLastChild, View aConvertView, final ViewGroup aParentView) {

        // Each group has a single child row holding all three toggles. A recycled view reuses the
        // holder stored in its tag.
        final ChildViewHolder childVH;
        if (aConvertView == null) {
            aConvertView = layoutInflater.inflate(R.layout.alert_screen_team_alert_type, null);
            childVH = new ChildViewHolder();

            childVH.scoreEvolutionToggle =
                            (CheckBox) aConvertView.findViewById(R.id.score_evolution_toggle_button);
            childVH.scoreEvolutionProgress =
                            (ProgressBar) aConvertView.findViewById(R.id.score_evolution_progress);

            childVH.liveStartToggle =
                            (CheckBox) aConvertView.findViewById(R.id.live_start_toggle_button);
            childVH.liveStartProgress =
                            (ProgressBar) aConvertView.findViewById(R.id.live_start_progress);

            childVH.matchOpeningToggle =
                            (CheckBox) aConvertView.findViewById(R.id.match_oppening_toggle_button);
            childVH.matchOpeningProgress =
                            (ProgressBar) aConvertView.findViewById(R.id.match_oppening_progress);

        } else {
            childVH = (ChildViewHolder) aConvertView.getTag();
        }
        aConvertView.setTag(childVH);

        // The child row takes both ids from its group's favorite match.
        final Integer contestantTypeId =
                        mGroups.get(aGroupPosition).getFavMatch().getContestantTypeId();
        final Integer contestantExternalId =
                        mGroups.get(aGroupPosition).getFavMatch().getContestantExternalId();
        // Set ScoreEvolution alert toggle.
        final boolean isScoreEvolutionChecked =
                        UserAlertManager.getInstance().isScoreEvolutionActivated(
                                        contestantExternalId, contestantTypeId);
        // The listener is removed before setChecked so that restoring the stored state on a
        // recycled row sends no add or remove request. The new listener takes the type id first,
        // while UserAlertManager takes the external id first.
        childVH.scoreEvolutionToggle.setOnCheckedChangeListener(null);
        childVH.scoreEvolutionToggle.setChecked(isScoreEvolutionChecked);
        childVH.scoreEvolutionProgress.setVisibility(View.GONE);
        childVH.scoreEvolutionToggle
                        .setOnCheckedChangeListener(new ShowHeaderOnCheckListener(this, contestantTypeId,
                                        contestantExternalId,
                                        AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_SCORE_EVOLUTION,
                                        childVH));

        // Set LiveStart alert toggle.
        final boolean isLiveStartFavoriteChecked =
                        UserAlertManager.getInstance().isLiveStartFavoriteActivated(
                                        contestantExternalId, contestantTypeId);
        // This toggle shows and sends ALERT_TYPE_ID_LIVE_START_FAVORITE, not the
        // ALERT_TYPE_ID_LIVE_START used by the bet alerts screen.
        childVH.liveStartToggle.setOnCheckedChangeListener(null);
        childVH.liveStartToggle.setChecked(isLiveStartFavoriteChecked);
        childVH.liveStartProgress.setVisibility(View.GONE);
        childVH.liveStartToggle
                        .setOnCheckedChangeListener(new ShowFooterOnCheckListener(this, contestantTypeId,
                                        contestantExternalId,
                                        AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_LIVE_START_FAVORITE,
                                        childVH));

        // Set MatchOpening alert toggle.
        final boolean isMatchOpeningChecked =
                        UserAlertManager.getInstance().isMatchOpeningActivated(contestantExternalId,
                                        contestantTypeId);
        childVH.matchOpeningToggle.setOnCheckedChangeListener(null);
        childVH.matchOpeningToggle.setChecked(isMatchOpeningChecked);
        childVH.matchOpeningProgress.setVisibility(View.GONE);
        childVH.matchOpeningToggle
                        .setOnCheckedChangeListener(new ShowDetailOnCheckListener(this, contestantTypeId,
                                        contestantExternalId,
                                        AddOrRemoveMobileAlertsRequestContent.ALERT_TYPE_ID_MATCH_OPENING,
                                        childVH));

        return aConvertView;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(final int aGroupPosition) {

        // Exactly one child per group, holding all the toggles. The count is 0 when there are no
        // groups.
        return mGroups == null ? 0 : 1;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public Object getGroup(final int aGroupPosition) {

        // The list view only asks for positions below getGroupCount, which is 0 when mGroups is
        // null.
        return mGroups.get(aGroupPosition).getFavMatch();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {

        Logger.i(TAG, "the GroupCount %s ", mGroups == null ? 0 : mGroups.size());
        return mGroups != null ? mGroups.size() : 0;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(final int aGroupPosition) {

        // The position doubles as the id, which fits hasStableIds returning false.
        return aGroupPosition;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(final int aGroupPosition, final boolean isExpanded,
                    final View aConvertView, final ViewGroup aParentView) {

        final FavoriteMatch favMatch = (FavoriteMatch) getGroup(aGroupPosition);
        View view = aConvertView;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.expandable_list_group_alert_event_white_cell,
                            null);
        }
        final TextView text = (TextView) view.findViewById(R.id.title);
        text.setText(favMatch.getContestantLabel1());
        final ImageView img = (ImageView) view.findViewById(R.id.group_icon_drawable);
        img.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_right);

        // Backgrounds alternate by position. For example, position 2 gives 0 and the alert
        // background, and position 3 gives 1 and the even background.
        final int colorPos = aGroupPosition % 2;
        view.setBackgroundResource(colorPos == 0 ? R.drawable.expandable_list_child_alert_background
                        : R.drawable.expandable_list_child_even_background);

        return view;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseExpandableListAdapter#onGroupCollapsed(int)
     */
    @Override
    public void onGroupCollapsed(final int groupPosition) {

        super.onGroupCollapsed(groupPosition);
        // Records the state so that setGroupList can restore it after a refresh.
        mGroups.get(groupPosition).setExpanded(false);

    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseExpandableListAdapter#onGroupExpanded(int)
     */
    @Override
    public void onGroupExpanded(final int groupPosition) {

        super.onGroupExpanded(groupPosition);
        // Records the state so that setGroupList can restore it after a refresh.
        mGroups.get(groupPosition).setExpanded(true);

    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {

        return false;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(final int aGroupPosition, final int aChildPosition) {

        return true;
    }

    /**
     * The Class GroupMatchFilter to filter the match pair. To check if the pair of teams or the
     * participants still the same, and did not update.
     */
    public static class GroupMatchFilter implements Predicate<Object> {

        /** The group. */
        GroupEventBean group;

        /**
         * Instantiates a new group match filter.
         * 
         * @param aGroup the group
         */
        public GroupMatchFilter(final GroupEventBean aGroup) {

            group = aGroup;
        }

        /**
         * Matches group.
         * 
         * @param group the group
         * @return the true, if the match still the same.
         */
        public boolean matchesGroup(final GroupEventBean group) {

            // Two groups count as the same match when their contestantExternalId values are equal.
            // contestantTypeId is not compared.
            return group.favMatch.getContestantExternalId().equals(
                            this.group.favMatch.getContestantExternalId());
        }

        @Override
        public boolean apply(final Object group) {

            // Any element that is not a GroupEventBean causes a ClassCastException here.
            return matchesGroup((GroupEventBean) group);
        }
    }

    /**
     * Sets the state for the child list group.
     * 
     * @param aGroupsTeamList the games match team list.
     * @param contestantExternalId the id of the Match , which the teams mount to.
     */
    public void setChildGroupState(final List<FavoriteAlertTeam> aGroupsTeamList,
                    final Integer contestantExternalId) {

        // A later call with the same contestantExternalId replaces the list stored earlier.
        childsGroupsMap.put(contestantExternalId, aGroupsTeamList);
    }

    /**
     * The Class ChildViewHolder for alert switch pusheurs.
     */
    static class ChildViewHolder {

        CheckBox scoreEvolutionToggle;

        ProgressBar scoreEvolutionProgress;

        CheckBox matchOpeningToggle;

        ProgressBar matchOpeningProgress;

        CheckBox liveStartToggle;

        ProgressBar liveStartProgress;

        private ChildViewHolder() {
        }
    }

    /**
     * call the addOrRemoveAlert method on toggle alerts changing.
     */
    static class AlertToggleListener implements CompoundButton.OnCheckedChangeListener {

        /** The contestant type id. */
        private final Integer contestantTypeId;

        /** The external id. */
        private final Integer externalId;

        /** The alert type id. */
        private final Integer alertTypeId;

        /**
         * Instantiates a new alert toggle listener.
         * 
         * @param aContestantTypeId the team id
         * @param aExternalId the external id
         * @param aAlertTypeId the alert type id
         */
        public AlertToggleListener(final Integer aContestantTypeId, final Integer aExternalId,
                        final Integer aAlertTypeId) {

            // All three ids are required when the listener is built, so a missing id fails when
            // the row is bound rather than when the user taps the toggle.
            Preconditions.checkNotNull(aContestantTypeId,
                            "aContestantTypeId cannot be null at this stage");
            Preconditions.checkNotNull(aExternalId, "aExternalId cannot be null");
            Preconditions.checkNotNull(aAlertTypeId, "AlertType cannot be null");

            contestantTypeId = aContestantTypeId;
            externalId = aExternalId;
            alertTypeId = aAlertTypeId;
        }

        /*
         * (non-Javadoc)
         * @see
         * android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget
         * .CompoundButton, boolean)
         */
        @Override
        public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {

            // The new checked state decides whether the alert is added or removed for the current
            // user.
            MobileAlertsManager.getInstance().addOrRemoveAlert(isChecked,
                            AuthenticationManager.getInstance().getUserId(), alertTypeId,
                            getContestantTypeId(), getExternalId());

        }

        /**
         * Gets the external id.
         * 
         * @return the external id
         */
        public Integer getExternalId() {

            return externalId;
        }

        /**
         * Gets the team id.
         * 
         * @return the team id
         */
        public Integer getContestantTypeId() {

            return contestantTypeId;
        }

    }
}
