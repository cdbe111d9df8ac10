package com.brabetor.android.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Slider of the system bets: from simple bets (0) to one combined bet (selection count minus one).
 * Each position is reported to the IntPairListener with the zero-based last position.
 */
public class GenericSliderView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar seekBar;
    private IntPairListener listener;

    public GenericSliderView(Context context) {
        this(context, null);
    }

    public GenericSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSliderViewListener(IntPairListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the slider up for the given number of selections and reports its position.
     */
    public void setUpSliderSystemView(int selectionCount) {
        int max = Math.max(0, selectionCount - 1);
        seekBar.setMax(max);
        if (seekBar.getProgress() > max) {
            seekBar.setProgress(max);
        }
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onValuesChanged(seekBar.getProgress(), seekBar.getMax());
        }
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser) {
            notifyListener();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
