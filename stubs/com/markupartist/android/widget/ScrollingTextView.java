/*
 * Stand-in for com.markupartist.android.widget.ScrollingTextView (part of a customised action bar
 * library that no package registry serves): the action bar's title, a one-line TextView whose
 * text scrolls (marquee) when it is too long.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollingTextView extends TextView {

    public ScrollingTextView(Context context) {
        super(context);
        init();
    }

    public ScrollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * A marquee only runs on a focused view: the title always counts as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
