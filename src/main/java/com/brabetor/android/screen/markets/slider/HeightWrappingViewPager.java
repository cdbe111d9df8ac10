/*
 * A ViewPager that turns off child clipping so pages may draw outside their own bounds; its
 * measuring is the plain ViewPager behaviour.
 */
package com.brabetor.android.screen.markets.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HeightWrappingViewPager extends ViewPager {

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
