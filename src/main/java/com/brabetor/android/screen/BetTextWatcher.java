/*
 * Keeps an AdvancedBetView's current bet in step with one bet field as the user types. In the IT
 * app version any dot is first removed from the field. Otherwise the text is parsed into a Float
 * and passed to updateCurrentPlacingBet, but only when it is non-empty and differs from the
 * current bet.
 */
package com.brabetor.android.screen;

import android.text.Editable;
import android.text.TextWatcher;

import com.brabetor.android.settings.GlobalSettingsManager;

class BetTextWatcher implements TextWatcher {
    final AdvancedBetView advancedBetView;
    private final AdvancedBetView.BetFieldHolder betFieldHolder;

    BetTextWatcher(AdvancedBetView advancedBetView, AdvancedBetView.BetFieldHolder betFieldHolder) {
        this.advancedBetView = advancedBetView;
        this.betFieldHolder = betFieldHolder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String editTextString = betFieldHolder.betField.getText().toString();
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT && editTextString.contains(".")){
            String betString = editTextString.replace(".", "");
            // Writing the text back fires the field's watchers again. If this watcher is on that
            // field, the second pass finds no dot and parses the text, so 1.000 becomes 1000.
            betFieldHolder.betField.setText(betString);
        }else {
            Float newBet = advancedBetView.createFloatBetFromBettingSlipField(editTextString);
            if (!org.apache.commons.lang.StringUtils.isEmpty(editTextString)) {
                if (!advancedBetView.mCurrentPlacingBet.equals(newBet)) {
                    advancedBetView.updateCurrentPlacingBet(newBet);
                }
            }
        }

    }
}
