/*
 * Shows centered white text on a translucent black full-screen view, picking the betting slip or
 * the favorites tutorial from the intent extra, and finishes on a tap anywhere.
 */
package com.brabetor.android.screen.tutorial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brabetor.android.R;

/**
 * Full-screen tutorial overlay for the origin given in the "tutorial_key" extra. A tap closes it.
 */
public class FavoriteTutorialActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to BETTING_SLIP.
        int origin = getIntent().getIntExtra("tutorial_key", TutorialScreens.BETTING_SLIP);

        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setTextColor(Color.WHITE);
        // This is ARGB black at alpha 0xCC (204 of 255, about 80% opaque), so the screen below
        // stays faintly visible.
        content.setBackgroundColor(0xCC000000);
        // Converts 24 dp to pixels: a density of 2.0 gives 48 px.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setText(origin == TutorialScreens.BETTING_SLIP ? R.string.tutorial_betting_slip_text
                : R.string.tutorial_favorites_text);
        content.setOnClickListener(this);
        setContentView(content);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
