/*
 * Shows a short time text on a coloured sticker inflated from time_block. One refresh formats
 * elapsed seconds as minutes, hours or days. The other formats a Long with
 * ValueFormatter.formatShortTime. Each hides the whole view when it has no text.
 */
package com.brabetor.android.screen;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.analytics.ValueFormatter;

public class TimeView extends FrameLayout {

    int defaultColor;
    int highlightedColor;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.time_block, this);
    }

    public void refresh(Integer elapsedTime, boolean isOvertime) {

        TextView textView = (TextView) findViewById(R.id.time_block_text);

        Resources res = getResources();
        String time = null;
        if( elapsedTime != null && elapsedTime > 0){
            // elapsedTime is read as seconds, and integer division truncates. So 90 gives 1
            // minute; 5399 is 89 minutes, so it falls to 1 hour; 172800 is 48 hours, so it gives 2
            // days; 45 gives 0 minutes.
            if(elapsedTime / 60 < 60 ) { // minutes
                time = String.format((res.getString(R.string.time_block_minutes)), elapsedTime / 60);
            } else if (elapsedTime / 3600 < 24) { // hours
                time = String.format((res.getString(R.string.time_block_hours)), elapsedTime / 3600);
            } else {
                time = String.format((res.getString(R.string.time_block_days)), (elapsedTime / 86400));
            }
        }

        // A null or non-positive elapsedTime leaves time null, so the text is cleared and the view
        // is hidden below.
        textView.setText(time);
        textView.setBackgroundResource(isOvertime ? R.drawable.sticker_orange : R.drawable.sticker_blue);

        setVisibility(time == null ? GONE : VISIBLE);

    }

    public void refresh(Long time) {
        refresh(time, false);
    }

    public void refresh(Long time, boolean highlit) {
        TextView timeView = (TextView) findViewById(R.id.time_block_text);

        String textTime = ValueFormatter.formatShortTime(time);
        timeView.setText(textTime);
        // White text is set only here and never restored. After one highlighted refresh, later
        // plain refreshes keep white text on the blue sticker.
        if (highlit) {
            timeView.setBackgroundResource(R.drawable.sticker_black);
            timeView.setTextColor(getResources().getColor(R.color.solid_white));
        } else {
            timeView.setBackgroundResource(R.drawable.sticker_blue);
        }
        setVisibility(textTime == null ? GONE : VISIBLE);
    }

}
