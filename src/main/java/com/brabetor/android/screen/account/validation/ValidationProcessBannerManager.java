/*
 * Lazily created singleton that asks the server, over the client channel, whether to show the
 * document and activation-code banners and how many days remain. requestValidation sends a
 * "validationBanner" request with a ten-second timeout and keeps its id. The success and failure
 * callbacks clear that id, store the response or reset the values, and then notify the one
 * registered listener. A timeout only clears the id. cancel aborts any pending request and drops
 * the singleton, so the next getInstance starts with default values and no listener.
 */
package com.brabetor.android.screen.account.validation;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.ValidationProcessBannerRequestContent;
import com.brabetor.android.model.ValidationProcessBannerResponseContent;
import com.brabetor.android.settings.GlobalSettingsManager;
import com.brabetor.android.settings.model.I18nConfiguration;
import com.google.common.base.Preconditions;
import com.motwin.android.log.Logger;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

public class ValidationProcessBannerManager implements Request.Callback<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> {

  /**
   * Set to null by cancel so that a new manager is built on the next access.
   */
  public static ValidationProcessBannerManager instance;
  private ValidationStateListener mListener;

  private Integer mRemainingDays;
  /**
   * Both banners stay hidden until a request succeeds. mRemainingDays stays null until then.
   */
  private Boolean mDisplayDocumentBanner = false;
  private Boolean mDisplayActivationCodeBanner = false;
  /**
   * Non-null only while a request is in flight. It is used to cancel that request.
   */
  private Integer requestId;

  /**
   * 10 * 1000 = 10,000 ms, that is ten seconds.
   */
  public static long REQUEST_TIMEOUT_MS = 10 * 1000;

  public static ValidationProcessBannerManager getInstance() {
    if (instance == null) {
      instance = new ValidationProcessBannerManager();
    }
    return instance;
  }

  private ValidationProcessBannerManager() {
  }

  private static void updateI18nConfiguration() {
    // Pushes the current i18n configuration over the client channel before a fresh request.
    I18nConfiguration.sendI18nConfiguration(GlobalSettingsManager.getInstance().getI18nSettings().getConfiguration(), MotwinFacade.getClientChannel());
  }

  public void cancel() {
    if (requestId != null) {
      // The pending request is cancelled before the singleton is discarded. The listener is not
      // carried over to the next instance.
      MotwinFacade.getClientChannel().cancelRequest(requestId);
    }

    instance = null;
  }

  public void requestValidation(Integer userId) {
    // Cancel an old request, otherwise update I18n configuration
    if (requestId == null) {
      // The i18n configuration is sent only when no request is pending. A pending request is
      // cancelled instead, so only the latest request stays active.
      updateI18nConfiguration();
    } else {
      MotwinFacade.getClientChannel().cancelRequest(requestId);
    }

    // Build the request and send it
    ValidationProcessBannerRequestContent content = new ValidationProcessBannerRequestContent();
    content.setUserId(userId);

    RequestImpl<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request = new RequestImpl<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent>("validationBanner", content);
    // The id returned by sendRequest is kept so that cancel or a later requestValidation can abort
    // this request.
    requestId = MotwinFacade.getClientChannel().sendRequest(request, this, REQUEST_TIMEOUT_MS);
  }

  @Override
  public void requestDidSucceed(Request<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request) {
    // Store result
    requestId = null;

    ValidationProcessBannerResponseContent resp = request.getResponseContent();
    // The flags and remaining days are copied from the response as given, then the listener is
    // told.
    this.mDisplayActivationCodeBanner = resp.getDisplayActivationCodeBanner();
    this.mDisplayDocumentBanner = resp.getDisplayDocumentBanner();
    this.mRemainingDays = resp.getRemainingDays();

    if (mListener != null) {
      mListener.onValidationStatusChange();
    }
  }

  @Override
  public void requestDidFailWithError(Request<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request, RequestError error) {
    requestId = null;
    // On failure the banners are hidden and remaining days cleared before notifying, so the
    // listener sees the reset state.
    this.mDisplayActivationCodeBanner = false;
    this.mDisplayDocumentBanner = false;
    this.mRemainingDays = null;

    if (mListener != null) {
      mListener.onValidationStatusChange();
    }

    Logger.i("Banner", "The request did fail for user id %s", new Object[]{request.getContent().getUserId()});
    Logger.i("Banner", "The request did fail for user id %s , %s", new Object[]{request.getContent().getUserId(), error.toString()});
  }

  @Override
  public void requestDidTimeout(Request<ValidationProcessBannerRequestContent, ValidationProcessBannerResponseContent> request) {
    // A timeout only frees the request slot. Cached values stay as they were and the listener is
    // not notified.
    requestId = null;
  }

  //v Getters
  public Integer getRemainingDays() {
    // Null before the first success and after any failure.
    return mRemainingDays;
  }

  public Boolean getDisplayDocumentBanner() {
    return mDisplayDocumentBanner;
  }

  public Boolean getDisplayActivationCodeBanner() {
    return mDisplayActivationCodeBanner;
  }

  //v Listener management
  public void registerListener(final ValidationStateListener listener) {
    // Only one listener is kept, so registering another replaces the previous one.
    Preconditions.checkNotNull(listener, "cannot register a Null ValidationStateListener");
    mListener = listener;
  }

  public void unregisterListener() {
    mListener = null;
  }

  @Override
  public String toString() {
    return "ValidationProcessBannerManager [requestId=" + requestId + ", mRemainingDays=" + mRemainingDays + ", mDisplayDocumentBanner=" + mDisplayDocumentBanner + ", mDisplayActivationCodeBanner=" + mDisplayActivationCodeBanner + "]";
  }

  public interface ValidationStateListener {
    /**
     * Called after a success or a failure, but not after a timeout.
     */
    void onValidationStatusChange();
  }

}
