/*
 * Shows the supported locales as a list of flag-and-name rows and applies the one the user taps.
 * onCreate builds one map per I18nSettings, in the order of getSupportedCOMSettingsList, and gives
 * the maps to LocaleListAdapter, with FlagViewBinder setting the image. A tap goes through
 * ActivityItemClickListener to applySettings. applySettings updates the global settings, persists
 * them and sends the configuration over the client channel. It then resets the application if the
 * locale changed and closes the screen.
 */
package com.brabetor.android.screen.i18n;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.brabetor.android.ApplicationManager;
import com.brabetor.android.R;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.brabetor.android.settings.model.I18nSettings;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;

public class I18nConfigurationActivity extends GenericActivity {
	private ListView listView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i18n_configuration_screen);

		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		listView = (ListView) findViewById(R.id.i18n_configuration_screen_list);

		mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The header and footer sit outside the adapter, because the list wraps it, so adapter
		// positions stay aligned with the settings list.
		listView.addHeaderView(layoutInflater.inflate(R.layout.i18n_configuration_screen_list_header, null, false));
		listView.addFooterView(layoutInflater.inflate(R.layout.i18n_configuration_screen_list_footer, null, false));

		listView.setDividerHeight(0);
		listView.setOnItemClickListener(new ActivityItemClickListener(this));
		List<I18nSettings> supportedCOMSettingsList = I18nSettings.getSupportedCOMSettingsList();
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>(supportedCOMSettingsList.size());
		for (I18nSettings i18nSettings : supportedCOMSettingsList) {
			Map<String, Object> dataMap = new HashMap<String, Object>(2);
			dataMap.put("flag", i18nSettings.getFlagDrawable(this));
			// Each locale names itself in its own language and is capitalized, so French yields
			// "français", shown as "Français".
			dataMap.put("text", WordUtils.capitalize(i18nSettings.getLocale().getDisplayName(i18nSettings.getLocale())));
			data.add(dataMap);
		}

		// The from keys map in order onto the to view IDs: the flag goes to the cell image and the
		// name to the cell text.
		SimpleAdapter simpleAdapter = new LocaleListAdapter(this, this, data,
				R.layout.i18n_configuration_screen_cell, new String[] { "flag", "text" 
				}, new int[] { R.id.i18n_configuration_screen_cell_image,
							R.id.i18n_configuration_screen_cell_text });
		simpleAdapter.setViewBinder(new FlagViewBinder(this));
		listView.setAdapter(simpleAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Finishing on stop means the screen is not returned to once it leaves the foreground.
		finish();
		super.onStop();
	}

	final void applySettings(I18nSettings i18nSettings) {
		GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
		// The previous settings must be read before the new ones are applied, or the locale check
		// below would compare the new locale with itself.
		I18nSettings previousI18nSettings = globalSettingsManager.getI18nSettings();
		globalSettingsManager.applyI18nSettings(i18nSettings, this);

		I18nSettings.persist(i18nSettings, this);

		I18nConfiguration.sendI18nConfiguration(i18nSettings.getConfiguration(), getClientChannel());

		// A changed locale requires the application to be reset
		if (previousI18nSettings != null && !previousI18nSettings.getLocale().equals(i18nSettings.getLocale())) {
			ApplicationManager.getInstance().resetApplication(this, null, false);
		}
		finish();
	}
}
