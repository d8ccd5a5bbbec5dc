/*
 * Sends the app's analytics events and crash reports through one shared AnalyticsProvider and App
 * Center. EventBuilder collects key/value properties, runs every registered PreparationListener on
 * the provider and then sends the event. The backup helpers build lists of PRIVATE PiiKeyValue
 * entries and pass them straight to the provider, without calling the listeners. initSession
 * replaces the provider that all of these use, so events sent before it go to the
 * default-constructed provider. initCrashReporting sets the crash listener before calling
 * AppCenter.start.
 */
package com.dortevan.tax.authenticator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.AbstractCrashesListener;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;
import com.dortevan.cs.baseui.AnalyticsProvider;
import com.dortevan.traac.model.PiiKeyValue;
import com.dortevan.traac.model.Visibility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class Analytics {
    private static Application currentApplication;
    /**
     * Starts as a default-constructed provider so tracking works before initSession; initSession
     * replaces it.
     */
    static private AnalyticsProvider provider = new AnalyticsProvider();

    /**
     * Fluent collector of event properties; each with call appends in call order and returns the
     * same builder.
     */
    public static class EventBuilder {
        /**
         * Raw list of values returned by AnalyticsProvider.pv, passed as-is to
         * trackEventWithProps.
         */
        ArrayList properties = new ArrayList();

        public EventBuilder with(String key, String value) {
            properties.add(AnalyticsProvider.pv(key, value));
            return this;
        }

        public EventBuilder with(String key, boolean value) {
            properties.add(AnalyticsProvider.pv(key, value));
            return this;
        }

        /**
         * Converts the Long to a Double before storing it, so 1500L is recorded as 1500.0.
         */
        public EventBuilder with(String key, Long value) {
            Double d = null;

            // Unboxing a null Long throws inside the cast; the catch leaves d null, so a null
            // value is still recorded under its key.
            try {
                d = (double) value;
            } catch (Exception ignore) {

            }

            properties.add(AnalyticsProvider.pv(key, d));
            return this;
        }

        /**
         * Listeners run first so they can adjust the provider before this event is sent.
         */
        public void track(String eventName) {
            notifyPreparationListeners(provider);
            provider.trackEventWithProps(eventName, properties);
            // The list is dropped after sending, so each builder is meant for a single track call.
            properties = null;
        }
    }

    /**
     * Static entry points that start a new builder; only String and Long first values have
     * shortcuts.
     */
    public static EventBuilder with(String key, String value) {
        return new EventBuilder().with(key, value);
    }

    public static EventBuilder with(String key, Long value) {
        return new EventBuilder().with(key, value);
    }

    /**
     * Runs listeners in the order they were added; only EventBuilder.track calls this, not the
     * backup helpers.
     */
    private static void notifyPreparationListeners(AnalyticsProvider provider) {
        for (PreparationListener listener : preparationListeners) {
            listener.prepareToTrack(provider);
        }
    }

    public static void track(String eventName) {
        new EventBuilder().track(eventName);
    }

    public interface PreparationListener {
        void prepareToTrack(AnalyticsProvider provider);
    }

    /**
     * Shared by every builder; add and remove act on it directly, so listeners stay registered
     * until removed.
     */
    private static final List<PreparationListener> preparationListeners = new ArrayList<>();

    /**
     * Returns false for a listener that is already present, so no listener is called twice per
     * event.
     */
    static boolean addPreparationListener(PreparationListener listener) {
        return !preparationListeners.contains(listener) && preparationListeners.add(listener);
    }

    public static boolean removePreparationListener(PreparationListener listener) {
        return preparationListeners.remove(listener);
    }

    public static AnalyticsProvider getProvider() {
        return provider;
    }

    /**
     * Stops the current provider's session before building a new one from the analytics_id
     * resource and starting its session, so at most one session is running.
     */
    static void initSession(Application app) {
        Context context = app.getApplicationContext();

        if (provider != null) {
            provider.stopSession();
        }

        provider = new AnalyticsProvider(context, context.getString(R.string.analytics_id));
        provider.startSession();

        currentApplication = app;
    }

    static void stopSession() {
        if (provider != null) {
            provider.stopSession();
        }
    }

    /**
     * Both log helpers delegate to whichever provider is current at call time.
     */
    static void logWarning(String tag, String message, Throwable throwable) {
        provider.logWarning(tag, message, throwable);
    }

    static void logError(String tag, String message, Throwable throwable) {
        provider.logError(tag, message, throwable);
    }

    /**
     * The long is boxed and goes through with(String, Long), so elapsed-ms arrives as a Double.
     */
    static void trackIgnore(String from, long elapsedMilliseconds, String appName) {
        new EventBuilder()
                .with("from", from)
                .with("elapsed-ms", elapsedMilliseconds)
                .with("appName", appName)
                .track("Ignore");
    }

    /**
     * "origin" carries the caller's from value, while "from" is derived from confirm: true gives
     * "notification", false gives "in-app".
     */
    static void trackApprove(String from, String appName, boolean authenticated, boolean confirm, long elapsedMilliseconds) {
        new EventBuilder()
                .with("origin", from)
                .with("appName", appName)
                .with("approvedWithBiometrics", authenticated)
                .with("elapsed-ms", elapsedMilliseconds)
                .with("from", confirm ? "notification" : "in-app")
                .track("Approve");
    }

    /**
     * The body is recorded as the literal text "null" when the response has no body.
     */
    static void trackApproveFailed(Response<ResponseBody> response, boolean isTimeAdjusted) {
        new EventBuilder()
                .with("code", Integer.toString(response.code()))
                .with("message", response.message())
                .with("body", null == response.body() ? "null" : response.body().toString())
                .with("isTimeAdjusted", isTimeAdjusted)
                .track("Approve failed");
    }

    /**
     * Integer.MAX_VALUE means "no count", and a null or empty error is left out. For example,
     * error "timeout" with count 3 gives context, error and count entries, followed by moreProps.
     */
    static void trackBackupEventWithProps(String trackEvent, String error, int backupCount,
                                          List<PiiKeyValue> moreProps) {
        List<PiiKeyValue> props = new ArrayList<>();

        // Every backup event starts with the value "backup" under the key "context".
        props.add(new PiiKeyValue(Visibility.PRIVATE, "", "backup", "context"));

        if (error != null && !error.isEmpty()) {
            props.add(new PiiKeyValue(Visibility.PRIVATE, "", error, "error"));
        }

        if (backupCount != Integer.MAX_VALUE) {
            props.add(new PiiKeyValue(Visibility.PRIVATE, "", String.valueOf(backupCount), "count"));
        }
        // Extra entries go after the built-in ones, and moreProps must not be null.
        props.addAll(moreProps);

        // Sent straight to the provider, so preparation listeners are not run for backup events.
        provider.trackEventWithProps(trackEvent, props);
    }

    /**
     * Same as trackBackupEventWithProps without extra entries, except that the count goes under
     * "backupCount" instead of "count".
     */
    static void trackBackupErrorEvent(String trackEvent, String error, int backupCount) {
        List<PiiKeyValue> props = new ArrayList<>();

        props.add(new PiiKeyValue(Visibility.PRIVATE, "", "backup", "context"));

        if (error != null && !error.isEmpty()) {
            props.add(new PiiKeyValue(Visibility.PRIVATE, "", error, "error"));
        }

        if (backupCount != Integer.MAX_VALUE) {
            props.add(new PiiKeyValue(Visibility.PRIVATE, "", String.valueOf(backupCount), "backupCount"));
        }

        provider.trackEventWithProps(trackEvent, props);
    }

    /**
     * Passes a null error and the MAX_VALUE sentinel, so the event carries only the context and
     * friendlyModel entries.
     */
    static void trackFriendlyModel(String trackEvent, String friendlyModel) {
        List<PiiKeyValue> props = new ArrayList<>();
        props.add(new PiiKeyValue(Visibility.PRIVATE, "", friendlyModel, "friendlyModel"));
        trackBackupEventWithProps(trackEvent, null, Integer.MAX_VALUE, props);
    }

    /**
     * These overloads fill in a null error, the MAX_VALUE count sentinel or an empty extras list
     * for whichever arguments they lack.
     */
    static public void trackBackupEvent(String eventName) {
        trackBackupEventWithProps(eventName, null, Integer.MAX_VALUE, new ArrayList<>());
    }

    static public void trackBackupEvent(String eventName, String error) {
        trackBackupEventWithProps(eventName, error, Integer.MAX_VALUE, new ArrayList<>());
    }

    /**
     * Adds "from" only when it is non-null and non-empty, and sends directly to the provider.
     */
    static public void trackBackupFromEvent(String eventName, String from) {
        List<PiiKeyValue> props = new ArrayList<>();

        props.add(new PiiKeyValue(Visibility.PRIVATE, "", "backup", "context"));

        if (from != null && !from.isEmpty()) {
            props.add(new PiiKeyValue(Visibility.PRIVATE, "", from, "from"));
        }

        provider.trackEventWithProps(eventName, props);
    }

    static public void trackBackupEvent(String eventName, int backupCount) {
        trackBackupEventWithProps(eventName, null, backupCount, new ArrayList<>());
    }

    static public void trackBackupEvent(String eventName, String error, int backupCount) {
        trackBackupEventWithProps(eventName, error, backupCount, new ArrayList<>());
    }

    /**
     * contextRetriever is queried each time a crash report is pending, so the dialog uses whatever
     * activity is current then.
     */
    static public void initCrashReporting(Application application, final AlertDialogContextRetriever contextRetriever) {
        Crashes.setListener(new AbstractCrashesListener() {
            @Override
            public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report) {
                // Every crash report carries the provider's distinctId as a text attachment; a
                // null id is passed through AuthUtilsKt.nonNullString.
                return Collections.singletonList(
                        ErrorAttachmentLog.attachmentWithText(AuthUtilsKt.nonNullString(provider.distinctId),
                                "distinctId.txt"));
            }

            @Override
            public boolean shouldAwaitUserConfirmation() {
                // Without an activity no dialog can be shown.
                Activity context = contextRetriever.getActivityContext();

                if (context != null) {
                    String title = application.getString(R.string.unexpectedly_quit);
                    String message = application.getString(R.string.send_anonymous_report_message);

                    // Each button reports the user's choice to the SDK: send once, skip, or always
                    // send from now on.
                    new AlertDialog.Builder(context)
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(application.getString(R.string.send),
                                    (dialog, which) -> Crashes.notifyUserConfirmation(Crashes.SEND))
                            .setNegativeButton(application.getString(R.string.dont_send),
                                    (dialog, which) -> Crashes.notifyUserConfirmation(Crashes.DONT_SEND))
                            .setNeutralButton(application.getString(R.string.always_send),
                                    (dialog, which) -> Crashes.notifyUserConfirmation(Crashes.ALWAYS_SEND))
                            .show();

                    // true makes the SDK hold the pending reports until notifyUserConfirmation is
                    // called from the dialog.
                    return true;
                }

                // false tells the SDK not to wait for a user choice.
                return false;
            }
        });

        // Starts App Center with the release app id from resources, enabling its analytics and
        // crash modules.
        AppCenter.start(application, application.getString(R.string.app_center_id_release), com.microsoft.appcenter.analytics.Analytics.class, Crashes.class);
    }
}
