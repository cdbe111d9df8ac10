/*
 * Builds a legal footer for an expandable list by inflating one of several layouts, chosen by the
 * global app version, and wiring its clickable links. Each clickable element gets a listener
 * object constructed with this footer. The IT variant also shows or hides a last-login line based
 * on authentication state, formatting a timestamp in seconds with a date pattern. The layout is
 * chosen once, in the three-argument constructor, which the other two constructors delegate to.
 */
package com.brabetor.android.screen;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.authentication.AuthenticationManager;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.motwin.android.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpandableListFooterView extends LinearLayout {
	/**
	 * Logging tag for the last-login messages.
	 */
	private final String TAG = ExpandableListFooterView.class.getSimpleName();
	final Context mContext;

	public ExpandableListFooterView(Context context) {
		this(context, null);
	}
	public ExpandableListFooterView(Context context, AttributeSet attribute) {
		this(context, attribute, 0);
	}
	public ExpandableListFooterView(Context context, AttributeSet attribute, int defStyle) {
		super(context, attribute);
		mContext = context;

		// Versions are compared by enum identity. Any version other than FR, IT or BRABETOR falls
		// through to the last branch, which reuses the com layout.
		if (GlobalSettingsManager.AppVersion.FR == GlobalSettingsManager.appVersion) {
			// With attachToRoot true, inflate returns this footer itself, so the lookups below
			// search the whole inflated footer.
			final View view = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_fr, this, true);
			Button prohibits_minors = (Button) view.findViewById(R.id.expandable_list_footer_fr_prohibits_minors_button);
			prohibits_minors.setOnClickListener(new FooterFirstLinkListener(this));

			TextView forbidden_link = (TextView) view.findViewById(R.id.expandable_list_footer_fr_forbidden_link);
			forbidden_link.setMovementMethod(LinkMovementMethod.getInstance()); // Enable click of links

			TextView ministery_link = (TextView) view.findViewById(R.id.expandable_list_footer_fr_ministry_link);
			ministery_link.setMovementMethod(LinkMovementMethod.getInstance()); // Enable click of links

			// The banner is cast to AnimatedImageView, so the FR layout must declare that view
			// type or the cast throws ClassCastException.
			AnimatedImageView blackBanner = (AnimatedImageView) view.findViewById(R.id.expandable_list_footer_fr_black_banner);
			blackBanner.setOnClickListener(new FrBlackBannerClickListener(this));
		} else if (GlobalSettingsManager.AppVersion.IT == GlobalSettingsManager.appVersion) {
			final View view = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_it, this, true);
			Button prohibits_minors = (Button) view.findViewById(R.id.expandable_list_footer_it_legal_button);
			prohibits_minors.setOnClickListener(new FooterLegalLinkListener(this));

			Button aams_link = (Button) view.findViewById(R.id.expandable_list_footer_aams_button);
			aams_link.setOnClickListener(new ItAamsClickListener(this));

			Button gioco_aams_link = (Button) view.findViewById(R.id.expandable_list_footer_gioco_aams_button);
			gioco_aams_link.setOnClickListener(new ItGiocoAamsClickListener(this));

			TextView betslip_info_link = (TextView) view.findViewById(R.id.expandable_list_footer_it_resp_gaming_text);
			betslip_info_link.setOnClickListener(new FooterLegalLinkListener2(this));

			TextView prohibits_minors_text = (TextView) view.findViewById(R.id.expandable_list_footer_it_prohibits_text);
			prohibits_minors_text.setMovementMethod(LinkMovementMethod.getInstance());


			TextView loginTextView = (TextView) view.findViewById(R.id.login_text);

			// Compares enum ordinals, which matches identity comparison of the same enum values. A
			// logged-out state hides the login line.
			if (AuthenticationManager.getInstance().getAuthenticationState().ordinal() ==
					AuthenticationManager.AuthenticationState.AUTHENTICATION_STATE_LOGGED_OUT.ordinal()) {

				loginTextView.setVisibility(View.GONE);
			}
			else if (AuthenticationManager.getInstance().getUserLastLogonDate() != null) {

				// Reached only when the user is not logged out and a last-logon value exists; the
				// null check above guards its unboxing into the long parameter. When that value is
				// null, the line keeps whatever visibility the layout gives it.
				loginTextView.setVisibility(View.VISIBLE);

				Logger.i(TAG, "currentDate long %s", AuthenticationManager.getInstance().getUserLastLogonDate());
				String formattedStringDate = lastLoginTimestamp(AuthenticationManager.getInstance().getUserLastLogonDate());
				loginTextView.setText("Ulimo login : "+formattedStringDate);
			}
		} else if (GlobalSettingsManager.AppVersion.BRABETOR == GlobalSettingsManager.appVersion) {
			// This branch also wires the terms-and-conditions and website links. The fallback
			// branch below attaches listeners only to the three shared buttons.
			final View view = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_com, this, true);
			TextView legal = (TextView) view.findViewById(R.id.expandable_list_footer_com_lga_button);
			legal.setOnClickListener(new FooterSecondaryLinkListener(this));
			TextView prohibits_minors = (TextView) view.findViewById(R.id.expandable_list_footer_com_prohibits_minors_button);
			prohibits_minors.setOnClickListener(new FooterTertiaryLinkListener(this));
			TextView gamecare = (TextView) view.findViewById(R.id.expandable_list_footer_com_gamecare_button);
			gamecare.setOnClickListener(new FooterQuaternaryLinkListener(this));

			((TextView)view.findViewById(R.id.brabetor_terms_and_conditions)).setOnClickListener(new FooterSecondLinkListener(this));

			((TextView)view.findViewById(R.id.brabetor_website_link)).setOnClickListener(new WebsiteLinkClickListener(this));
		} else {
			// This branch casts the com layout's views to Button, so the layout must declare them
			// as Buttons. The BRABETOR branch casts them to TextView, which Button extends, so it
			// accepts either.
			final View view = LayoutInflater.from(context).inflate(R.layout.expandable_list_footer_com, this, true);
			Button legal = (Button) view.findViewById(R.id.expandable_list_footer_com_lga_button);
			legal.setOnClickListener(new FooterSecondaryLinkListener(this));

			Button gamecare = (Button) view.findViewById(R.id.expandable_list_footer_com_gamecare_button);
			gamecare.setOnClickListener(new FooterQuaternaryLinkListener(this));

			Button prohibits_minors = (Button) view.findViewById(R.id.expandable_list_footer_com_prohibits_minors_button);
			prohibits_minors.setOnClickListener(new FooterThirdLinkListener(this));
		}
	}

	/**
	 * Treats the value as seconds: multiplying by 1000 gives the milliseconds Date expects, so 90
	 * becomes 90000. The pattern gives day/month/year and 24-hour time in the device's default
	 * time zone.
	 */
	private String lastLoginTimestamp(long date) {

		long timestamp = date;

		// A new formatter is built on each call, so no formatter state is shared between calls.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		String currentDateandTime = sdf.format(new Date((timestamp*1000)));

		Logger.i(TAG, "currentDate String %s ", currentDateandTime);

		return currentDateandTime ;
	}
}
