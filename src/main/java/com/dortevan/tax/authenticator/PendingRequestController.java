/*
 * Polls the server for pending sign-in requests for every account and turns new ones into
 * notifications. checkPendingRequests issues one getRequests call per account, and the callback
 * filters the returned list. Only requests with status REQUESTED that are not already in
 * RequestStore, not in its removed set and not in the silent list from preferences become a
 * RequestInfo. Each one is either shown through Notifier or counted as expired, and the totals go
 * to Analytics. The dependency fields must be set by PendingRequestControllerMembersInjector
 * before any call, because the constructor stores only the Context.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;

import com.google.gson.JsonObject;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import retrofit2.Call;
import retrofit2.Response;

class PendingRequestController {

    /**
     * These package-private fields stay null until the members injector sets them.
     */
    AccountAccessor accountAccessor;
    MultifactorWebClient webClient;
    RequestStore requestStore;
    Notifier notifier;
    /**
     * Starts false and only ever changes to true. No code in this class reads it except
     * maybeShowFallback.
     */
    private AtomicBoolean fallbackShown = new AtomicBoolean(false);
    private Context context;

    PendingRequestController(Context contextArg) {
        context = contextArg;
    }

    private List loadAccounts() {
        return accountAccessor.getAccounts();
    }

    private static long nowMillis() {
        return new Date().getTime();
    }

    private void fetchPendingRequests(final OtpUri account) {
        // Taken before the call, so the elapsed-ms value sent to Analytics covers the whole round
        // trip up to callback processing.
        final long startMillis = nowMillis();
        webClient.getRequests(account,
                new MultifactorWebClient.GetRequestsCallback<List<MultifactorWebClient.Request>>("getRequests") {
                    // Returns null unless the key holds a JSON string. For {"p":5}, the "p" lookup
                    // yields null because a number primitive fails isString.
                    String getStringValue(JsonObject json, String name) {
                        String value = null;
                        if (json != null) {
                            if (json.get(name) != null) {
                                if (json.get(name).isJsonPrimitive()) {
                                    if (json.getAsJsonPrimitive(name).isString()) {
                                        value = json.get(name).getAsString();
                                    }
                                }
                            }
                        }
                        return value;
                    }

                    @Override public void onResponse(Call<List<MultifactorWebClient.Request>> call, Response<List<MultifactorWebClient.Request>> response) {
                        // 404 and 410 responses skip the default handling
                        int responseCode = response.code();
                        if (responseCode != 404 && responseCode != 410) {
                            super.onResponse(call, response);
                        }

                        // The filtering below runs for any status that has a body, including 404
                        // and 410 after they skip the default handling. The else branch covers
                        // every response whose body is null.
                        if (response.isSuccessful() && response.body() != null) {
                            long found = 0;
                            long expired = 0;
                            long total = 0;

                            // Check if we should ignore any silent requests
                            List<String> silentRequests = new ArrayList<>(AppPreferences.get(webClient.context).getSilentRequests());

                            // Iterate over the requests
                            for (MultifactorWebClient.Request mfaRequest : response.body()) {
                                // The total counts every element, including null entries and
                                // non-REQUESTED ones, so it can exceed found plus expired.
                                total++;
                                // The literal comes first in the equals call, so a null status is
                                // treated as not requested and does not throw.
                                if (mfaRequest != null && "REQUESTED".equals(mfaRequest.status)) {
                                    // Check if this is a duplicate or we need to ignore
                                    if (requestStore.findByRequest(mfaRequest.id) != null
                                            || requestStore.getRemovedRequests().contains(mfaRequest.id)
                                            || silentRequests.contains(mfaRequest.id)) {

                                        // This is a duplicate, should we remove from the silent requests?
                                        if (silentRequests.contains(mfaRequest.id)) {
                                            Log.d("RequestController", "Ignoring silent request with id: " + mfaRequest.id);

                                            // Adding the id to the in-memory removed set keeps
                                            // later polls ignoring it even after its silent-list
                                            // entry is deleted just below.
                                            requestStore.markRemoved(mfaRequest.id);

                                            // Remove from the preferences
                                            AppPreferences.get(webClient.context).removeSilentRequestId(mfaRequest.id);
                                        }
                                    } else {
                                        RequestInfo requestInfo = new RequestInfo();
                                        // Replaces the default creation time set by the
                                        // RequestInfo constructor with the server's createdDate,
                                        // read as UTC.
                                        requestInfo.date = new DateTime(mfaRequest.createdDate, DateTimeZone.UTC).getMillis();
                                        requestInfo.request = mfaRequest.id;
                                        requestInfo.account = account.getAccount();
                                        requestInfo.username = account.getLabel();

                                        JsonObject detail = mfaRequest.notificationDetail;
                                        // Product and name come from keys "p" and "n" of the
                                        // nested "data" object. When that object is absent or not
                                        // an object, both stay null.
                                        if (detail != null && detail.get("data") != null && detail.get("data").isJsonObject()) {
                                            JsonObject data = detail.get("data").getAsJsonObject();
                                            requestInfo.product = getStringValue(data, "p");
                                            requestInfo.name = getStringValue(data, "n");
                                        }

                                        // A request created 120 s ago has elapsed 120000 > 110000
                                        // ms, so it is counted as expired and gets no
                                        // notification.
                                        if (!AuthUtilsKt.hasRequestExpired(requestInfo, PendingRequestController.this.context)) {
                                            notifier.showNotification(requestInfo);
                                            found++;
                                        } else {
                                            expired++;
                                        }
                                    }
                                }
                            }

                            // Only an empty list leads to the fallback check. A non-empty list
                            // whose entries are all filtered out does not.
                            if (response.body().isEmpty()) {
                                maybeShowFallback();
                            }

                            Analytics.with("total-count", total)
                                    .with("expired-count", expired)
                                    .with("found-count", found)
                                    .with("elapsed-ms", nowMillis() - startMillis)
                                    .track("Pending Requests Found");
                        } else if (response.body() == null) {
                            maybeShowFallback();
                        }

                    }
                });
    }

    private void maybeShowFallback() {
        // Acts only when the what's-new screen has not been shown and the app is in the
        // foreground. Even then it only sets the flag.
        if (!AppPreferences.get(context).getHasShownWhatsNew()
                && Notifier.isAppInForeground()) {
            boolean alreadyShown = fallbackShown.get();
            if (!alreadyShown) {
                fallbackShown.set(true);
            }
        }
    }

    void checkPendingRequests() {
        List<OtpUri> accounts = loadAccounts();
        // One getRequests call per account. Results are handled in each callback, not collected
        // here.
        for (OtpUri account : accounts) {
            fetchPendingRequests(account);
        }
        // The accounts are loaded a second time here. An empty list leads to the fallback check,
        // since the loop above made no calls.
        List accountList = loadAccounts();
        if (accountList.isEmpty()) {
            maybeShowFallback();
        }
    }
}
