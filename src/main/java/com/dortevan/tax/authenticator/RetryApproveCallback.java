/*
 * Handles the reply to the single resent approve request. A success tracks analytics and runs the
 * launch step with success, without calling the result callback. Any other code reports Error to
 * the original result callback, runs the launch step with failure, and tracks the failure with the
 * retry flag set.
 */
package com.dortevan.tax.authenticator;

import androidx.annotation.NonNull;

import com.dortevan.tax.authenticator.MultifactorWebClient.ForceUpdateCallback;
import com.dortevan.tax.authenticator.MultifactorWebClient.GetRequestsCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

class RetryApproveCallback extends GetRequestsCallback<ResponseBody> {
    final RetryApproveTask retryTask;

    /**
     * No result callback goes to the base class, so a transport failure on the retry is only
     * logged.
     */
    RetryApproveCallback(RetryApproveTask retryTask, String name) {
        super(name);
        this.retryTask = retryTask;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call,
                           @NonNull Response<ResponseBody> response) {
        super.onResponse(call, response);

        final int code = response.code();

        // Received the 204 response when retried successfully.
        if (code == HttpValidationStatus.VALIDATION_SUCCESS) {
            Analytics.track("Approve succeeded");
            retryTask.approveCallback.client.launchOnvioIfNeeded(
                    retryTask.approveCallback.requestInfo.request, false, true);
        } else {
            // The result callback is optional, as on the first attempt.
            if (retryTask.approveCallback.resultCallback != null) {
                retryTask.approveCallback.resultCallback.run(ForceUpdateCallback.Error,
                        code, response);
            }
            retryTask.approveCallback.client.launchOnvioIfNeeded(
                    retryTask.approveCallback.requestInfo.request, false, false);
            Analytics.trackApproveFailed(response, true);
        }
    }
}
