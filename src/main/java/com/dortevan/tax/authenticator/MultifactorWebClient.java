/*
 * Talks to the MFA REST service through Retrofit. Each call builds a fresh Retrofit for the
 * account's base URL and signs the request with an OTP Authorization header derived from the
 * stored clock difference. It enqueues the call with a GetRequestsCallback subclass that logs
 * responses and turns outcomes into ResultCallback calls. Registration first reads the existing
 * factor to decide whether to track a model change, then posts the device; on failure it resyncs
 * the clock and falls back to a factor GET-merge-PUT. Approval outcomes end in
 * launchOnvioIfNeeded, which reopens a stored calling app or broadcasts to companion packages.
 * tokenHandler must be assigned before registration or a forced update.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import android.util.Log;
import com.dortevan.cs.util.Strings;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Implementation of the web client for the mfa service.
 */

@Keep
public class MultifactorWebClient {
    // region Constants

    private static final String BASE_URL = "https://mfa.onvio.us";
    /**
     * These packages get an approval broadcast only when no calling package name is stored in
     * preferences.
     */
    private static final String CLIENT_CENTER_PACKAGE = "com.dortevan.cs.onvio.clientcenter";
    private static final String DOCUMENTS_PACKAGE = "com.dortevan.cs.onvio.drive";

    /**
     * This is compared against the first three characters of the package's versionName, parsed as
     * a double.
     */
    private static final Double ONVIO_MINIMUM_VERSION = 1.6D;
    private static final String TAG = "MultifactorWebClient";

    // endregion

    // region Classes

    public enum ForceUpdateCallback {
        /**
         * Gone is produced only for a 410 reply to the factor GET in updateFactorDeviceInfo.
         */
        Success, Error, Gone
    }

    public interface ResultCallback {
        /**
         * The code is -1 and the response null for transport failures; several paths also pass a
         * null response for real HTTP replies.
         */
        void run(ForceUpdateCallback forceUpdate, int code, Response response);
    }

    /**
     * Paths are relative, so they resolve under the base URL that url() always ends with "/".
     */
    interface FactorService {
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @GET("api/mfa/v1/factors/me")
        Call<JsonObject> getFactor(@Header("Authorization") String authenticatonHeader);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @GET("api/mfa/v1/factors/me/requests")
        Call<List<Request>> getRequests(@Header("Authorization") String authenticatonHeader);

        @GET("api/mfa/v1/requests/{mfarId}")
        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        Call<Request> getRequest(@Header("Authorization") String authenticatonHeader,
                                 @Path("mfarId") String address);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @PUT("api/mfa/v1/factors/me")
        Call<ResponseBody> putFactor(@Header("Authorization") String authenticatonHeader,
                                     @Body JsonObject factor);

        @Headers({
                "Content-Type: application/json",
                "Accept: application/json"
        })
        @POST("api/mfa/v1/factors/me/register")
        Call<JsonObject> registerFactor(@Header("Authorization") String authenticatonHeader,
                                        @Body RegistrationRequest request);

        /**
         * A HEAD request returns only headers; updateTimeDifference reads the Date header from it.
         */
        @HEAD("api/mfa/v1/time")
        Call<Void> getTime();
    }

    /**
     * Filled by Gson from the JSON of the request endpoints; createdDate stays a raw string.
     */
    class Request {
        public String id;
        public JsonObject notificationDetail;
        public String createdDate;
        public String status;
    }

    // Base callback that logs responses and reports failures to the result callback.
    abstract static class GetRequestsCallback<T> implements Callback<T> {
        /**
         * Null is allowed; failures are then only logged.
         */
        private ResultCallback callback;
        /**
         * Turned off only for the time query.
         */
        private boolean loggingEnabled = true;
        final String name;

        GetRequestsCallback(String name) {
            this.name = name;
        }

        GetRequestsCallback(String name, ResultCallback callback) {
            this.name = name;
            this.callback = callback;
        }

        GetRequestsCallback(String name, ResultCallback callback, boolean loggingEnabled) {
            this.name = name;
            this.callback = callback;
            this.loggingEnabled = loggingEnabled;
        }

        /**
         * Runs when no HTTP response arrived at all. It reports Error with code -1 and a null
         * response, so callers can tell this case apart from real status codes.
         */
        @Override
        public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
            if (loggingEnabled) {
                Log.e(TAG, name + ": HTTP request failed.", t);
            }

            if (callback != null) {
                callback.run(ForceUpdateCallback.Error, -1, null);
            }
        }

