/*
 * Styles each locale row after SimpleAdapter has bound it. Rows alternate between even and odd
 * backgrounds, and the row whose locale matches the global settings gets white text and a
 * highlight background. getItem returns the I18nSettings at the same position, which the click
 * listener relies on.
 */
package com.brabetor.android.screen.i18n;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brabetor.android.R;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nSettings;

import java.util.List;
import java.util.Map;

class LocaleListAdapter extends SimpleAdapter {
  final I18nConfigurationActivity activity;

  LocaleListAdapter(I18nConfigurationActivity activity, Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
    super(context, data, resource, from, to);
    this.activity = activity;
  }

  @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    int solid = R.color.brabetor_text_color;
		View result = super.getView(position, convertView, parent);

		GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
		I18nSettings globalI18nSettings = globalSettingsManager.getI18nSettings();
		// Positions here match the data maps because the activity built them from the same list in
		// the same order.
		I18nSettings itemI18nSettings = (I18nSettings) I18nSettings.getSupportedCOMSettingsList().get(position);

		TextView textView = (TextView) result.findViewById(R.id.i18n_configuration_screen_cell_text);
		final int fontId;
		final int backgroundDrawableId;
        // Unselected text is brabetor_text_color in the light theme and solid_black otherwise.
        if (GlobalSettingsManager.isLightTheme()) {
            fontId = R.color.brabetor_text_color;
        } else {
            fontId = R.color.solid_black;
        }

		// Position 0 gets the even background, position 1 the odd one, and so on.
		if (position % 2 == 0) {
			backgroundDrawableId = R.drawable.expandable_list_child_even_background;
		}
		else {
			backgroundDrawableId = R.drawable.expandable_list_child_odd_background;
		}

		// The currently selected locale is highlighted
		if (itemI18nSettings.getLocale().equals(globalI18nSettings.getLocale())) {
            // In the light theme the highlight background stays brabetor_text_color; otherwise it
            // is banner_transparent_overlay.
            if (!GlobalSettingsManager.isLightTheme()) solid = R.color.banner_transparent_overlay;
            textView.setTextColor(activity.getResources().getColor(R.color.solid_white));
            result.setBackgroundResource(solid);
		}
		else {
			textView.setTextColor(activity.getResources().getColor(fontId));
			result.setBackgroundResource(backgroundDrawableId);
		}

		return result;
	}

	@Override
	public Object getItem(int position) {
		return I18nSettings.getSupportedCOMSettingsList().get(position);
	}
}
