/*
 * Receives stake validation results; SelectionManager implements both methods but acts only on
 * onStakeValidated.
 */
package com.brabetor.android.screen.bettingslip;

import com.brabetor.android.model.ValidateStakeResponseContent;

public interface StakeValidationListener {

	void onStakeValidationReceived(ValidateStakeResponseContent message);

	void onStakeValidated(int stakeId, ValidateStakeResponseContent validateResponse, boolean partialAccept, boolean fullAccept);

}