        /**
         * Every HTTP reply, error codes included, lands here. The base only logs it, so subclasses
         * call super for logging and handle the result themselves.
         */
        @Override
        public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
            if (loggingEnabled) {
                if (response.isSuccessful())
                    Log.d(TAG, name + ": " + response.code() + " - " + response.body());
                else
                    Log.e(TAG, name + ": Unexpected code " + response.code());

            }
        }
    }

    public enum InstallStatus {
        INSTALLED,
        NOT_INSTALLED,
        INVALID_SIGNATURE,
        INVALID_VERSION
    }

    /**
     * Object that describes the device to be registered.
     */
    public class DeviceInfo {
        /**
         * getDeviceInfo leaves address null, and Gson omits null fields by default, so a merge
         * keeps the server's value; unregisterAccount sets it to "" to overwrite it.
         */
        public String address;
        public String device;
        public String manufacturer;
        public String name;
        public String os;
    }

    class RegistrationRequest {
        public DeviceInfo factor;
        public String mfarId;
    }

    // endregion

    // region Fields

    TokenHandler tokenHandler;
    /**
     * Used for preferences, package lookups, starting activities and broadcasts.
     */
    Context context;
    /**
     * Shared by every Retrofit instance built in retrofit().
     */
    public OkHttpClient client;

    // endregion

    // region Constructors

    /**
     * Creates a new instance of the class.
     *
     * @param context The java context.
     * @param client  The OkHttpClient to be used for the web requests.
     */

    public MultifactorWebClient(Context context, OkHttpClient client) {
        this.context = context;
        this.client = client;
    }

    // endregion

    // region Methods

    /**
     * Creates the object containing device specific information.
     *
     * @return Device specific information.
     */
    private DeviceInfo getDeviceInfo() {
        // The name joins manufacturer and model, for example "Acme X1"; address is left unset.
        DeviceInfo device = new DeviceInfo();
        device.name = getPhoneName();
        device.os = "ANDROID";
        device.manufacturer = Build.MANUFACTURER;
        device.device = Build.MODEL;
        return device;
    }

    private static String getPhoneName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        return manufacturer + " " + model;

    }

    /**
     * Checks whether a package is installed and meets the minimum version. For example, "1.6.2"
     * becomes 1.6, which meets the minimum and gives INSTALLED. "1.5.0" becomes 1.5 and gives
     * INVALID_VERSION, and "10.2" becomes "10.", parsed as 10.0, giving INSTALLED. A missing
     * package, or a versionName shorter than three characters or null, throws into the catch and
     * gives NOT_INSTALLED.
     */
    private InstallStatus isOnvioPackageInstalled(String packageName) {
        PackageManager pm = context.getPackageManager();

        try {
            // Throws if the package is not installed.
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);

            packageInfo = pm.getPackageInfo(packageName, 0);
            double version = tryParseDouble(packageInfo.versionName.substring(0, 3));

            // A prefix that fails to parse comes back as 0 from tryParseDouble.
            if (version == 0d) {
                return InstallStatus.INVALID_VERSION;
            }

            if (version >= ONVIO_MINIMUM_VERSION) {
                return InstallStatus.INSTALLED;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return InstallStatus.NOT_INSTALLED;
        }

        return InstallStatus.INVALID_VERSION;
    }

    /**
     * Keys in src replace same-named keys in dst, and nested objects are replaced whole rather
     * than merged.
     */
    private static void shallowMergeJsonObjects(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            dst.add(e.getKey(), e.getValue());
        }
    }

    /**
     * Any parse failure yields 0, which isOnvioPackageInstalled treats as an invalid version.
     */
    private double tryParseDouble(String number) {
        try {
            return Double.parseDouble(number);
        } catch (Exception ignored) {
            return 0d;
        }
    }

    /**
     * Reads the current factor, overlays the device fields on it and PUTs the result back. The
     * result callback gets Error for 404/401, Gone for 410, and the PUT's outcome after a
     * successful GET. Other failing GET codes are only logged.
     */
    private void updateFactorDeviceInfo(final OtpUri account, final DeviceInfo deviceInfo,
                                        final ResultCallback resultCallback) {
        Retrofit retrofit = retrofit(account);
        final FactorService service = retrofit.create(FactorService.class);
        Call<JsonObject> getFactorCall = service.getFactor(authorization(account));

        getFactorCall.enqueue(new GetRequestsCallback<JsonObject>("updateFactorDeviceInfo-getFactor",
                resultCallback) {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                final int code = response.code();

                if (code == 404 || code == 401) {
                    if (resultCallback != null) {
                        resultCallback.run(ForceUpdateCallback.Error, code, null);
                    }
                } else if (code == 410) {
                    if (resultCallback != null) {
                        resultCallback.run(ForceUpdateCallback.Gone, code, null);
                    }
                } else if (response.isSuccessful()) {
                    JsonObject factor = response.body();
                    Gson gson = new Gson();
                    // Gson skips null fields here, so only the device fields that are set
                    // overwrite the factor's values.
                    JsonObject deviceInfoTree = gson.toJsonTree(deviceInfo)
                            .getAsJsonObject();
                    shallowMergeJsonObjects(factor, deviceInfoTree);
                    Call<ResponseBody> putFactorCall = service.putFactor(authorization(account),
                            factor);
                    putFactorCall.enqueue(new GetRequestsCallback<ResponseBody>("updateFactorDeviceInfo-putFactor",
                            resultCallback) {
                        @Override
                        public void onResponse(@NonNull Call<ResponseBody> call,
                                               @NonNull Response<ResponseBody> response) {
                            super.onResponse(call, response);

                            // The response is always passed as null here; only the status and code
                            // reach the caller.
                            if (resultCallback != null) {
                                resultCallback.run(response.isSuccessful() ? ForceUpdateCallback.Success :
                                                ForceUpdateCallback.Error, response.code(),
                                        null);
                            }

                        }
                    });
                }

                // This skips the base "unexpected code" log for the codes already reported above.
                if (code != 404 && code != 410 && code != 401) {
                    super.onResponse(call, response);
                }
            }
        });
    }

    private interface NameExistsCallback {
        void nameExists(String name, String device);
    }

    /**
     * Reads the factor and hands its name and device to the callback, using "" for each value that
     * is absent. Non-success replies, an empty body and transport failures all yield ("", ""), so
     * the callback runs once per call.
     */
    private void updateNameIfExists(OtpUri account, NameExistsCallback callback) {
        Retrofit retrofit = retrofit(account);
        final FactorService service = retrofit.create(FactorService.class);
        Call<JsonObject> getFactorCall = service.getFactor(authorization(account));
        // onResponse below does not call super, so the lambda only sees transport failures, which
        // arrive with code -1.
        getFactorCall.enqueue(new GetRequestsCallback<JsonObject>("updateNameIfExists-getFactor",
                (resultCode, code, response) -> {
                    if (code == -1) {
                        callback.nameExists("", "");
                    }
                }) {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call,
                                   @NonNull Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    JsonObject respJson = response.body();
                    if (respJson != null) {
                        String name = respJson.get("name").getAsString();
                        String device;
                        if (respJson.get("device") != null) {
                            device = respJson.get("device").getAsString();
                            callback.nameExists(name, device);
                            return;
                        } else {
                            callback.nameExists(name, "");
                            return;
                        }
                    } else {
                        callback.nameExists("", "");
                        return;
                    }
                }
                callback.nameExists("", "");
            }
        });
    }

    public static String url(OtpUri account) {
        String url;
        if (account == null || Strings.isBlank(account.url)) {
            // A setting (system property mfa.base.url) points the client at another server.
            url = System.getProperty("mfa.base.url", BASE_URL);
        } else {
            url = account.url;
        }

        if (!url.endsWith("/")) {
            url += "/";
        }
        return url;
    }

    /**
     * POSTs the validate call for the request; ApproveCallback handles the reply and may resync
     * time and retry once.
     */
    void approveRequest(final RequestInfo requestInfo, OtpUri account,
                        ResultCallback resultCallback) {
        Retrofit retrofit = retrofit(account);
        RequestService service = retrofit.create(RequestService.class);

        ApproveCallback callback = new ApproveCallback(this, "approveRequest",
                resultCallback, account, requestInfo, resultCallback);

        service.validate(
                authorization(account),
                requestInfo.request).enqueue(callback);
    }

    /**
     * Builds "OTP <password>:<account>". The password is generated with the stored clock
     * difference, so a stale difference yields a code the server may reject with a time error.
     */
    String authorization(OtpUri account) {
        return "OTP " + account.generatePassword(
                AppPreferences.get(context)
                        .getTotpDifference())
                + ":" + account.getAccount();
    }

    /**
     * Only clears the stored calling package, so a later launch step falls back to broadcasts.
     */
    void denyRequest() {
        AppPreferences.get(context).setMfaPackageExtra("");
    }

    /**
     * Refreshes the push token and device info, then pushes the device fields onto the server's
     * factor record.
     */
    public void forceUpdateFactorDeviceInfo(OtpUri account, String token,
                                            ResultCallback resultCallback) {
        DeviceInfo deviceInfo = getDeviceInfo();
        tokenHandler.updateToken(token, deviceInfo);
        Analytics.trackFriendlyModel("Device Model Updated", deviceInfo.name);
        updateFactorDeviceInfo(account, deviceInfo, resultCallback);
    }

    /**
     * Retrieves a specific request.
     *
     * @param account   The account being queried.
     * @param requestId The requestId being queried.
     * @param callback  The callback to be executed once data is returned.
     */
    void getRequest(OtpUri account, String requestId, GetRequestsCallback callback) {
        // The caller's callback must handle a Request body, because the raw type is enqueued
        // unchecked.
        Retrofit retrofit = retrofit(account);
        FactorService service = retrofit.create(FactorService.class);
        Call<Request> getCall = service.getRequest(authorization(account),
                requestId);
        getCall.enqueue(callback);
    }

    /**
     * The caller's callback receives a list of Request objects.
     */
    void getRequests(OtpUri account, GetRequestsCallback callback) {
        Retrofit retrofit = retrofit(account);
        FactorService service = retrofit.create(FactorService.class);
        Call<List<Request>> getCall = service.getRequests(authorization(account));
        getCall.enqueue(callback);
    }

    /**
     * Reopens the app whose package name is stored in preferences, passing the result as 1 or -1
     * and `reject` as the pairing flag. With no stored name, it broadcasts the request id to each
     * companion package that is installed at the minimum version. Either way the stored name is
     * cleared at the end.
     */
    void launchOnvioIfNeeded(String requestId, boolean reject, boolean isSuccessful) {
        String packageName = AppPreferences.get(context).getMfaPackageExtra();

        if (!packageName.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);

            if (intent != null) {
                intent.putExtra("authenticator_mfa_extra", isSuccessful ? 1 : -1);
                intent.putExtra("authenticator_mfa_pairing", reject);
                // Only a failed reject reorders an existing task to the front; other cases start
                // with NEW_TASK, which a non-activity context needs to start an activity.
                if (reject && !isSuccessful) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } else {
            // The two packages are checked independently, so both may receive the broadcast.
            if (isOnvioPackageInstalled(DOCUMENTS_PACKAGE) == InstallStatus.INSTALLED) {
                Intent intent = new Intent();
                intent.setAction("com.dortevan.trta.authenticator.intent.action.APPROVE");
                intent.setPackage(DOCUMENTS_PACKAGE);
                intent.putExtra("requestId", requestId);
                context.sendBroadcast(intent);
            }

            if (isOnvioPackageInstalled(CLIENT_CENTER_PACKAGE) == InstallStatus.INSTALLED) {
                Intent intent = new Intent();
                intent.setAction("com.dortevan.trta.authenticator.intent.action.APPROVE");
                intent.setPackage(CLIENT_CENTER_PACKAGE);
                intent.putExtra("requestId", requestId);
                context.sendBroadcast(intent);
            }
        }

        // This runs even when no launch intent was found, so the stored name is used at most once.
        AppPreferences.get(context).setMfaPackageExtra("");
    }

    /**
     * Reads any existing factor first, then posts the registration. A success reports Success with
     * the response. A failure resyncs the clock and then runs updateFactorDeviceInfo, which
     * reports the final outcome.
     */
    void registerAccount(OtpUri account, String token, ResultCallback resultCallback) {
        DeviceInfo deviceInfo = getDeviceInfo();
        tokenHandler.updateToken(token, deviceInfo);

        RegistrationRequest request = new RegistrationRequest();
        request.mfarId = account.getMfar();
        request.factor = deviceInfo;
        final FactorService service = retrofit(account).create(FactorService.class);
        updateNameIfExists(account,
                (existingName, existingDevice) -> {
                    // The model change is tracked when no factor name exists or the stored device
                    // differs from this model, ignoring case.
                    if (existingName.isEmpty() || !existingDevice.equalsIgnoreCase(deviceInfo.device)) {
                        Analytics.trackFriendlyModel("Device Model Updated", deviceInfo.name);
                    }
                    request.factor.name = deviceInfo.name;
                    Call<JsonObject> call = service.registerFactor(
                            authorization(account),
                            request);

                    // The result callback given here receives transport failures of the register
                    // call.
                    call.enqueue(new GetRequestsCallback<JsonObject>("registerAccount", resultCallback) {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call,
                                               @NonNull Response<JsonObject> response) {
                            // This logs directly instead of calling super, so error codes are not
                            // logged as unexpected.
                            Log.d(TAG, name + ": " + response.code() + " - " + response.body());

                            if (response.isSuccessful()) {
                                if (resultCallback != null) {
                                    resultCallback.run(ForceUpdateCallback.Success, response.code(),
                                            response);
                                }
                            } else {
                                // A failed time request is reported to the result callback;
                                // otherwise the outcome arrives through
                                // updateFactorDeviceInfo.
                                updateTimeDifference(() -> {
                                            updateFactorDeviceInfo(account, deviceInfo, resultCallback);
                                        },
                                        resultCallback);
                            }
                        }
                    });
                });
    }

    /**
     * A new Retrofit is built on every call; the Gson converter serializes bodies and parses
     * JsonObject and Request replies.
     */
    Retrofit retrofit(OtpUri account) {
        String url = url(account);

        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * The validate POST sends no body; the request id goes in the path.
     */
    interface RequestService {
        @POST("api/mfa/v1/requests/{requestId}/validate")
        @Headers({
                "Accept: application/json"
        })
        Call<ResponseBody> validate(@Header("Authorization") String authenticatonHeader,
                                    @Path("requestId") String requestId);
    }

    /**
     * Clears the address by sending "" (a null would be omitted) and reports no result.
     */
    void unregisterAccount(OtpUri account) {
        DeviceInfo deviceInfo = getDeviceInfo();
        deviceInfo.address = "";

        updateFactorDeviceInfo(account, deviceInfo, null);
    }

    /**
     * Updates the stored clock difference at most once per minute and then runs `next`. If the
     * last update was 45 s ago, `next` runs at once; at 90 s, or when nothing is recorded yet
     * (-1), the server is queried first. Math.abs also triggers a query if the device clock moved
     * backward by more than a minute.
     */
    void updateTimeDifference(final Runnable next, ResultCallback resultCallback) {
        long lastTime = AppPreferences.get(context).getLastTimeUpdate();
        // Only query the server time if it was not updated within the last minute.
        if (lastTime == -1 || Math.abs(System.currentTimeMillis() - lastTime) > 60 * 1000) {
            Retrofit retrofit = retrofit(null);
            FactorService service = retrofit.create(FactorService.class);
            Call<Void> call = service.getTime();
            // Logging is off for this call. A transport failure reports Error with -1 to
            // resultCallback and never runs `next`.
            GetRequestsCallback<Void> callback = new GetRequestsCallback<Void>("getRequests:getTime",
                    resultCallback, false) {
                @Override
                public void onResponse(@NonNull Call<Void> call,
                                       @NonNull Response<Void> response) {
                    super.onResponse(call, response);
                    String date = response.headers().get("Date");

                    if (date != null) {
                        DateTime server = null;
                        try {
                            // The Date header is parsed as UTC.
                            server = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss zzz")
                                    .withZoneUTC()
                                    .withLocale(Locale.US)
                                    .parseDateTime(date);
                        } catch (IllegalArgumentException e) {
                            Analytics
                                    .with("serverTime", date)
                                    .with("language", Locale.getDefault().toString())
                                    .with("errorMessage", e.getMessage())
                                    .track("Error Parsing DateTime");
                        }

                        if (server != null) {
                            // secondsBetween is positive when the server is ahead. For example, a
                            // device at 12:00:00 and a server at 12:00:42 give 42, stored as 42000
                            // ms.
                            DateTime time = DateTime.now().withZone(DateTimeZone.UTC);
                            Seconds difference = Seconds.secondsBetween(time, server);
                            AppPreferences.get(context).setTotpDifference(difference.getSeconds() * 1000);
                            Analytics.with("clock-difference", Long.valueOf(difference.getSeconds()))
                                    .track("Update Time Difference");
                        }
                    }

                    // This is recorded even when the header was missing or unparsable, so the next
                    // minute skips the query.
                    AppPreferences.get(context).setLastTimeUpdate(System.currentTimeMillis());

                    // `next` runs after any HTTP reply, whether or not the difference changed.
                    if (next != null) {
                        next.run();
                    }
                }
            };
            call.enqueue(callback);
        } else {
            // The time difference was updated recently.
            if (next != null) {
                next.run();
            }
        }
    }
}
