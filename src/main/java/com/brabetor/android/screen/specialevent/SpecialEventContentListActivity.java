/*
 * Builds the special event hub screen: an action bar titled with the event short name, an optional
 * event image and a table of menu entries chosen from GlobalSettingsManager. addMenuItems adds
 * each MenuEntry with a fixed id and installs TableClickListener on the table; the listener
 * switches on that id to open the calendar, ranking, content page or special bet screen. onCreate
 * commits the table once, after all entries are added.
 */
package com.brabetor.android.screen.specialevent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.dina.ui.widget.UITableView;

import com.brabetor.android.R;
import com.brabetor.android.util.image.BitmapTransformer;
import com.brabetor.android.util.image.ImageLoader;
import com.brabetor.android.screen.GenericActivity;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.google.common.base.Preconditions;
import com.markupartist.android.widget.ActionBar;
import com.motwin.android.log.Logger;

import java.lang.ref.WeakReference;

public class SpecialEventContentListActivity extends GenericActivity {
	
	private UITableView tableView;
	private LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_event_content_list);
		mActionBar = (ActionBar) findViewById(R.id.actionbar);
		mAccountAction = new AccountAction(getUserBalance(), this);
		mActionBar.addAction(mAccountAction);
        String title = GlobalSettingsManager.getInstance().getSpecialEventShortName();
        mActionBar.setTitle(title);
        
        layout = (LinearLayout) findViewById(R.id.special_event_list_layout);
        
        if(GlobalSettingsManager.getInstance().getHighlightedEventPageImageLink() != null) {
        	Logger.i("SpecialEventContentListActivity", "SpecialEventContentListActivity specialEvent Id: %s, highlightedEventHighlightedEventPageImageLink():%s", 
        			GlobalSettingsManager.getInstance().getSpecialEventId(), GlobalSettingsManager.getInstance().getHighlightedEventPageImageLink());
        }
        Integer specialEventId = GlobalSettingsManager.getInstance().getSpecialEventId();
        String specialEventLink = GlobalSettingsManager.getInstance().getHighlightedEventPageImageLink();
        ImageView listImage = (ImageView)findViewById(R.id.special_event_list_image);
        // The image is fetched only when both the event id and the image link are configured;
        // getBitmap right after loadImage may return null, and then no transformed bitmap is set
        // here.
        if (specialEventId != null && specialEventLink != null){
        	ImageLoader specialEventImageLoader = new ImageLoader(layout);
     	   	specialEventImageLoader.loadImage(specialEventLink, R.id.special_event_list_image);
     	   	Bitmap bmp = specialEventImageLoader.getBitmap(specialEventLink);
    		 if (bmp!= null){
         	   Bitmap bitmap = BitmapTransformer.transform(bmp, 16);
         	   listImage.setImageBitmap(bitmap);
    		 }
        }
        
        
        tableView = (UITableView) findViewById(R.id.advandced_special_event_list);
        
        // Fades the image from full to half opacity; setFillAfter keeps it at half opacity after
        // the animation ends instead of restoring it.
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.5f);
		alpha.setFillAfter(true);
		listImage.startAnimation(alpha);
        
        addMenuItems();
        
        // Comes after addMenuItems so every entry added there is part of the committed table.
        tableView.commit();
		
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
	
	private void displaySpecialBetScreen(){
		GlobalSettingsManager globalSettingsManager = GlobalSettingsManager.getInstance();
        // Opens the competition phase live screen for the configured special event, titled with
        // its short name.
        displayCompetitionPhaseLiveScreen(globalSettingsManager.getSpecialEventId(), -1, globalSettingsManager.getSpecialEventShortName());
	}

	
	private void addMenuItems(){
		// The listener holds the table only through a weak reference, so it does not keep the
		// table view alive by itself.
		TableClickListener listener = new TableClickListener(tableView);
		tableView.setClickListener(listener);
		// Ids 0 to 3 are the cases TableClickListener switches on; the calendar entry is always
		// added, the others only when ranking is available, a content URL is set or a special bet
		// exists. Table positions therefore shift with the settings, which is why the switch reads
		// the id and not the index.
		MenuEntry menuEntry = new MenuEntry(getResources().getString(R.string.global_menu_item_calendar_title), 0);
		tableView.addBasicItem(menuEntry);
   
        if (GlobalSettingsManager.getInstance().isRankingAvailable()){
        	menuEntry = new MenuEntry(getResources().getString(R.string.menu_item_special_event_ranking), 1);
        	tableView.addBasicItem(menuEntry);
        }
       
        // Labelled with the content period name, the same title SpecialEventContentActivity shows
        // in its action bar.
        if (GlobalSettingsManager.getInstance().getSpecialContentUrl() != null){
        	String contentPeriodName = GlobalSettingsManager.getInstance().getContentPeriodName();
        	menuEntry = new MenuEntry(contentPeriodName, 2);
        	tableView.addBasicItem(menuEntry); 
        }
        
        if (GlobalSettingsManager.getInstance().getSpecialEventBet() != null){
        	menuEntry = new MenuEntry(getResources().getString(R.string.menu_item_special_event_special_bet), 3);
        	tableView.addBasicItem(menuEntry);
        }
	}
	
	/**
	 * Pairs a title, passed to the superclass constructor, with the id the click listener switches
	 * on.
	 */
	public static class MenuEntry extends br.com.dina.ui.a.a {
		private int menuItemId;

		public MenuEntry(String title, int menuItemId) {
			super(title);
			this.menuItemId = menuItemId;
		}

		public int getMenuItemId() {
			return menuItemId;
		}
	}
	
	private class TableClickListener implements UITableView.a {

		private final WeakReference<UITableView> tableViewRef;

		public TableClickListener(UITableView table) {
			Preconditions.checkNotNull(table, "Table View cannot be null");

			this.tableViewRef = new WeakReference<UITableView>(table);

		}

		@Override
		public void a(int index) {
			// Does nothing once the table has been collected; otherwise the item at index is cast
			// to MenuEntry, which holds because addMenuItems adds nothing else to the table.
			if (tableViewRef.get() != null) {
				MenuEntry selectedItem = (MenuEntry) tableViewRef.get().getItemForIndex(index);

				switch (selectedItem.getMenuItemId()) {
				case 0:
					displayCalanderScreen(true);
					break;
				case 1:
					displaySpecialEventRankingScreen();
					break;
				case 2:
					dislaySpecialEventContent();
					break;
				case 3:
					displaySpecialBetScreen();
					break;
				// Ids outside 0 to 3 are ignored.
				default:
					break;
				}
			}

		}
	}

}
