package com.brabetor.android.application;

import android.os.Bundle;

import com.brabetor.android.R;
import com.motwin.android.network.clientchannel.ClientChannel;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Use this class to create your Activity in order to use the SlidingMenu
 */
public class DefaultActivity extends SlidingFragmentActivity implements SlidingMenu.OnCloseListener,
        SlidingMenu.OnOpenListener
{

    private SlidingMenu     slidingMenu;
    /**
     * Retained across configuration changes; true means this instance replaces one that stopped
     * for a configuration change and skipped its disconnect.
     */
    private Boolean         wasChangingConfig;
    /** True while this instance holds a connect that has not been matched by disconnect. */
    private boolean         connected;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MotwinFacade.init(this.getApplicationContext());
        setupSlidingMenu();

        if (this.getLastCustomNonConfigurationInstance() != null)
        {
            wasChangingConfig = (Boolean) this.getLastCustomNonConfigurationInstance();
        }

    }

    private void setupSlidingMenu()
    {
        // configure the SlidingMenu
        slidingMenu = this.getSlidingMenu();
        slidingMenu.setTouchModeAbove(1);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.defaultshadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setOnOpenListener(this);
        slidingMenu.setOnCloseListener(this);
        setBehindContentView(R.layout.sliding_menu_content);
    }

    @Override
    public void onClose()
    {
    }

    @Override
    public void onOpen()
    {
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Called again because releaseIfUnused may have reset the facade since onCreate; init does
        // nothing while already initialized.
        MotwinFacade.init(this.getApplicationContext());
        // Skipped after a recreation so the previous instance's connect is reused and connectCount
        // stays matched with disconnects.
        if (wasChangingConfig == null || wasChangingConfig != true)
            MotwinFacade.connect();
        connected = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Nonzero means the activity is being recreated, so the connection is kept for the next
        // instance.
        if (this.getChangingConfigurations() == 0)
        {
            MotwinFacade.disconnect();
            connected = false;
            // Lets a later onStart of this same instance connect again.
            wasChangingConfig = false;
        }
    }

    public ClientChannel getClientChannel()
    {
        return MotwinFacade.getClientChannel();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (this.isFinishing())
        {
            // Only a finishing activity may drop the facade, and only when every connect has been
            // matched by disconnect.
            MotwinFacade.releaseIfUnused();
        }
    }

    public void enableSlidingMenu(boolean aEnabled)
    {
        if (aEnabled)
        {
            slidingMenu.setSlidingEnabled(true);
        }
        else
        {
            slidingMenu.setSlidingEnabled(false);
        }
    }

    /**
     * Returns true if the activity is changing configurations (new activity instance will be
     * recreated) while still holding its connection
     * 
     * @see android.app.Activity#getChangingConfigurations()
     * @see android.app.Activity#onRetainNonConfigurationInstance()
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance()
    {
        if (this.getChangingConfigurations() == 0 || !connected)
        {
            return Boolean.valueOf(false);
        }
        else
        {
            return Boolean.valueOf(true);
        }
    }
}
