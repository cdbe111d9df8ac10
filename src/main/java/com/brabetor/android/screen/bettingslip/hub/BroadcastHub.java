package com.brabetor.android.screen.bettingslip.hub;

import com.brabetor.android.application.MotwinFacade;
import com.brabetor.android.model.ValidateStakeRequestContent;
import com.brabetor.android.model.ValidateStakeResponseContent;
import com.brabetor.android.screen.bettingslip.StakeValidationListener;
import com.motwin.android.log.Logger;
import com.motwin.android.network.clientchannel.Message;
import com.motwin.android.network.clientchannel.MessageListener;
import com.motwin.android.network.request.Request;
import com.motwin.android.network.request.RequestError;
import com.motwin.android.network.request.RequestImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stake validation channel of the betting slip. Between start and stop it sends the slip's
 * selections for validation and hands the answers, and the validation messages the server pushes,
 * to its listener.
 */
public class BroadcastHub implements Request.Callback<ValidateStakeRequestContent, ValidateStakeResponseContent>,
        MessageListener<ValidateStakeResponseContent> {

    private static final String LOG_TAG = BroadcastHub.class.getSimpleName();

    /** Request name, also the type of the pushed validation messages. */
    static final String VALIDATE_STAKE = "validateStake";

    private static final long VALIDATE_STAKE_TIMEOUT = 30000L;

    private StakeValidationListener listener;

    public void start(StakeValidationListener aListener) {
        listener = aListener;
        MotwinFacade.getClientChannel().registerMessageProcessor(VALIDATE_STAKE, this);
    }

    public void stop() {
        MotwinFacade.getClientChannel().unregisterMessageProcessor(VALIDATE_STAKE, this);
        listener = null;
    }

    /**
     * Asks the server to validate the given selection ids. The answer is matched to the number of
     * selections sent.
     */
    public void validateSelections(List<Number> aChoiceIds) {
        final ValidateStakeRequestContent content = new ValidateStakeRequestContent();
        content.setChoiceIdList(new ArrayList<Number>(aChoiceIds));
        Logger.i(LOG_TAG, "validateSelections %s", content);
        MotwinFacade.getClientChannel().sendRequest(
                new RequestImpl<ValidateStakeRequestContent, ValidateStakeResponseContent>(VALIDATE_STAKE, content),
                this, VALIDATE_STAKE_TIMEOUT);
    }

    /**
     * Code 1000 carries the validation: a message means the stake is only partly accepted, and
     * incompatible choices are reported with the full answer. Other codes are ignored.
     */
    @Override
    public void requestDidSucceed(Request<ValidateStakeRequestContent, ValidateStakeResponseContent> aRequest) {
        final ValidateStakeResponseContent response = aRequest.getResponseContent();
        Logger.i(LOG_TAG, "validateStake answer %s : %s", aRequest.getCodeResponse(), response);
        if (aRequest.getCodeResponse() != 1000 || response == null || listener == null) {
            return;
        }
        final boolean partialAccept = response.getMessage() != null && response.getMessage().length() > 0;
        final boolean fullAccept = response.getIncompatibleChoices() != null && !response.getIncompatibleChoices().isEmpty();
        listener.onStakeValidated(aRequest.getContent().getChoiceIdList().size(), response, partialAccept, fullAccept);
    }

    @Override
    public void requestDidFailWithError(Request<ValidateStakeRequestContent, ValidateStakeResponseContent> aRequest,
            RequestError anError) {
        Logger.w(LOG_TAG, "validateStake failed %s", anError);
    }

    @Override
    public void requestDidTimeout(Request<ValidateStakeRequestContent, ValidateStakeResponseContent> aRequest) {
        Logger.w(LOG_TAG, "validateStake timeout");
    }

    @Override
    public void messageReceived(Message<ValidateStakeResponseContent> aMessage) {
        if (listener != null) {
            listener.onStakeValidationReceived(aMessage.getContent());
        }
    }
}
