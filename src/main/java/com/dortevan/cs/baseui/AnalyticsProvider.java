/*
 * Sends usage events, warnings and errors to two analytics paths: a Traac tracker backed by one
 * TelneVikProvider, and App Center Analytics. The constructor reads the stored opt-in flag once.
 * startSession attaches platform and product context to the tracker and turns App Center on, and
 * stopSession flushes the tracker, clears it and turns App Center off. Each track method sends to
 * the tracker when one exists, then to App Center only if it reports itself enabled. A single
 * errorHappened flag is shared by all of these.
 */
package com.dortevan.cs.baseui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.analytics.EventProperties;
import com.dortevan.tax.authenticator.AppPreferences;
import com.dortevan.tax.authenticator.StringResources;
import com.dortevan.traac.catalog.android.ContextsAndroid;
import com.dortevan.traac.model.ContextType;
import com.dortevan.traac.model.EventCore;
import com.dortevan.traac.model.EventOriginator;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.Visibility;
import com.dortevan.traac.providers.ManagedAnalyticsProvider;
import com.dortevan.traac.trackers.AnalyticsTracker;
import com.dortevan.traac.trackers.Traac;
import com.dortevan.traac.trackers.TraacImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import telnevik.TelneVikProvider;

/**
 * Used to track and log events.
 */
public class AnalyticsProvider {
    /**
     * Once set, this stays set: nothing here clears it, so log and track calls return early and
     * stopSession skips the flush for the rest of this instance's life.
     */
    private boolean errorHappened = false;
    private Traac tracker = null;
    private List<ManagedAnalyticsProvider> providers;
    /**
     * Read only in the constructor, so a later setEnabledPreference call does not affect an
     * existing instance.
     */
    private boolean enabled = false;
    private Context context;
    public String distinctId = null;

    /**
     * Leaves enabled false, so the log, track and startSession methods return without doing
     * anything.
     */
    public AnalyticsProvider() {
    }

    public AnalyticsProvider(Context context, String appKey) {
        this.context = context;
        providers = new ArrayList<>();
        String analyticsServer = context.getString(StringResources.analytics_server);
        // Any tracker made later in startSession reuses this same list.
        providers.add(new TelneVikProvider(context, analyticsServer, appKey));
        tracker = new TraacImpl(providers);
        enabled = getEnabledPreference(context);
    }

    /**
     * Wraps a value as a private-visibility pair under the given key, for use in event properties
     * and context.
     */
    public static PiiKeyValue pv(String key, String value) {
        return new PiiKeyValue(Visibility.PRIVATE, "", value, key);
    }

    public static PiiKeyValue pv(String key, Double value) {
        return new PiiKeyValue(Visibility.PRIVATE, "", value, key);
    }

    public static PiiKeyValue pv(String key, Boolean value) {
        return new PiiKeyValue(Visibility.PRIVATE, "", value, key);
    }

