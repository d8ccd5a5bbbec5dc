/*
 * Handles the server's reply to an approve (validate) request. When the reply carries one of the
 * two time-related validation codes, it asks the client to resync the clock difference, and
 * RetryApproveTask then resends the approval once. Any other code is reported to the result
 * callback, tracked, and passed to the client's launch step. RetryApproveTask and
 * RetryApproveCallback read this object's fields.
 */
package com.dortevan.tax.authenticator;

import androidx.annotation.NonNull;

import com.dortevan.tax.authenticator.MultifactorWebClient.ForceUpdateCallback;
import com.dortevan.tax.authenticator.MultifactorWebClient.GetRequestsCallback;
import com.dortevan.tax.authenticator.MultifactorWebClient.ResultCallback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Approval callback that resends the approval after updating the clock difference.
 */

class ApproveCallback extends GetRequestsCallback<ResponseBody> {
    final MultifactorWebClient client;
    final OtpUri account;
    final RequestInfo requestInfo;
    final ResultCallback resultCallback;

    /**
     * The base class gets `callback` and reports transport failures to it; `resultCallback` gets
     * the HTTP outcomes. approveRequest passes the same instance for both.
     */
    ApproveCallback(
            MultifactorWebClient client,
            String name,
            ResultCallback callback,
            OtpUri account,
            RequestInfo requestInfo,
            ResultCallback resultCallback) {
        super(name, callback);
        this.client = client;
        this.account = account;
        this.requestInfo = requestInfo;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call,
                           @NonNull Response<ResponseBody> response) {
        super.onResponse(call, response);
        final int code = response.code();

        // For these codes nothing is reported here; the retry's callback reports the final
        // outcome. A null result callback is passed to the resync, so a failed time query reports
        // nothing.
        if (code == HttpValidationStatus.VALIDATION_INCORRECT_TIME || code == HttpValidationStatus.VALIDATION_ERROR) {
            // Update the time difference and resend the approve request.
            client.updateTimeDifference(new RetryApproveTask(this),
                    null);
            // The false flag marks a first-attempt failure; the retry path tracks its failures
            // with true.
            Analytics.trackApproveFailed(response, false);
        } else {
            if (resultCallback != null) {
                resultCallback.run(response.isSuccessful() ? ForceUpdateCallback.Success : ForceUpdateCallback.Error, code, response);
            }
            if (response.isSuccessful()) {
                Analytics.track("Approve succeeded");
            } else {
                Analytics.trackApproveFailed(response, false);
            }
            // The launch step runs for success and failure alike, with reject always false here.
            client.launchOnvioIfNeeded(requestInfo.request, false, response.isSuccessful());
        }
    }
}
