/*
 * Fetches the URLs of the informational pages from the server and hands the one matching the
 * chosen page to a listener. A caller sets a MiscWebViewListener, then calls loadMiscPage; the
 * request goes out on the client channel with this object as callback. On success code 1000 the
 * response's URL for the stored Misc value is passed to onDisplayMiscWebView. Failures are only
 * logged, and timeouts and other codes never reach the listener.
 */
package com.brabetor.android.screen.misc.webview;

import android.util.Log;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.Misc;
import com.brabetor.android.model.MiscRequestContent;
import com.brabetor.android.model.MiscResponseContent;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

/**
 * Loader for the misc WebView.</br>
 * 
 */
public class MiscWebViewLoader implements Request.Callback<MiscRequestContent, MiscResponseContent> {

    /** The tag value used to identify this class in the logs. */
    private static final String TAG = MiscWebViewLoader.class.getSimpleName();

    /**
     * Page chosen by the latest loadMiscPage call; it is read only when a reply arrives, so a
     * second call before the first reply changes which URL is picked.
     */
    private Misc mCurrentMisc;

    public void loadMiscPage(final Misc param) {
        mCurrentMisc = param;

        MiscRequestContent miscContent = new MiscRequestContent();
        // Asks for URL-only content; the reply is read solely through its URL getters in
        // extractUrl.
        miscContent.setOnlyURL(true);
        RequestImpl miscRequest = new RequestImpl<>("misc", miscContent);

        // This object is registered as the callback that receives the reply.
        MotwinFacade.getClientChannel().sendRequest(miscRequest, this,
                30000L);
    }

    @Override
    public void requestDidFailWithError(Request<MiscRequestContent, MiscResponseContent> param,
            RequestError error) {
        Logger.i(TAG, "Misc : requestDidFailWithError " + error.toString());

    }

    @Override
    public void requestDidSucceed(Request<MiscRequestContent, MiscResponseContent> param) {
        Logger.i(TAG, "Misc : requestDidSucceed " + param.getCodeResponse());

        // Only code 1000 reaches the listener; any other code is logged above and then ignored.
        switch (param.getCodeResponse()) {
            case 1000:

                MiscResponseContent responseContent = param.getResponseContent();

                String url = extractUrl(responseContent);
                // With no listener set, the URL is still computed and then discarded.
                if (null != mListener) {
                    mListener.onDisplayMiscWebView(url);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void requestDidTimeout(Request<MiscRequestContent, MiscResponseContent> request) {

    }

    public interface MiscWebViewListener {
        void onDisplayMiscWebView(String url);
    };

    private String extractUrl(MiscResponseContent responseContent) {
        String url;
        Logger.i(TAG, "Misc : mCurrentMisc " + mCurrentMisc);
        Logger.i(TAG, "Misc : MiscResponseContent " + responseContent.toString());
        switch (mCurrentMisc) {
            case ABOUT:
                url = responseContent.getAboutBetclicContentURL();
                break;
            case HELP_CENTER:
                url = responseContent.getHelpContentURL();
                break;
            case RESPONSIBLE_GAMING:
                url = responseContent.getResponsibleGamingURL();
                break;
            case PRIVACY_POLICY:
                url = responseContent.getPrivacyPolicyContentURL();
                break;
            // Every Misc value not listed above gets the terms and conditions URL.
            default:
                url = responseContent.getTermsConditionsContentURL();
                break;
        }
        Log.d(TAG, "Url Misc webview : " + url);
        return url;
    }

    public void setListener(MiscWebViewListener listener) {
        mListener = listener;

    }

    private MiscWebViewListener mListener;
}
