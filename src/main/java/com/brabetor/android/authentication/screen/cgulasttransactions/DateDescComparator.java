/*
 * Sorts ArjelAsyncMessage objects for the transactions list through the raw Comparator interface,
 * casting each argument before comparing.
 */
package com.brabetor.android.authentication.screen.cgulasttransactions;

import com.brabetor.android.model.ArjelAsyncMessage;

import java.util.Comparator;

class DateDescComparator implements Comparator {
    final CguAndLastTransactionsActivity activity;

    DateDescComparator(CguAndLastTransactionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareMessages((ArjelAsyncMessage) obj1, (ArjelAsyncMessage) obj2);
    }

    /**
     * Orders messages by date, newest first.
     */
    public int compareMessages(ArjelAsyncMessage msg1, ArjelAsyncMessage msg2) {
        // Comparing msg2 to msg1 reverses the natural date order: when msg1 is later, the result
        // is negative, so msg1 sorts first.
        return msg2.getDate().compareTo(msg1.getDate());
    }
}
