/*
 * Posts and withdraws approval notifications for incoming requests. showNotification registers the
 * request in a RequestStore to get a notification ID. It builds three PendingIntents (open
 * ApproveActivity, accept broadcast, dismiss broadcast) and files them in a static map keyed by
 * request.request. It then posts the notification, and also opens ApproveActivity directly if the
 * app is in the foreground and not locked. cancelNotification undoes those steps for one request.
 * The intent map and the request-code counter are static, so they are shared by every Notifier
 * instance.
 */
package com.dortevan.tax.authenticator;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Notifier {
    private final Context context;
    private final NotificationManager notificationManager;
    private final RequestStore pendingRequests;

    /**
     * Maps each request.request value to the List<PendingIntent> created for it, so
     * cancelNotification can cancel them with the notification.
     */
    private static final Map pendingIntentsByRequest = new HashMap<>();

    /**
     * Stays null below API 26, where notification channels do not exist.
     */
    private NotificationChannel notificationChannel;
    /**
     * Set to Integer.MAX_VALUE in the static block, then incremented once per PendingIntent so
     * each gets a distinct request code.
     */
    private static final AtomicInteger requestCodeCounter;

    public Notifier(Context context) {

        this.context = context;
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel ID "default_channel" must match the one passed to NotificationCompat.Builder
        // in showNotification.
        if (Build.VERSION.SDK_INT >= 26) {
            this.notificationChannel = new NotificationChannel("default_channel",
                    context.getString(StringResources.app_name), NotificationManager.IMPORTANCE_HIGH);

            this.notificationChannel.setDescription(context.getString(StringResources.app_name_full));
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(this.notificationChannel);
            }
        }

        // Each Notifier builds its own RequestStore over the given context; it supplies
        // notification IDs on add and returns them on remove.
        this.pendingRequests = new RequestStore(context);
    }

    /**
     * NO_HISTORY keeps ApproveActivity out of the back stack once left. NEW_TASK is required
     * because the intent is also started from a non-activity context in showNotification. The
     * "to_app" action marks a tap on the notification body, not on a button.
     */
    Intent buildApproveIntent(RequestInfo pendingRequest) {
        Intent approveIntent = new Intent(context, ApproveActivity.class);
        pendingRequest.writeToIntent(approveIntent);
        putAction(approveIntent, "to_app");
        approveIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return approveIntent;
    }

    /**
     * Stores the action under the "action" extra, which getAction reads back; this code writes
     * "to_app", "accept" or "dismiss".
     */
    static void putAction(Intent intent, String action) {
        intent.putExtra("action", action);
    }

    static String getAction(Intent intent) {
        return intent.getStringExtra("action");
    }

    /**
     * Cancels every notification this app has posted and drops the stored PendingIntent lists
     * without calling cancel on them. RequestStore entries are left as they are.
     */
    void cancelAll() {
        notificationManager.cancelAll();
        pendingIntentsByRequest.clear();
    }

    public void cancelNotification(RequestInfo request) {
        // The dismiss broadcast is sent first, keyed by request.request, before the stored state
        // is removed.
        ApproveActivity.broadcastDismiss(context, request.request);

        // Remove pending request and retrieve notification ID
        int notificationId = pendingRequests.remove(request);

        notificationManager.cancel(notificationId);

        // Remove and cancel pending intents
        final List<PendingIntent> pendingIntents = (List<PendingIntent>) pendingIntentsByRequest
                .remove(request.request);
        // The list is null for a request that was never shown or was already cancelled, so that
        // case skips the loop.
        if (pendingIntents != null) {
            for (PendingIntent pi : pendingIntents) {
                pi.cancel();
            }
        }
    }

    public void showNotification(RequestInfo request) {
        // The returned ID is the one passed to notify below, which lets cancelNotification later
        // cancel the same notification.
        final int notificationId = pendingRequests.add(request);

        final List<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();

        Intent approveIntent = buildApproveIntent(request);
        final PendingIntent approvePendingIntent;
        // From API 31 a mutability flag must be given explicitly, so FLAG_MUTABLE is used there.
        // Older versions use FLAG_UPDATE_CURRENT. Because each request code is fresh, existing
        // PendingIntents are not reused either way.
        if (Build.VERSION.SDK_INT >= 31) {
            // The first call after class load wraps MAX_VALUE to Integer.MIN_VALUE, so one
            // notification gets MIN_VALUE, MIN_VALUE+1 and MIN_VALUE+2.
            approvePendingIntent = PendingIntent.getActivity(
                    context,
                    requestCodeCounter.incrementAndGet(),
                    approveIntent,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            approvePendingIntent = PendingIntent.getActivity(
                    context,
                    requestCodeCounter.incrementAndGet(),
                    approveIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        pendingIntents.add(approvePendingIntent);

        // Accept is delivered as a broadcast to ActionReceiver, so approving from the notification
        // does not open any screen.
        Intent acceptIntent = new Intent(
                this.context,
                ActionReceiver.class);
        request.writeToIntent(acceptIntent);
        putAction(acceptIntent, "accept");

        final PendingIntent acceptPendingIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            acceptPendingIntent = PendingIntent.getBroadcast(
                    this.context,
                    requestCodeCounter.incrementAndGet(),
                    acceptIntent,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            acceptPendingIntent = PendingIntent.getBroadcast(
                    this.context,
                    requestCodeCounter.incrementAndGet(),
                    acceptIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        pendingIntents.add(acceptPendingIntent);

        // Dismiss goes to the same receiver and is told apart from accept only by the "dismiss"
        // action extra.
        Intent dismissIntent = new Intent(
                this.context,
                ActionReceiver.class);
        request.writeToIntent(dismissIntent);
        putAction(dismissIntent, "dismiss");

        final PendingIntent dismissPendingIntent;
        if (Build.VERSION.SDK_INT >= 31) {
            dismissPendingIntent = PendingIntent.getBroadcast(
                    this.context,
                    requestCodeCounter.incrementAndGet(),
                    dismissIntent,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            dismissPendingIntent = PendingIntent.getBroadcast(
                    this.context,
                    requestCodeCounter.incrementAndGet(),
                    dismissIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        pendingIntents.add(dismissPendingIntent);
        // Keep the pending intents so they can be cancelled together with the notification
        pendingIntentsByRequest.put(request.request, pendingIntents);

        // The notification plays the default sound and vibration, and is removed when the request
        // expires, after 110,000 ms.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "default_channel")
                .setContentTitle(this.context
                        .getString(StringResources.notification_title))
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setContentIntent(approvePendingIntent)
                .setTimeoutAfter(AuthUtilsKt.ONE_MINUTE_AND_FIFTY_SECONDS)
                .addAction(
                        DrawableResources.ic_notify_reject,
                        this.context.getString(StringResources.notification_reject),
                        dismissPendingIntent)
                .addAction(
                        DrawableResources.ic_notify_accept,
                        this.context.getString(StringResources.notification_accept),
                        acceptPendingIntent);

        // A small icon must be set before build(), or the system rejects the notification.
        builder.setSmallIcon(DrawableResources.ic_stat_notify_shield)
                .setColor(ContextCompat.getColor(this.context,
                        ColorResources.notificationIconBackground));

        // The product line is shown only when present; otherwise the notification has just the
        // title.
        if (! TextUtils.isEmpty(request.product)) {
            builder.setContentText(request.product);
        }

        builder.setAllowSystemGeneratedContextualActions(true);

        // An already expired request posts nothing, but it stays registered in the RequestStore
        // and in the intent map.
        if (! AuthUtilsKt.hasRequestExpired(request, this.context)) {

            // If the app is in the foreground (checked by looking at the memory state) and not
            // locked, start the ApproveActivity as well
            if (Notifier.isAppInForeground()
                    && ! ((AuthenticatorApplication) this.context
                    .getApplicationContext()).appLocker.isLocked(this.context)) {

                // In this branch the activity is started and the notification is still posted, at
                // default priority.
                Log.d("Notifier", "App in foreground, starting ApproveActivity.");

                Analytics.track("Notification Handled");
                this.context.startActivity(approveIntent);
            } else {
                Log.d("Notifier", "App in background, not starting ApproveActivity.");
                // High priority lets the notification appear as a heads-up while the app is not
                // visible.
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }
            notificationManager.notify(notificationId, builder.build());
        }
    }

    // Determines if app is in the foreground. Returns true if the importance of the current run
    // is IMPORTANCE_FOREGROUND.
    static boolean isAppInForeground() {
        // getMyMemoryState fills the info for the calling process only. Any failure is logged and
        // treated as background.
        try {
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        } catch (Exception e) {
            Log.e("Notifier", "Failed to check if foreground", e);
            return false;
        }
    }

    static {
        // Starting at MAX_VALUE means request codes run upward from Integer.MIN_VALUE after the
        // first increment.
        requestCodeCounter = new AtomicInteger(Integer.MAX_VALUE);
    }
}
