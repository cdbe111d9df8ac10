/*
 * Broadcasts a BettingSlipDeleteIntent through LocalBroadcastManager, reaching only receivers
 * registered with that in-app manager.
 */
package com.brabetor.android.screen.bettingslip.broadcast;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

import com.brabetor.android.application.MotwinFacade;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;

public class DeleteIntentBroadcastUtils
{
    public static void sendDeleteIntent(Context context)
    {
        // A null context falls back to MotwinFacade.getContext(). If that is null too, nothing is
        // sent and only a warning is logged.
        if(context == null){
            context = MotwinFacade.getContext();
        }
        if (context != null) {
            Preconditions.checkNotNull(context, "Context cannot be null");
            BettingSlipDeleteIntent delete = new BettingSlipDeleteIntent();
            LocalBroadcastManager.getInstance(context).sendBroadcast(delete);
        } else {
            Logger.w("DeleteIntentBroadcastUtils", "BettingSlipDeleteIntent delete intent not fired, null Context, this call will be ignored");
        }
    }
}
