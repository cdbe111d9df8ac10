package com.brabetor.android.screen.account;

import android.view.View;

class CardButtonClickListener implements View.OnClickListener {
    final AccountActivity activity;
    CardButtonClickListener( AccountActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        // pickDocument and lastButtonOrdinal get the same ordinal, so reordering ButtonType
        // changes both values.
        activity.pickDocument( AccountActivity.ButtonType.BUTTON_CARD.ordinal() );
        activity.lastButtonOrdinal = AccountActivity.ButtonType.BUTTON_CARD.ordinal();
    }
}
