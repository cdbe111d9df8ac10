package com.brabetor.android.screen.live;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brabetor.android.R;

/**
 * Child adapter of a suspended live market group (type 3): a single row telling that no bet is
 * available on the market for now.
 */
public class LiveSuspendedMarketCursorAdapter extends BaseAdapter {

    private final Context context;

    public LiveSuspendedMarketCursorAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.no_bet_available_lb1);
        return textView;
    }
}
