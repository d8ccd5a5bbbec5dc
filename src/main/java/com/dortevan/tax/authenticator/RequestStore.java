/*
 * Persists pending requests in a private SharedPreferences file as one JSON string under
 * "notificationMap", keyed by request id. Each entry also carries the notificationId assigned to
 * it, and the ids come from a "lastNotificationId" counter. Every read parses the whole map and
 * every write replaces it. A static in-memory set of removed ids, filled by remove and
 * markRemoved, lets callers skip requests already dealt with. That set is never written to
 * preferences.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;
import android.content.SharedPreferences;

import android.util.Log;
import com.dortevan.cs.util.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestStore {

    public static final String TAG = "RequestAccessor";
    private final SharedPreferences prefs;

    /**
     * Static, so it is shared by every RequestStore instance in the process and starts empty each
     * time the process starts.
     */
    private static Set removedRequests = new HashSet();

    public RequestStore(Context context) {
        prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    private JSONObject readNotificationMap() {
        // A missing key reads as an empty map. Unparseable JSON also gives an empty map, so the
        // next save overwrites the bad data.
        String json = prefs.getString("notificationMap", "{}");
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to read JSON", e);
            return new JSONObject();
        }
    }

    /**
     * Reads, adds one and commits, retrying up to 10 times. With no stored counter the first id is
     * 1, and a stored 4 gives 5. After 10 failed commits it still returns the last computed id.
     */
    private int nextNotificationId() {
        boolean success = false;
        int nextId = -1;
        for (int attempts = 0; !success && attempts < 10; attempts++) {
            nextId = prefs.getInt("lastNotificationId", 0);
            nextId += 1;
            success = prefs.edit().putInt("lastNotificationId", nextId).commit();
        }
        if (!success) {
            Log.e(TAG, "Failed to save next notification id.");
        }
        return nextId;
    }

    private void saveNotificationMap(JSONObject map) {
        String json = map.toString();
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // readNotificationMap sees the new map.
        prefs.edit().putString("notificationMap", json).apply();
    }

    void removeAll() {
        // Works on a snapshot from getAll. Each remove also adds the id to the removed set.
        for (RequestInfo info : getAll()) {
            remove(info);
        }
    }

    public int add(RequestInfo request) {
        JSONObject info = request.toJson();

        // See if we already have this request and its notification id
        JSONObject map = readNotificationMap();
        JSONObject existingJson = map.optJSONObject(request.request);
        // An entry without a notificationId reads as -1 and gets a new id like an unseen request.
        // Adding the same request twice returns the same id, and the second add replaces the
        // stored fields.
        int notificationId = (existingJson == null) ? -1 : existingJson.optInt("notificationId", -1);

        // Get a new notification id
        if (existingJson == null || notificationId == -1) {
            notificationId = nextNotificationId();
            Log.d(TAG, "New notification id " + notificationId);
        } else {
            Log.d(TAG, "Reusing notification id " + notificationId);
        }
        try {
            info.put("notificationId", notificationId);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to record notificationId", e);
        }
        try {
            // org.json rejects a null key, so a request with a null id is logged and not stored,
            // although a counter value has already been used up.
            map.put(request.request, info);
        } catch (JSONException e) {
            Log.e(TAG, "Failed to store request", e);
        }

        // Save updates
        saveNotificationMap(map);

        return notificationId;
    }

    RequestInfo findByRequest(String requestString) {
        // Parses and sorts the whole map on every call. Stored ids come back through optString and
        // are never null, so a null argument simply finds nothing.
        for (RequestInfo info : getAll()) {
            if (info.request.equals(requestString)) {
                return info;
            }
        }
        return null;
    }

    /**
     * @return the ids of requests that were removed from the store or are to
     *         be ignored
     */
    Set getRemovedRequests() {
        // Returns the live static set, not a copy. Later markRemoved calls show up in it, and
        // changes a caller makes go straight into it.
        return removedRequests;
    }

    /**
     * @return the last request in sorted order or {@code null} if none were
     *         available
     */
    RequestInfo getLatest() {
        // Sorting is ascending by date, so the last element is the newest. Ties are broken by
        // account, username, product and id.
        List<RequestInfo> all = getAll();
        int last = all.size() - 1;
        if (last >= 0) {
            return all.get(last);
        }
        return null;
    }

    void markRemoved(String requestString) {
        removedRequests.add(requestString);
    }

    /**
     * @return the items in the request store sorted by date, then by account,
     *         username, product and request
     */
    public List<RequestInfo> getAll() {
        List<RequestInfo> requests = new ArrayList<RequestInfo>();
        JSONObject map = readNotificationMap();
        // org.json gives no ordering guarantee for keys, so the list is sorted explicitly below.
        // Entries whose value is not a JSON object are skipped.
        for (Iterator<String> iter = map.keys(); iter.hasNext();) {
            String requestId = iter.next();
            JSONObject info = map.optJSONObject(requestId);
            if (info != null) {
                requests.add(RequestInfo.fromJson(info));
            }
        }

        // Now sort the array
        RequestInfo[] array = requests.toArray(new RequestInfo[0]);
        Arrays.sort(array, new Comparator<RequestInfo>() {
            /**
             * Compare two longs 0 if equal, &lt;0 if lhs goes before rhs, &gt;0 if
             * lhs comes after rhs
             *
             * @param lhs
             * @param rhs
             * @return the comparison as described
             */
            int compareLong(final long lhs, final long rhs) {
                // Returns only the sign and does no subtraction, so extreme long values cannot
                // overflow the int result.
                return (lhs < rhs) ? -1 :
                       (lhs == rhs) ? 0 :
                       1;
            }

            int compareCoalesced(String lhs, String rhs) {
                // Null and "" compare as equal, so a missing field sorts before any non-empty
                // value.
                lhs = Strings.coalesce(lhs, "");
                rhs = Strings.coalesce(rhs, "");
                return lhs.compareTo(rhs);
            }

            @Override
            public int compare(RequestInfo lhs, RequestInfo rhs) {
                int res = compareLong(lhs.getDate().getTime(), rhs.getDate().getTime());

                // Resolve ties by looking at the other properties
                if (res == 0) {
                    res = compareCoalesced(lhs.account, rhs.account);
                }
                if (res == 0) {
                    res = compareCoalesced(lhs.username, rhs.username);
                }
                if (res == 0) {
                    res = compareCoalesced(lhs.product, rhs.product);
                }
                if (res == 0) {
                    res = compareCoalesced(lhs.request, rhs.request);
                }

                return res;
            }
        });

        // Arrays.asList is fixed-size, so callers cannot add to or remove from the returned list.
        return Arrays.asList(array);
    }

    public int remove(RequestInfo requestInfo) {
        String requestId = requestInfo.request;

        // Returns -1 when the id is not stored. The id is marked removed either way, so later
        // polls ignore it.
        int notificationId = -1;
        JSONObject map = readNotificationMap();
        JSONObject info = map.optJSONObject(requestId);
        if (info != null) {
            notificationId = info.optInt("notificationId", -1);
        }

        map.remove(requestId);
        saveNotificationMap(map);
        markRemoved(requestInfo.request);

        return notificationId;
    }
}
