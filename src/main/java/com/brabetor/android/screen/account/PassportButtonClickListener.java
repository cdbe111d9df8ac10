package com.brabetor.android.screen.account;

import android.view.View;

class PassportButtonClickListener implements View.OnClickListener {
    final AccountActivity activity;
    PassportButtonClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        // The BUTTON_PASSEPORT ordinal goes to both showChoiceDialog and lastButtonOrdinal, so
        // ButtonType's order matters.
        activity.showChoiceDialog( AccountActivity.ButtonType.BUTTON_PASSEPORT.ordinal() );
        activity.lastButtonOrdinal = AccountActivity.ButtonType.BUTTON_PASSEPORT.ordinal();
    }
}
