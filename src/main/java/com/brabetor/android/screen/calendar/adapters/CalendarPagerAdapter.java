/*
 * Supplies the calendar's pages to a ViewPager: a by-date page, a by-sport page and, when a
 * special-event competition phase id is configured, a special-event page. getCount decides whether
 * the third page exists by reading GlobalSettingsManager, and getItem builds the fragment for an
 * index. instantiateItem and destroyItem keep a SparseArray of the fragments currently attached,
 * so getFragment can hand the live instance to callers.
 */
package com.brabetor.android.screen.calendar.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.brabetor.android.screen.calendar.fragments.CalandarByDate;
import com.brabetor.android.screen.calendar.fragments.CalandarBySport;
import com.brabetor.android.screen.calendar.fragments.CalandarSpecialEvent;
import com.brabetor.android.screen.calendar.fragments.GenericExpandableFragment;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;

public class CalendarPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fragments currently instantiated, keyed by page position; filled in instantiateItem and
     * cleared in destroyItem.
     */
    private final SparseArray<GenericExpandableFragment> fragments;

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new SparseArray<GenericExpandableFragment>();

    }

    @Override
    public Fragment getItem(int index) {


        // Each fragment receives a current_page argument equal to index + 1, so the first page
        // sees 1 and the special-event page sees 3.
        Bundle data = new Bundle();
        GenericExpandableFragment selectedFragment = null;

        // An index outside 0..2 leaves selectedFragment null; getCount keeps indexes at or below
        // 2.
        switch (index) {
           case 0: // First Fragment
                CalandarByDate calandarByDate = new CalandarByDate();
                selectedFragment = calandarByDate;
                data.putInt("current_page", index+1);
                calandarByDate.setArguments(data);
                break;
            case 1: // Second Fragment
                CalandarBySport calandarBySport = new CalandarBySport();
                selectedFragment = calandarBySport;
                data.putInt("current_page", index+1);
                calandarBySport.setArguments(data);
                break;
            case 2: // Special event fragment
                CalandarSpecialEvent fragment3 = new CalandarSpecialEvent();
                selectedFragment = fragment3;
                data.putInt("current_page", index+1);
                fragment3.setArguments(data);
                break;

        }

        return selectedFragment;
    }

    @Override
    public int getCount() {
        // Two base pages; a non-null special-event competition phase id adds a third, giving 3.
        int count = 2;
        Integer specialEventCompetitionPhaseId = GlobalSettingsManager.getInstance().getSpecialEventCompetitionPhaseId();
		
		if( specialEventCompetitionPhaseId  != null ) {
			count ++;
		}
        
		Logger.i("CalendarPagerAdapter", "the count of the CalendarPagerAdapter is %s", count);
        
        return count;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

       // super.instantiateItem may return a fragment the FragmentManager already holds without
       // calling getItem, so caching here covers both new and restored fragments.
       GenericExpandableFragment fragment = (GenericExpandableFragment) super.instantiateItem(container,position);

        fragments.put(position,fragment);



        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);


        if(this.fragments != null )
          this.fragments.remove(position);
    }

    /**
     * Returns null for a position that is not currently instantiated.
     */
    public GenericExpandableFragment getFragment(int position) {
        return fragments.get(position);
    }



}
