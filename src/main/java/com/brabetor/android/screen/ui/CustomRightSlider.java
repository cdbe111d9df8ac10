/*
 * A sliding side panel that shows two teams' line-ups in an expandable list with a pinned header.
 * After the constructor inflates the layout, intiView must run once to bind the views, adapters
 * and animations. Only then can addTeamDataListner register this view with the helper. Each
 * onTeamDataChanged pushes the player lists into two row adapters and replaces the list's groups.
 * Taps on the opened or closed handle run the hide or show animation on the list content.
 */
package com.brabetor.android.screen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.brabetor.android.R;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.AdvancedExpandableListAdapter.ExpandableGroup;
import com.brabetor.android.screen.live.TeamBaseAdapter;
import com.brabetor.android.screen.live.team.TeamCommentHelper;
import com.brabetor.android.screen.ui.model.TeamListBean;

import java.util.ArrayList;
import java.util.List;

public class CustomRightSlider extends RelativeLayout implements View.OnClickListener,
        TeamCommentHelper.TeamDataListener {
    private final Context mContext;
    /**
     * Set only in intiView, so addTeamDataListner and removeTeamDataListner dereference null if
     * called before it.
     */
    private TeamCommentHelper mTeamDataController;
    private AdvancedExpandableListAdapter mExpandableListAdapter;
    /**
     * View containing a expandable list with live teams name
     */
    PinnedHeaderExpListView mExpandableListView;
    /**
     * Row adapter for the starters group; its lists are replaced on each onTeamDataChanged.
     */
    private TeamBaseAdapter mTeamBaseAdapter;
    /**
     * Row adapter for the substitutes group, filled the same way from the substitute lists.
     */
    private TeamBaseAdapter mTeamSubstituteBaseAdapter;
    /**
     * Identifiers passed as the first argument of each ExpandableGroup built in
     * displayedBetRadarTeamGroupList.
     */
    private final static String GROUP_LIVE_TEAM_NAME_IDENTIFIER = "liveTeamName";
    private final static String GROUP_LIVE_TEAM_SUBSTITUTE_IDENTIFIER = "liveTeamSubstitute";
    private Animation outAnimation;
    private Animation inAnimation;
    private Animation firstAnimation;
    private RelativeLayout listContent;
    /**
     * The handles get this view as click listener only inside showView and hideView, so onClick
     * sees their ids only after one of those has run.
     */
    RelativeLayout handleOpened;
    RelativeLayout handleClosed;
    private RelativeLayout parentContent;

    public CustomRightSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflates the slider layout with this view as root, so the findViewById calls in intiView
        // search the inflated children.
        inflate(context, R.layout.custom_right_slider,this);

    }

    public void intiView(TeamCommentHelper teamDataController){
        mExpandableListView = (PinnedHeaderExpListView) findViewById(R.id.live_team_list);
        parentContent = (RelativeLayout)findViewById(R.id.live_bet_radar_team_content);
        listContent = (RelativeLayout)findViewById(R.id.parent_content);
        handleOpened = (RelativeLayout)findViewById(R.id.handle_opened);
        handleClosed = (RelativeLayout)findViewById(R.id.handle_closed);

        // The same adapter object is set below as both the list's adapter and its scroll listener.
        mExpandableListAdapter = new AdvancedExpandableListAdapter(mContext,
                mExpandableListView);
        mTeamBaseAdapter = new TeamBaseAdapter(mContext);
        mTeamSubstituteBaseAdapter = new TeamBaseAdapter(mContext);

        // Footer for the team list
        final LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflated without a parent because addFooterView attaches it to the list.
        final View footerView = mInflater.inflate(R.layout.live_bet_radar_team_footer, null);
        mExpandableListView.addFooterView(footerView);

        // The content layout is passed only to supply layout params, since attachToRoot is false;
        // setPinnedHeaderView receives the view unattached.
        final View pinnedHeaderView = mInflater.inflate(
                R.layout.expandable_list_group_bet_radar_team_name,
                (ViewGroup) findViewById(R.id.live_bet_radar_team_content),
                false);
        mExpandableListView.setPinnedHeaderView(pinnedHeaderView);

        mExpandableListView.setAdapter(mExpandableListAdapter);
        mExpandableListView.setOnScrollListener(mExpandableListAdapter);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setDividerHeight(0);

        mExpandableListView.setOnGroupClickListener(new GroupClickListener(this));

        mTeamDataController=teamDataController;

        // The list stays invisible until showView makes it visible.
        mExpandableListView.setVisibility(View.INVISIBLE);
        // Animations must be loaded before hideView, which sets a listener on inAnimation and
        // would otherwise dereference null.
        initAnimations();
        // Starts the panel closed using the first-in animation, which also wires the closed handle
        // to open it.
        hideView(firstAnimation);
    }

    private void initAnimations(){
        inAnimation = AnimationUtils.loadAnimation(mContext, R.drawable.slider_in_animation);
        outAnimation = AnimationUtils.loadAnimation(mContext, R.drawable.slider_out_animation);
        firstAnimation = AnimationUtils.loadAnimation(mContext, R.drawable.slider_first_in_animation);
    }
    private void showView(){
        listContent.startAnimation(outAnimation);
        handleOpened.setOnClickListener(this);
        mExpandableListView.setVisibility(View.VISIBLE);
        // A new open listener replaces the previous one each time the panel opens.
        outAnimation.setAnimationListener(new OpenAnimationListener(this));
    }
    private void hideView(Animation animation){
        listContent.startAnimation(animation);
        handleClosed.setOnClickListener(this);
        // The close listener always goes on inAnimation, even when another animation was started,
        // such as firstAnimation during intiView.
        inAnimation.setAnimationListener(new CloseAnimationListener(this));
    }

    /**
     * Builds a fresh two-group list on each data update. The starters group is titled with both
     * team names and the substitutes group with the substitute string twice. Each group holds its
     * matching row adapter, and both start with setVisible(false).
     */
    private List<ExpandableGroup> displayedBetRadarTeamGroupList(String team1Name,String team2Name) {
        final List<AdvancedExpandableListAdapter.ExpandableGroup> expandableGroupList = new ArrayList<ExpandableGroup>();
        ExpandableGroup liveTeamListDetails =
                new ExpandableGroup(
                        GROUP_LIVE_TEAM_NAME_IDENTIFIER,
                        14,
                        team1Name,
                        team2Name,
                        mTeamBaseAdapter,
                        true);
        ExpandableGroup liveTeamSubstituteDetails =
                new ExpandableGroup(
                        GROUP_LIVE_TEAM_SUBSTITUTE_IDENTIFIER,
                        15,
                        mContext.getResources().getString(R.string.live_bet_radar_team_substitute),
                        mContext.getResources().getString(R.string.live_bet_radar_team_substitute),
                        mTeamSubstituteBaseAdapter,
                        true);

        liveTeamListDetails.setVisible(false);
        liveTeamSubstituteDetails.setVisible(false);

        expandableGroupList.add(liveTeamListDetails);
        expandableGroupList.add(liveTeamSubstituteDetails);
        return expandableGroupList;
    }

    public void addTeamDataListner(){
        mTeamDataController.setListener(this);
    }

    public void removeTeamDataListner(){
        mTeamDataController.clearListener();
    }

    @Override
    public void onClick(View v) {
        // Each handle switches to the opposite state: the opened handle closes the panel and the
        // closed handle opens it. Other ids are ignored.
        switch (v.getId()){
            case R.id.handle_opened:
                hideView(inAnimation);
                break;
            case R.id.handle_closed:
                showView();
                break;
        }
    }

    @Override
    public void onTeamDataChanged(TeamListBean teamListBean) {
        // Reveals the content the first time data arrives if the layout left it gone; later calls
        // leave its visibility unchanged.
        if(parentContent.getVisibility() == View.GONE)
            parentContent.setVisibility(View.VISIBLE);

        String team1Name = teamListBean.getTeam1Name();
        String team2Name = teamListBean.getTeam2Name();

        mTeamBaseAdapter.setTeam1ListBean(teamListBean
                .getTeam1PlayersList());
        mTeamBaseAdapter.setTeam2ListBean(teamListBean
                .getTeam2PlayersList());
        mTeamSubstituteBaseAdapter.setTeam1ListBean(teamListBean
                .getTeam1SubstitutePlayersList());
        mTeamSubstituteBaseAdapter.setTeam2ListBean(teamListBean
                .getTeam2SubstitutePlayersList());


        // The adapters receive their lists before the groups are replaced, so rows built from the
        // new groups read the new lists.
        mExpandableListAdapter.setGroupList(
                displayedBetRadarTeamGroupList(team1Name,team2Name),
                true);


    }
}
