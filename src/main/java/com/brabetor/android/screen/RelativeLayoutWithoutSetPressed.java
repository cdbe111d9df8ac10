/*
 * RelativeLayout whose setPressed does nothing, so it keeps its pressed state and pressed look
 * when a parent passes a press down to its children. The constructors only forward to
 * RelativeLayout.
 */
package com.brabetor.android.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayoutWithoutSetPressed extends RelativeLayout {

    public RelativeLayoutWithoutSetPressed(Context context) {
        super(context);
    }

    public RelativeLayoutWithoutSetPressed(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RelativeLayoutWithoutSetPressed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
    Override to do nothing.
    */
    @Override
    public void setPressed(boolean pressed) {}
}
