package com.dortevan.tax.authenticator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Retries the approve request once more in the event that the request initially failed with the code
 * of 401 or 400.
 */
class RetryApproveTask implements java.lang.Runnable {
    final ApproveCallback approveCallback;

    RetryApproveTask(ApproveCallback approveCallback) {
        this.approveCallback = approveCallback;
    }

    @Override
    public void run() {
        // The authorization header is rebuilt here so the refreshed clock difference is used.
        Retrofit retrofit = approveCallback.client.retrofit(approveCallback.account);
        MultifactorWebClient.RequestService requestService =
                retrofit.create(MultifactorWebClient.RequestService.class);

        Call<ResponseBody> approveCall = requestService.validate(
                approveCallback.client.authorization(approveCallback.account),
                approveCallback.requestInfo.request);

        // This callback has no failure callback, so a transport failure on the retry is only
        // logged.
        approveCall.enqueue(new RetryApproveCallback(this, "approveRequest"));
    }
}