    private static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }

    private void log(String eventType, String tag, String msg, Throwable ex) {
        if (errorHappened || !enabled) { return; }
        try {
            List<PiiKeyValue> propertyValues = new ArrayList<>();
            if (!isBlank(tag)) {
                propertyValues.add(pv("tag",tag));
            }
            // A message equal to the exception's own message is skipped, so it is not sent twice.
            // For example, msg "timeout" with ex.getMessage() "timeout" yields only the "message"
            // property.
            String exceptionMessage = ex == null ? null : ex.getMessage();
            if (!isBlank(msg) && !TextUtils.equals(msg, exceptionMessage)) {
                propertyValues.add(pv("msg", msg));
            }
            if (ex != null) {
                if (!isBlank(exceptionMessage)) {
                    propertyValues.add(pv("message", exceptionMessage));
                }
                Throwable cause = ex.getCause();
                if (cause != null) {
                    String causeMessage = cause.getMessage();
                    if (!isBlank(causeMessage)) {
                        propertyValues.add(pv("cause", causeMessage));
                    }
                }
                // This has its own catch so a failure here, such as an empty stack trace making
                // index 0 throw, keeps the properties already added. Any of the three entries
                // added before the failure stay in the list.
                try {
                    propertyValues.add(pv("ExceptionType", ex.toString()));
                    propertyValues.add(pv("StackTrace", Log.getStackTraceString(ex)));
                    propertyValues.add(pv("StackTop", ex.getStackTrace()[0].toString()));
                } catch (Exception e) {
                    // Unable to retrieve the class/stack trace info.
                }
            }

            // With a blank tag and msg and a null ex, the list is empty and no event is sent.
            if (propertyValues.size() > 0) {
                trackEventWithProps(eventType, propertyValues);
            }
        } catch (Exception e) {
            // Any failure while building or sending disables all further logging and tracking
            // through errorHappened.
            errorHappened = true;
        }
    }

    public void logError(String tag, String msg, Throwable ex) {
        log("Exception", tag, msg, ex);
    }

    public void logWarning(String tag, String msg, Throwable ex) {
        log("Warning", tag, msg, ex);
    }

    public void startSession() {
        if (!enabled) { return; }
        // Returns before reaching Analytics.setEnabled when disabled, so App Center stays in its
        // prior state.
        try {
            // A session started again after stopSession gets a tracker over the same providers.
            if (tracker == null) {
                tracker = new TraacImpl(providers);
            }
            PackageInfo pInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            com.dortevan.traac.model.Context androidContext = ContextsAndroid.createPlatformContext(
                    context, context.getString(StringResources.app_name),
                    pInfo.versionCode, pInfo.versionName, null);
            
            for (PiiKeyValue metadata : androidContext.getMetadata()) {
                // The match ignores case, and if several entries match, the last one wins. The
                // value is cast to String, so a non-String value throws and lands in the catch
                // below.
                if (metadata.getKey().equalsIgnoreCase("distinct-id")) {
                    this.distinctId = (String)metadata.getValue();
                }
            }
            
            // The platform context goes in first, followed by the single-value contexts added one
            // at a time below.
            tracker.addContext(androidContext);

            trackContext(ContextType.PLATFORM, pv("app-version", pInfo.versionName));
            trackContext(ContextType.PRODUCT, pv("app", context.getString(StringResources.analytics_app_name)));
            trackContext(ContextType.PRODUCT, pv("environment", "PROD"));
            trackContext(ContextType.PRODUCT, pv("language", Locale.getDefault().toString()));
            trackContext(ContextType.PRODUCT, pv("package_name", pInfo.packageName));
            trackContext(ContextType.PRODUCT, pv("totp_difference", Double.valueOf(AppPreferences.get(context).getTotpDifference())));
        } catch (Exception e) {
            errorHappened = true;
        }

        // Outside the try, so App Center is still enabled even if building the context failed.
        Analytics.setEnabled(true);
    }

    public void stopSession() {
        // Flush is skipped after an earlier error. The tracker is cleared so later track calls
        // skip Traac until startSession is called again.
        if (!errorHappened) {
            try {
                // If flush throws, tracker stays set and errorHappened is raised.
                tracker.flush();
                tracker = null;
            } catch (Exception e) {
                errorHappened = true;
            }
        }

        Analytics.setEnabled(false);
    }

    public static boolean getEnabledPreference(Context context) {
        // Defaults to true when the key has never been stored, so usage sharing is on until the
        // user turns it off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_share_usage", true);
    }

    public static void setEnabledPreference(Context context, boolean on) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("pref_share_usage", on)
                .apply();
    }

    public void trackContext(ContextType type, PiiKeyValue value) {
        List<PiiKeyValue> list = new ArrayList<>();
        list.add(value);
        // Uses tracker without a null check, so it depends on startSession or the constructor
        // having set it.
        tracker.addContext(new com.dortevan.traac.model.Context(type, list, null));
    }

    public void trackEvent(String event) {
        if (!enabled || errorHappened) { return; }
        // Reads the field once, so the null check and the track call see the same reference.
        AnalyticsTracker analyticsTracker = tracker;
        if (analyticsTracker != null) {
            analyticsTracker.track(new EventCore(null, event, EventOriginator.USER, null, null, null, null, null));
        }

        // The lambda runs once App Center's enabled state is known, so the App Center send can
        // happen after this method returns.
        Analytics.isEnabled().thenAccept(result -> { if (result) {
            Analytics.trackEvent(event);
        }});
    }

    public void trackEventWithProp(String event, final PiiKeyValue value) {
        if (!enabled || errorHappened) { return; }
        if (tracker != null) {
            List<PiiKeyValue> propertyValues = new ArrayList<>();
            propertyValues.add(value);
            tracker.track(new EventCore(null, event, EventOriginator.USER, null, null, null, null, propertyValues));
        }

        Analytics.isEnabled().thenAccept(result -> { if (result) {
            EventProperties eventProperties = new EventProperties();
            addPiiKeyValueToAppCenter(eventProperties, value);
            Analytics.trackEvent(event, eventProperties);
        }});
    }

    public void trackEventWithProps(String event, final List<PiiKeyValue> propertyValues) {
        if (!enabled || errorHappened) { return; }
        AnalyticsTracker analyticsTracker = tracker;
        if (analyticsTracker != null) {
            analyticsTracker.track(new EventCore(null, event, EventOriginator.USER, null, null, null, null, propertyValues));
        }

        Analytics.isEnabled().thenAccept(result -> { if (result) {
            EventProperties eventProperties = new EventProperties();
            for (PiiKeyValue nextPair: propertyValues)
            {
                addPiiKeyValueToAppCenter(eventProperties, nextPair);
            }
            Analytics.trackEvent(event, eventProperties);
        }});
    }

    /**
     * The checks run in a fixed order, and each matching type is passed to App Center with its own
     * type. Any other type, or null, is sent as its String.valueOf text, so an Integer 5 becomes
     * "5" and null becomes "null".
     */
    private void addPiiKeyValueToAppCenter(EventProperties eventProperties, PiiKeyValue value) {
        Object trackValue = value.getValue();
        if (trackValue instanceof String) {
            eventProperties.set(value.getKey(), (String) trackValue);
        } else if (trackValue instanceof Boolean) {
            eventProperties.set(value.getKey(), ((Boolean) trackValue).booleanValue());
        } else if (trackValue instanceof Date) {
            eventProperties.set(value.getKey(), (Date) trackValue);
        } else if (trackValue instanceof Double) {
            eventProperties.set(value.getKey(), ((Double) trackValue).doubleValue());
        } else if (trackValue instanceof Long) {
            eventProperties.set(value.getKey(), ((Long) trackValue).longValue());
        } else {
            Log.i("AnalyticsProvider",
                    "Couldn't cast Object to App Center friendly value... defaulting to String.valueOf");
            eventProperties.set(value.getKey(), String.valueOf(trackValue));
        }
    }
}
