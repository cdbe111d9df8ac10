/*
 * Feeds a ListView with one row per message, showing its date, type and movement. The constructor
 * copies the given list, so later changes to the caller's list do not alter the rows. Positions
 * double as item IDs. getView reuses recycled rows through a ViewHolder kept as each row's tag.
 */
package com.brabetor.android.authentication.screen.cgulasttransactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;
import com.brabetor.android.model.ArjelAsyncMessage;

import java.util.ArrayList;
import java.util.List;

public class LastTransactionsAdapter extends BaseAdapter {

    private final List<ArjelAsyncMessage> mLastTransactions;
    private final LayoutInflater mInflater;
    /**
     * Lets the type text wrap to at most 20 lines in one cell.
     */
    private static final int MAX_CELL_LINES = 20;

    public LastTransactionsAdapter(Context context, List<ArjelAsyncMessage> lastTransactions) {
        mInflater = LayoutInflater.from(context);
        mLastTransactions = new ArrayList<ArjelAsyncMessage>();
        mLastTransactions.clear();
        mLastTransactions.addAll(lastTransactions);
    }

    @Override
    public int getCount() {
        return mLastTransactions.size();
    }

    @Override
    public Object getItem(int position) {
        return mLastTransactions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so a row is inflated and its child
        // views are looked up once and stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.last_transactions_cell, null);
            holder = new ViewHolder();
            holder.dateView = (TextView) convertView.findViewById(R.id.last_transactions_cell_date);
            holder.typeView = (TextView) convertView.findViewById(R.id.last_transactions_cell_type);
            holder.movementView = (TextView) convertView.findViewById(R.id.last_transactions_cell_movement);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the holder that was set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        ArjelAsyncMessage currentResult = mLastTransactions.get(position);
        // All three texts are set on every call because a recycled row still shows its previous
        // item.
        holder.dateView.setText(ValueFormatter.formatShortDateTime(currentResult.getDate()));
        holder.typeView.setText(currentResult.getType());
        holder.typeView.setMaxLines(MAX_CELL_LINES);
        holder.movementView.setText(currentResult.getMovement());
        // Backgrounds alternate by position: rows 0, 2 and 4 are white, and rows 1, 3 and 5 are
        // light blue.
        convertView.setBackgroundResource((position % 2) == 0 ? R.color.background_white : R.color.background_light_blue);

        return convertView;
    }

    /**
     * Keeps the looked-up child views of one row so recycling avoids repeated findViewById calls.
     */
    private class ViewHolder {
        TextView dateView;
        TextView typeView;
        TextView movementView;
    }
}
