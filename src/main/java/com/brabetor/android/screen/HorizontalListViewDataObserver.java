/*
 * Reacts to changes in a HorizontalListView's adapter. It marks the data as changed, moves each
 * checked item id to the position that now holds it, and requests a redraw and relayout. It works
 * directly on the view's fields and calls mOnCheckedChanged only when a checked id had to be
 * dropped.
 */
package com.brabetor.android.screen;

import android.database.DataSetObserver;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

class HorizontalListViewDataObserver extends DataSetObserver {

    final HorizontalListView listView;

    HorizontalListViewDataObserver(HorizontalListView listView) {
        this.listView = listView;
    }

    @Override
    public void onChanged() {

        // The flag is set under the view's monitor, the same lock the gesture listener holds while
        // it changes mNextX.
        synchronized (listView) {
            listView.mDataChanged = true;
        }

        listView.setEmptyView(listView.getEmptyView());

        boolean checkedChanged = false;

        if (listView.mAdapter != null) {
            // Collects checked ids whose stored position now holds another item. A position that
            // throws is logged, and that entry is collected too.
            Set<Long> removedItems = new HashSet<Long>();
            for (Long checkedItemId : listView.mCheckedItemPositionsByItemId.keySet()) {
                Integer checkedPosition = listView.mCheckedItemPositionsByItemId.get(checkedItemId);
                try {
                    // Example: id 42 is stored at position 3. After an insert at the front,
                    // position 3 holds another id, so 42 is collected and looked for below.
                    if (checkedItemId != listView.mAdapter.getItemId(checkedPosition)) {
                        removedItems.add(checkedItemId);
                    }
                } catch (IndexOutOfBoundsException e) {
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                    removedItems.add(checkedItemId);
                }
            }
            int itemCount = listView.mAdapter.getCount();
            // The loop stops as soon as every collected id is found. For example, if 42 is now at
            // position 4, its entry is updated to 4 and it stays checked.
            for (int checkPos = 0; removedItems.size() > 0 && checkPos < itemCount; checkPos++) {

                Long id = 0L;
                try {
                    id = listView.mAdapter.getItemId(checkPos);
                } catch (IndexOutOfBoundsException e) {
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                }
                if (removedItems.contains(id)) {
                    listView.mCheckedItemPositionsByItemId.put(id, checkPos);
                    removedItems.remove(id);
                }
            }
            // Ids that are no longer at any position are unchecked, and any such drop counts as a
            // change.
            for (Long checkedItemId : removedItems) {
                listView.mCheckedItemPositionsByItemId.remove(checkedItemId);
                checkedChanged = true;
            }

        } else {
            checkedChanged = listView.mCheckedItemPositionsByItemId.size() > 0;
            listView.mCheckedItemPositionsByItemId.clear();
        }


        listView.invalidate();
        listView.requestLayout();

        if (checkedChanged && listView.mOnCheckedChanged != null) {
            listView.mOnCheckedChanged.onSelectionChanged(listView.getHorizontalListView(), listView.getCheckedItemIds());
        }

    }

    @Override
    public void onInvalidated() {
        // Invalidation resets the view instead of remapping checked ids, and no checked-change
        // callback is made here.
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
