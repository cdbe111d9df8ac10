package com.brabetor.android.screen.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal statistics bar filled to a percentage in a team colour.
 */
public class ProgressWidget extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public ProgressWidget(Context context) {
        super(context);
        reset();
    }

    public ProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        reset();
    }

    /**
     * Empties the bar and sets it back to grey.
     */
    public void reset() {
        progress = 0;
        paint.setColor(Color.GRAY);
        invalidate();
    }

    public void setColor(int red, int green, int blue) {
        paint.setColor(Color.rgb(red, green, blue));
        invalidate();
    }

    /**
     * @param percent the filled part, 0 to 100
     */
    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
