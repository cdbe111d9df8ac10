package com.brabetor.android.screen.account;

import android.view.View;

class CardButtonClickListener implements View.OnClickListener {
    final AccountActivity activity;
    CardButtonClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        // showChoiceDialog and lastButtonOrdinal get the same ordinal, so reordering ButtonType
        // changes both values.
        activity.showChoiceDialog( AccountActivity.ButtonType.BUTTON_CARD.ordinal() );
        activity.lastButtonOrdinal = AccountActivity.ButtonType.BUTTON_CARD.ordinal();
    }
}
