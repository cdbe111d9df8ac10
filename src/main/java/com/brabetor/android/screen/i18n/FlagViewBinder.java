/*
 * Binds a row's flag image from the Drawable stored in the row data, and leaves every other view
 * to the adapter's default binding.
 */
package com.brabetor.android.screen.i18n;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.brabetor.android.R;

class FlagViewBinder implements SimpleAdapter.ViewBinder {
    final I18nConfigurationActivity activity;
    FlagViewBinder(I18nConfigurationActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		// Returning false makes SimpleAdapter bind the view itself, as it does for the locale name
		// text.
		boolean result = false;
		if (view.getId() == R.id.i18n_configuration_screen_cell_image) {
			ImageView imageView = (ImageView) view;
			imageView.setImageDrawable((Drawable) data);
			result = true;
		}
		return result;
	}
}
