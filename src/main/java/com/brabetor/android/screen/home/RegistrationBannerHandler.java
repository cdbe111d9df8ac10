/*
 * Sets up the registration banner. setupBanner colours two string resources, joins them into the
 * banner text and registers this handler on the banner button. A click on that button reads the
 * registration URL from the global settings and opens it in the in-app web view activity. If no
 * URL is set, it shows a short toast instead. The Context given to the constructor is used for
 * resources, the intent and the toast.
 */
package com.brabetor.android.screen.home;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brabetor.android.R;
import com.brabetor.android.screen.webview.InteractiveWebViewActivity;
import com.brabetor.android.settings.GlobalSettingsManager;

/**
 * Handles registration banner navigation.
 * 
 */
public class RegistrationBannerHandler implements View.OnClickListener {

	private final Context context;

	public RegistrationBannerHandler(View parentContainer, Context context) {
		this.context = context;
	}

	/**
	 * view must contain both the banner text id and the banner button id. Each colour span covers
	 * its whole string.
	 */
	public void setupBanner(View view) {
		final TextView textView = (TextView) view.findViewById(R.id.home_screen_registration_banner_text);
		String lowerPartOfText = context.getResources().getString(R.string.not_yet_registred_string);
		String upperPartOfString = context.getResources().getString(R.string.risk_free_bets);
		// Apply orange color to free risk text
		SpannableString upperPartSpan = new SpannableString(upperPartOfString);
		upperPartSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_orange)), 0, upperPartSpan.length(), 0);
		// Apply white color to not yet registered
		SpannableString lowerPartSpan = new SpannableString(lowerPartOfText);
		lowerPartSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.solid_white)), 0, lowerPartSpan.length(), 0);

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// The white not-yet-registered text comes first and the orange text follows it directly,
		// with no separator added.
		ssb.append(lowerPartSpan);

		ssb.append(upperPartSpan);
		textView.setText(ssb);

		Button b = (Button) view.findViewById(R.id.home_screen_registration_banner_button);
		b.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only the banner button opens the URL. Clicks from other ids are ignored.
		case R.id.home_screen_registration_banner_button:
			openRegistrationUrl();
			break;
		default:
			break;
		}
	}

	private void openRegistrationUrl() {
		String url = GlobalSettingsManager.getInstance().getRegistrationUrl();
		if (url != null) {

			Intent intent = new Intent(context, InteractiveWebViewActivity.class);
			// The web view receives an empty title and the URL under the "url" key.
			intent.putExtra("title", "");
			intent.putExtra("url", url);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} else {
			Toast.makeText(context, "No URL", Toast.LENGTH_SHORT).show();
		}
	}

}
