/*
 * Supplies the pages of a ViewPager, one market fragment per match in the list, or a single
 * placeholder page when the list is null or empty. getItem passes each match's ids to its fragment
 * through a Bundle. instantiateItem records each live fragment by position and destroyItem drops
 * it, so getFragmentAt returns null for pages not currently instantiated.
 */
package com.brabetor.android.screen.markets.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brabetor.android.screen.markets.FragmentEmptyView;
import com.brabetor.android.screen.markets.fragments.GenericExpandableListFragment;
import com.brabetor.android.screen.markets.fragments.PreliveMatchMarketFragment;
import com.brabetor.android.screen.ui.model.MatchBean;
import com.motwin.android.log.Logger;

import java.util.List;

public class PreliveMarketsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Filled by instantiateItem and emptied by destroyItem for the same position, so it never
     * holds a fragment the pager has torn down.
     */
    private final SparseArray<GenericExpandableListFragment> fragmentsByPosition = new SparseArray<>();

    private List<MatchBean> items;

    /**
     * While true, getCount reports one page and getItem returns FragmentEmptyView without touching
     * items.
     */
    private boolean emptyState;

    public PreliveMarketsPagerAdapter(final FragmentManager fragmentManager,
            final List<MatchBean> aMatchs) {
        super(fragmentManager);

        if (aMatchs != null) {
            items = aMatchs;
            Logger.i("PreliveMatchMarketFragment",
                    "FragState: getItem ListSize = %s ", items.size());

            if (items.size() == 0) {
                emptyState = true;
            } else {
                emptyState = false;
            }
        } else {
            // A null list leaves items null, so this flag is what keeps getItem from indexing it.
            emptyState = true;
        }

    }

    @Override
    public Fragment getItem(int position) {

        GenericExpandableListFragment myFragment;

        if (emptyState) {
            myFragment = new FragmentEmptyView();
            // No target fragment is set; only the position is kept, as the request code.
            myFragment.setTargetFragment(null, position);
        } else {
            // Relies on position being below items.size(), which getCount ensures while the list
            // is not changed elsewhere.
            final MatchBean lMatch = items.get(position);

            Bundle bundle = new Bundle();
            Logger.i("PreliveMatchMarketFragment",
                    "FragState: getItem Position =%s ", position);
            bundle.putInt("matchId", lMatch.matchId);
            bundle.putInt("sportId", lMatch.sportId);
            bundle.putInt("competitionPhaseId", lMatch.competitionPhaseId);
            bundle.putString("sportCaption", lMatch.sportCaption);
            bundle.putInt("fragmentPosition", position);

            myFragment = PreliveMatchMarketFragment.newInstance(bundle);
            Logger.i("PreliveMatchMarketFragment",
                    "FragState: getItem Tag =%s ", myFragment.getId());
        }

        return myFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so recording here covers both cases.
        GenericExpandableListFragment fragment = (GenericExpandableListFragment) super
                .instantiateItem(container, position);
        fragmentsByPosition.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {

        // Example: an empty or null list gives 1 page, the placeholder; a list of 3 matches gives
        // 3.
        int size = 1;
        if (items != null && !items.isEmpty()) {
            size = items.size();
        } else {
            // Marks the empty state here too, so a list emptied after construction still gets the
            // placeholder; nothing here sets it back to false.
            emptyState = true;
        }
        return size;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
            final Object object) {

        if (fragmentsByPosition != null) {
            // Removed before super.destroyItem, so getFragmentAt stops returning a fragment that
            // is being destroyed.
            fragmentsByPosition.remove(position);
        }

        super.destroyItem(container, position, object);
    }

    /**
     * Get the attached fragment at the given position
     * @param aIndex Fragment's position
     * @return attached fragment, or null
     */
    public GenericExpandableListFragment getFragmentAt(final int aIndex) {
        return fragmentsByPosition.get(aIndex);
    }

}
