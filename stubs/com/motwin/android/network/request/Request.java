// Stand-in for the Motwin client SDK's Request (com.motwin.android.network.request): a named request
// with its content, and once answered its response code and response content.
package com.motwin.android.network.request;

public interface Request<Q, R>
{
    interface Callback<Q, R>
    {
        void requestDidSucceed(Request<Q, R> aRequest);

        void requestDidFailWithError(Request<Q, R> aRequest, RequestError aError);

        void requestDidTimeout(Request<Q, R> aRequest);
    }

    String getName();

    Q getContent();

    R getResponseContent();

    int getCodeResponse();
}
