package com.brabetor.android.screen;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.text.DecimalFormat;

/**
 * Stake entry of the betting slip: a bet field between a "-" and a "+" button. Every change of the
 * stake made by the user goes to the OnBetChangedListener.
 */
public class AdvancedBetView extends LinearLayout {

    /**
     * Step of the "+" and "-" buttons.
     */
    private static final float STEP = 1f;

    /**
     * Holds the bet field for the text watcher.
     */
    static class BetFieldHolder {
        EditText betField;
    }

    Float mCurrentPlacingBet = Float.valueOf(0f);

    private final BetFieldHolder betFieldHolder = new BetFieldHolder();
    private final Button decreaseButton;
    private final Button increaseButton;
    private OnBetChangedListener listener;

    public AdvancedBetView(Context context) {
        this(context, null);
    }

    public AdvancedBetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        decreaseButton = new Button(context);
        decreaseButton.setText("-");
        decreaseButton.setOnClickListener(new DecreaseResultListener(this));
        addView(decreaseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        betFieldHolder.betField = new EditText(context);
        betFieldHolder.betField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        betFieldHolder.betField.setGravity(Gravity.CENTER);
        betFieldHolder.betField.setSingleLine(true);
        addView(betFieldHolder.betField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        increaseButton = new Button(context);
        increaseButton.setText("+");
        increaseButton.setOnClickListener(new IncreaseResultListener(this));
        addView(increaseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        betFieldHolder.betField.addTextChangedListener(new BetTextWatcher(this, betFieldHolder));
    }

    public void setAdvancedBetViewListener(OnBetChangedListener listener) {
        this.listener = listener;
    }

    public Float getCurrentPlacingBet() {
        return mCurrentPlacingBet;
    }

    /**
     * Sets the stake and its text without telling the listener.
     */
    public void initCurrentPlacingBet(float bet) {
        mCurrentPlacingBet = Float.valueOf(bet);
        betFieldHolder.betField.setText(format(bet));
    }

    /**
     * Sets the stake typed by the user and tells the listener.
     */
    void updateCurrentPlacingBet(Float bet) {
        mCurrentPlacingBet = bet;
        if (listener != null) {
            listener.onBetChanged(this, bet);
        }
    }

    void increaseResult() {
        stepResult(STEP);
    }

    void decreaseResult() {
        stepResult(-STEP);
    }

    private void stepResult(float step) {
        float bet = Math.max(0f, mCurrentPlacingBet.floatValue() + step);
        initCurrentPlacingBet(bet);
        updateCurrentPlacingBet(Float.valueOf(bet));
    }

    /**
     * Reads a stake from the bet field text; either decimal separator is accepted and an empty or
     * unreadable text is a zero stake.
     */
    Float createFloatBetFromBettingSlipField(String text) {
        try {
            return Float.valueOf(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return Float.valueOf(0f);
        }
    }

    public void setEnabledPlaceBet(boolean enabled) {
        betFieldHolder.betField.setEnabled(enabled);
        decreaseButton.setEnabled(enabled);
        increaseButton.setEnabled(enabled);
    }

    public void setFocusablePlaceBet(boolean focusable) {
        betFieldHolder.betField.setFocusable(focusable);
        betFieldHolder.betField.setFocusableInTouchMode(focusable);
    }

    private static String format(float bet) {
        return new DecimalFormat("0.##").format(bet);
    }
}
