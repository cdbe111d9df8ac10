package com.brabetor.android.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.settings.GlobalSettingsManager;

/**
 * Block view with a progress bar and a text line. It inflates its own content, so it can be used
 * from XML or created in code.
 */
public class ContinuousQueryView extends FrameLayout {

	public ContinuousQueryView(Context context, AttributeSet attrs,	int defStyle) {
		super(context, attrs, defStyle);

		// Get the application context
		Context applicationContext = context.getApplicationContext();

		// Add this view
		inflate(applicationContext, R.layout.continuousquery_block, this);
		// Every instance gets the same id, R.id.continuousquery. Two of them in one hierarchy
		// cannot be told apart by id.
		setId(R.id.continuousquery);

		// A background set through attrs or defStyle is kept. Only when none is set does the theme
		// choose light blue, or grey under the grey theme.
		if(getBackground()==null && !GlobalSettingsManager.isGreyTheme()) {
			setBackgroundColor(getResources().getColor(R.color.background_light_blue));
		} else if(GlobalSettingsManager.isGreyTheme() && getBackground()==null) {
			setBackgroundColor(getResources().getColor(R.color.background_grey));
		}
	}

	public ContinuousQueryView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ContinuousQueryView(Context context) {
		this(context, null);
	}

	/**
	 * visibility is applied to the inner layout, not to this frame, so the frame and its
	 * background keep their own visibility. It takes View.VISIBLE, INVISIBLE or GONE.
	 */
	public void updateBlock(String text, boolean progress, int visibility) {

		// Set the progress display
		((ProgressBar)this.findViewById(R.id.continuousquery_block_progressbar)).setVisibility(progress ? View.VISIBLE: View.GONE);

		// Set the text
		((TextView)this.findViewById(R.id.continuousquery_block_text)).setText(text);

		// Set the visibility of the view
		((LinearLayout)this.findViewById(R.id.continuousquery_block_layout)).setVisibility(visibility);
	}

	/**
	 * Update colors.
	 * @param textColor the text color.
	 * @param backgroundColor the background color.
	 */
	public void setColors(int textColor, int backgroundColor) {

		// Change the color of the message
		((TextView)this.findViewById(R.id.continuousquery_block_text)).setTextColor(textColor);

		// Update the background color
		setBackgroundColor(backgroundColor);
	}
}
