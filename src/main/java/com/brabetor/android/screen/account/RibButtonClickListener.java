package com.brabetor.android.screen.account;

import android.view.View;

class RibButtonClickListener implements View.OnClickListener {
    final AccountActivity activity;
    RibButtonClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        // showChoiceDialog and lastButtonOrdinal get the same ordinal, so reordering ButtonType
        // changes both values.
        activity.showChoiceDialog( AccountActivity.ButtonType.BUTTON_RIB.ordinal() );
        activity.lastButtonOrdinal = AccountActivity.ButtonType.BUTTON_RIB.ordinal();
    }
}
