/*
 * Shows static text sections as collapsible groups built from intent extras. "title" names the
 * screen, "sections" gives the group titles in order, and "contents" maps each section index to
 * its row strings. The groups are created once in onCreate and handed to the adapter as a fresh
 * list on each resume. The screen finishes itself when stopped.
 */
package com.brabetor.android.screen.misc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.screen.AdvancedExpandableListAdapter;
import com.brabetor.android.screen.ExpandableListFooterView;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.screen.GenericExpandableListActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiscExpandableListActivity extends GenericExpandableListActivity {

    private final List<AdvancedExpandableListAdapter.ExpandableGroup> sections = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();

    private AdvancedExpandableListAdapter adapter;
    
    private View footerView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.misc_expandable_list_screen);

        Resources res = getResources();
        LayoutInflater inflater = LayoutInflater.from(this);

        // Prepare action bar
        mActionBar = (ActionBar)findViewById(R.id.actionbar);
        // Read once for the privacy-policy check below; the action bar is set from the same extra.
        String actionBarTitle = getIntent().getStringExtra("title");        

        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);
        mActionBar.setTitle(getIntent().getStringExtra("title"));

        listView = (ExpandableListView)findViewById(R.id.misc_screen_expandablelist);   
        footerView = new ExpandableListFooterView(this);
        listView.addFooterView(footerView);
        listView.setHeaderDividersEnabled(false);
        listView.setDividerHeight(0);

        // Only the privacy policy screen, recognised by its exact title string, gets the extra
        // header text above the sections.
        if (res.getString(R.string.privacy_policy_screen_title).equals(actionBarTitle)) {
            View header =inflater.inflate(R.layout.misc_expandable_list_screen_header, null);
            listView.addHeaderView(header);   
            TextView headerText = (TextView)header.findViewById(R.id.misc_expandablelist_screen_header_text);
            headerText.setText(res.getString(R.string.privacy_policy_screen_header_text)); 
        }

        adapter = new AdvancedExpandableListAdapter(this, listView);
        listView.setAdapter(adapter);

        // Callers must supply both extras, because the titles are iterated and the map is queried
        // without null checks.
        String[] titles = getIntent().getStringArrayExtra("sections");
        @SuppressWarnings("unchecked")
        Map<Integer, String[]> contentsMap = (Map<Integer, String[]>) getIntent().getSerializableExtra("contents");

        int index = 0;
        for (String title : titles) {
            String[] items;
            // Map keys are section indices, and an index with no entry gets an empty section. For
            // example, titles {A, B} with contents holding only key 1 give A no rows.
            if (contentsMap.containsKey(index)) {
                items = contentsMap.get(index);
            } 
            else {
                items = new String[0];
            }

            // each section uses its own adapter for its rows
            ArrayAdapter<String> textAdapter = new ArrayAdapter<String>(this, R.layout.misc_expandable_list_screen_cell, R.id.misc_expandablelist_screen_cell_text, items);

            // Ids follow the section order, as "list_id0", "list_id1" and so on.
            AdvancedExpandableListAdapter.ExpandableGroup group = new AdvancedExpandableListAdapter.ExpandableGroup("list_id"+index, 0, title, textAdapter, false);

            group.setExpanded(false);
            sections.add(group);
            index++;
        }        
    }

    @Override
    public void onUpdateAuthentificationState(AuthenticationManager.AuthenticationState state) {
        super.onUpdateAuthentificationState(state);
        // A fresh footer is built after every authentication update. The null check covers calls
        // made before onCreate has set listView.
        if (listView != null) {
            // Re-create the footer view
            listView.removeFooterView(footerView);
            footerView = new ExpandableListFooterView(this);
            listView.addFooterView(footerView);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter gets a new list holding the same group objects built in onCreate, so any
        // state kept on those groups carries across resumes.
        adapter.setGroupList(buildGroupList(), true);
    }

    @Override 
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Finishing on stop means that leaving this screen, even for another app, destroys it.
        // Opening it again creates it anew from its intent.
        finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the groups releases their row adapters along with the activity.
        sections.clear();
    }

    private List<AdvancedExpandableListAdapter.ExpandableGroup> buildGroupList() {
        // Copies sections into a new list, so the adapter is never given the activity's own list.
        List<AdvancedExpandableListAdapter.ExpandableGroup> items = new ArrayList<AdvancedExpandableListAdapter.ExpandableGroup>();
        for (AdvancedExpandableListAdapter.ExpandableGroup group : sections) {
            items.add(group);
        }
        return items;
    }
}
