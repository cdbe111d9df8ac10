/*
 * Shows the misc menu as a table of five rows built from title strings and drawables, and routes
 * taps to the matching information screens. The click handler maps row indices 0 to 4 to
 * responsible gaming, help center, terms and conditions, about and privacy policy, in the order
 * buildMenu adds the rows. Outside the production environment it also prints the version name, the
 * facade's second parameter and the server URL below the menu.
 */
package com.brabetor.android.screen.misc;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import br.com.dina.ui.a.a;
import br.com.dina.ui.widget.UITableView;

import com.brabetor.android.R;
import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.markupartist.android.widget.ActionBar;

public class MiscListActivity extends GenericActivity {

    private UITableView menuTable;

    private TextView versionText;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.misc_list_screen);

        mActionBar = (ActionBar) findViewById(R.id.actionbar);
        menuTable = (UITableView) findViewById(R.id.advandced_misc_list);
        versionText = (TextView) findViewById(R.id.text_info_misc);

        // set user balance
        mAccountAction = new GenericActivity.AccountAction(getUserBalance(), this);
        mActionBar.addAction(mAccountAction);

        buildMenu();
        // buildMenu runs first, so the table is committed with all five rows in place.
        menuTable.commit();

        if (GlobalSettingsManager.environment != GlobalSettingsManager.AppEnvironment.PRODUCTION) {
            String version = "";
            // If the lookup fails, the version stays empty and the text starts with a bare "V".
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {}

            String second = MotwinFacade.getSecondParam();
            String url = MotwinFacade.getServerUrl();

            // For example, a version name X gives "VX - " followed by the second parameter, " - "
            // and the server URL.
            versionText.setText("V" + version + " - " + second + " - " + url);
        }
    }

    private void buildMenu() {

        ItemClickListener listener = new ItemClickListener();
        
        menuTable.setClickListener(listener);

        // The row order here fixes the indices the click listener switches on, so inserting or
        // reordering rows means updating that switch too.
        a item_1 = new a(getResources().getString(R.string.global_menu_item_responsible_gaming_title));
        item_1.a(R.drawable.icon_misc_responsible);
        menuTable.addBasicItem(item_1);

        a item_2 = new a(getResources().getString(R.string.global_menu_item_help_center_title));
        item_2.a(R.drawable.icon_misc_help);
        menuTable.addBasicItem(item_2);

        a item_3 = new a(getResources().getString(R.string.global_menu_item_terms_and_conditions_title));
        item_3.a(R.drawable.icon_misc_conditions);
        menuTable.addBasicItem(item_3);
        
        a item_4 = new a(getResources().getString(R.string.global_menu_item_about_title));
        item_4.a(R.drawable.icon_misc_about);
        menuTable.addBasicItem(item_4);
         
        a item_6 = new a(getResources().getString(R.string.global_menu_item_privacy_policy_title));
        item_6.a(R.drawable.icon_misc_privacy);
        menuTable.addBasicItem(item_6);
    }

    private class ItemClickListener implements UITableView.a {

        @Override
        public void a(int index) {
            // Indices follow buildMenu's insertion order, 0 to 4; any other index is ignored.
            switch (index) {
            case 0:
                displayResponsibleGamingScreen();
                break;
            case 1:
                displayHelpCenterScreen();
                break;
            case 2:
                displayTermsAndConditionsScreen();
                break;
            case 3:
                displayAboutScreen();
                break;
            case 4:
                displayPrivacyPolicyScreen();
                break;
            default:
                break;
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The banner is shown on every start, not only on creation, when the app version setting
        // is IT.
        if (GlobalSettingsManager.appVersion == GlobalSettingsManager.AppVersion.IT) {
            mActionBar.showItTopBanner();
        }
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
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
