/*
 * Holds one pending sign-in request and moves it between JSON, Intents and timestamps. toJson and
 * fromJson use short keys r, a, p, n, date and username. writeToIntent stores that JSON in the
 * REQUEST_INFO extra and puts the request id into the intent data, and fromIntent reverses the
 * process. The date is UTC epoch milliseconds, read against the offset-adjusted clock by
 * elapsedMilliseconds.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import android.util.Log;
import com.dortevan.cs.util.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfo {
    private static final Locale US_LOCALE = Locale.US;

    /**
     * A missing extra or malformed JSON ends in the catch and returns null. Only the malformed
     * case is logged, because an absent extra is not treated as an error.
     */
    static RequestInfo fromIntent(Intent intent) {
        // Parse the request for the RequestInfo
        RequestInfo info = null;
        String requestInfoString = intent.getStringExtra("REQUEST_INFO");
        try {
            info = RequestInfo.fromJson(new JSONObject(requestInfoString));
        } catch (Exception e) {
            if (requestInfoString != null) {
                Log.e("RequestInfo", "Failed to parse JSON", e);
            }
        }
        return info;
    }

    static RequestInfo fromJson(JSONObject json) {
        RequestInfo info = new RequestInfo();
        // optString gives "" for absent keys, and optLong gives 0 for an absent date. Because
        // org.json drops a key when put is given null, a null field becomes "" after a round trip
        // through toJson and fromJson.
        info.request = json.optString("r");
        info.account = json.optString("a");
        info.product = json.optString("p");
        info.name = json.optString("n");
        info.date = json.optLong("date");
        info.username = json.optString("username");
        return info;
    }

    public String request; //sometimes called a request id
    public String account;
    public String product;
    public String name;
    public long date;
    public String username;
    /**
     * Pattern with millisecond precision and a literal Z, formatted in UTC with US digits whatever
     * the device locale.
     */
    public static final SimpleDateFormat UTC_DATE_FORMAT;
    static {
        UTC_DATE_FORMAT = createUtcFormat();
    }
    private static SimpleDateFormat createUtcFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", US_LOCALE);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    public RequestInfo() {
        super();
        // Defaults the date to the current instant. The server-driven path in
        // PendingRequestController replaces it with the request's creation time.
        date = new DateTime(DateTimeZone.UTC).getMillis();
    }

    void writeToIntent(Intent intent) {
        // A blank id or existing data only logs a warning. The extra and the data are still
        // written, and any earlier data is replaced.
        if (Strings.isBlank(request)) {
            Log.w("RequestInfo", "Not expecting blank request");
        }
        if (intent.getData() != null) {
            Log.w("RequestInfo", "Not expecting data on intent");
        }
        intent.putExtra("REQUEST_INFO", toJson().toString());
        // Uri.fromParts puts the request id in the fragment. Intent equality compares data, so
        // intents for different requests do not match each other.
        intent.setData(Uri.fromParts("authenticator", "request", this.request));
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("r", request);
            json.put("a", account);
            json.put("p", product);
            json.put("n", name);
            json.put("date", date);
            json.put("username", username);
        } catch (JSONException e) {
            Log.e("RequestInfo", "Failed to serialize", e);
        }
        return json;
    }

    public long elapsedMilliseconds(Context context) {
        // Positive for past dates. A date 5000 ms ago with a zero offset gives 5000, and a later
        // offset change moves the result by the same amount.
        return AuthUtilsKt.currentTimeAdjusted(context) - date;
    }

    public Date getDate() {
        // Same instant as the date field, so getDate().getTime() equals date.
        return new DateTime(date, DateTimeZone.UTC).toDate();
    }
}
