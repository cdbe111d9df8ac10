/*
 * Shows a blocking message screen over the splash layout, then sends the user to a web page or
 * closes. onCreate picks the layout and logo variant from GlobalSettingsManager and reads the
 * message and URL from the launching intent's extras. onPostResume builds the dialog from those
 * values. The dialog's callbacks come back to this activity: a positive click opens the URL in an
 * external viewer, and cancelling finishes the activity.
 */
package com.brabetor.android.screen.ukbanned;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabetor.android.R;
import com.brabetor.android.screen.ContinuousQueryView;
import com.brabetor.android.screen.ui.AlertDialogFragment;
import com.brabetor.android.screen.ui.DialogFragmentListener;
import com.brabetor.android.screen.ui.ScaleImageView;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;

public class UKRestrictedScreen extends FragmentActivity implements DialogFragmentListener {

    private ImageView logoImageView;
    private ScaleImageView logoScaleImageView;
    private LinearLayout backgroundLayout;
    private ScaleImageView personImageView;
    private ScaleImageView legendLogoView;
    private AlertDialogFragment alertDialog;
    private String banMessage;
    private String banUrl;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Italian layout is a different resource, so the view found under splash_screen_logo
        // is cast to ScaleImageView there and to plain ImageView otherwise; swapping the layout
        // without the cast would fail at runtime.
        if (GlobalSettingsManager.isItalianVersion()) {
            setContentView(R.layout.splash_screen_it);
        } else {
            setContentView(R.layout.splash_screen);
        }
        legendLogoView = (ScaleImageView) findViewById(R.id.splash_screen_logo_legend);
        legendLogoView.setVisibility(GlobalSettingsManager.showsLogoLegend() ? View.VISIBLE : View.GONE);
        personImageView = (ScaleImageView) findViewById(R.id.splashscreen_image_view_person);
        // The person image is shown and given a drawable only in the Italian version; elsewhere it
        // stays GONE.
        personImageView.setVisibility(GlobalSettingsManager.isItalianVersion() ? View.VISIBLE : View.GONE);
        if (GlobalSettingsManager.isItalianVersion()) {
            logoScaleImageView = (ScaleImageView) findViewById(R.id.splash_screen_logo);
            logoScaleImageView.setImageResource(R.drawable.splash_screen_logo_it);
            personImageView.setImageResource(R.drawable.splashcreen_homme_it);
        } else {
            logoImageView = (ImageView) findViewById(R.id.splash_screen_logo);
            logoImageView.setImageDrawable(getResources().getDrawable(R.drawable.splashscreen_logo));
        }
        // Only the secondary brand overrides the splash background; other builds keep the layout's
        // own background.
        if (GlobalSettingsManager.isSecondaryBrand()) {
            backgroundLayout = (LinearLayout) findViewById(R.id.splashscreen_background);
            backgroundLayout.setBackgroundResource(R.drawable.splashscreen_image);
        }
        if (GlobalSettingsManager.showsLogoLegend()) {
            legendLogoView.setImageResource(R.drawable.splashscreen_logo_legend);
        }
        ((ContinuousQueryView) findViewById(R.id.continuousquery)).updateBlock("", true, View.INVISIBLE);
        
        // Must run in onCreate, because onPostResume reads banMessage to build the dialog and
        // onPostResume follows onCreate in the lifecycle.
        loadBanExtras();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPostResume() {
        super.onPostResume();
        
        // A new dialog is created and shown on every post-resume, so returning to this screen
        // shows it again; banMessage is null when the intent carried no message extra.
        alertDialog = AlertDialogFragment.newInstance(null, banMessage, getString(R.string.button_ok), null, null, R.drawable.trash, true, true, false);
        // Registers this activity so the positive-click and cancel callbacks below receive the
        // dialog's events.
        alertDialog.setListener((DialogFragmentListener) this);
        alertDialog.show((FragmentActivity) this);
    }
    
    /**
     * Each key is checked on its own. A missing key, or a null extras bundle, leaves that field
     * null rather than raising an error.
     */
    private void loadBanExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("Ban_UK_MES_KEY")) {
            banMessage = extras.getString("Ban_UK_MES_KEY");
        }

        if (extras != null && extras.containsKey("BanUKMES")) {
            banUrl = extras.getString("BanUKMES");
        }
    }
    
    @Override
    public void onDialogFragmentPositiveClick() {
        // Opens whatever banUrl loadBanExtras stored, with no fallback when that extra was absent.
        openUrl(banUrl);
    }

    @Override
    public void onDialogFragmentNegativeClick() {
    }

    @Override
    public void onDialogFragmentNeutralClick() {
    }
    
    @Override
    public void onDialogFragmentCancelled() {
        // Cancelling the dialog is the path that leaves this screen.
        finish();
    }

    private void openUrl(String url) {
        // checkNotNull throws NullPointerException for a null URL before any Intent is built.
        Preconditions.checkNotNull(url);
        
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }
}
