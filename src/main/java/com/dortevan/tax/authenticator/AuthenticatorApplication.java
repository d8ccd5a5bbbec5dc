package com.dortevan.tax.authenticator;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.dortevan.tax.authenticator.biometrics.Biometrics;
import com.dortevan.tax.authenticator.biometrics.BiometricsPinActivity;
import com.microsoft.appcenter.AppCenter;

import io.github.inflationx.viewpump.ViewPump;

/**
 * The application: builds the component graph, starts ViewPump and analytics, and owns the app
 * lock. With the lock on, an approval or a code for another app needs the PIN or biometrics once
 * the last unlock is older than LOCK_TIMEOUT_MS.
 */
public class AuthenticatorApplication extends Application implements AlertDialogContextRetriever {
    static final String PREF_APP_LOCK = "app_lock";
    static final long LOCK_TIMEOUT_MS = 60 * 1000L;

    public final int NOTIFICATION_RESULT_CODE = 1001;
    /**
     * Explains why notifications are needed; shown when the user refuses them.
     */
    public AlertDialog alertDialog;
    public final AppLocker appLocker = new AppLocker();

    private ApplicationComponent component;
    private Activity resumedActivity;
    private long lastUnlocked;
    private boolean biometricsShowing;

    private final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof StartActivity) {
                askForNotifications(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Whether the lock asks for the PIN or biometrics now.
     */
    public class AppLocker {
        public boolean isLocked(Context context) {
            return isSecured(context) && System.currentTimeMillis() - lastUnlocked > LOCK_TIMEOUT_MS;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        component = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        component.inject(this);
        ViewPump.init(ViewPump.builder().build());
        AppCenter.setLogUrl(getString(R.string.app_center_log_url));
        Analytics.addPreparationListener(AnalyticsTracker2.INSTANCE);
        Analytics.initCrashReporting(this, this);
        Analytics.initSession(this);
        registerLifecycleCallbacks();
    }

    public ApplicationComponent component() {
        return component;
    }

    @Override
    public Activity getActivityContext() {
        return resumedActivity;
    }

    /**
     * Registers the activity callbacks once; calling it again changes nothing.
     */
    public void registerLifecycleCallbacks() {
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Whether the user turned the lock on in Settings.
     */
    public boolean isLocked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_APP_LOCK, false);
    }

    /**
     * The lock is on and the device has a PIN, pattern or password to unlock it with.
     */
    public boolean isSecured(Context context) {
        return isLocked(context) && Biometrics.hasKeyguard(context);
    }

    public void setLock(Context context, boolean locked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_APP_LOCK, locked).apply();
    }

    /**
     * Continues with the intent once the user is known: at once while the last unlock is recent,
     * else after BiometricsPinActivity, which gets the intent as its StartIntent. The intent is
     * marked as coming from this check, so an approval continues without another tap.
     */
    public void checkTimer(Context context, Intent intent) {
        intent.putExtra("from", true);
        if (appLocker.isLocked(context)) {
            if (!biometricsShowing) {
                biometricsShowing = true;
                Intent pinIntent = new Intent(context, BiometricsPinActivity.class);
                pinIntent.putExtra(BiometricsPinActivity.START_INTENT, intent);
                pinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(pinIntent);
            }
            return;
        }
        intent.putExtra(BiometricsPinActivity.IS_AUTHENTICATED, true);
        if (intent.getStringArrayListExtra(AutoAuthBroadcastReceiver.FACTOR_ID) != null) {
            intent.setAction(AutoAuthBroadcastReceiver.INTENT_FILTER_AUTHENTICATOR);
            context.sendBroadcast(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void biometricsFinished(Context context) {
        biometricsShowing = false;
    }

    /**
     * Starts the lock timer from now.
     */
    public void updateTimer(Context context) {
        lastUnlocked = System.currentTimeMillis();
    }

    /**
     * Lets the timer run out at once, for the debug screen.
     */
    public void debugInvalidateTimer(Context context) {
        lastUnlocked = 0;
    }

    private void askForNotifications(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            alertDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.notification_permission_title)
                    .setMessage(R.string.notification_permission_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_RESULT_CODE);
        }
    }
}
