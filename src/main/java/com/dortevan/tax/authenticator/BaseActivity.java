/*
 * Base screen for the app. It builds its dependency component on first use and forces portrait on
 * small displays or Amazon devices. It also attaches a lifecycle observer that runs on every
 * resume. Outside the approval screens, the observer may reopen the latest stored pending request
 * and, while connected, asks the request controller to check for requests every five seconds until
 * pause. The observer reads accountAccessor and multifactorWebClient from this activity. onDestroy
 * detaches the observer.
 */
package com.dortevan.tax.authenticator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dortevan.cs.baseui.Show;
import com.dortevan.tax.authenticator.biometrics.BiometricsPinActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    AccountAccessor accountAccessor;
    private LifecycleObserver activityLifecycleObserver;

    private ActivityComponent component;
    MultifactorWebClient multifactorWebClient;
    /**
     * Called with a null view and a null event on each user interaction, so a listener must not
     * read its arguments.
     */
    public View.OnGenericMotionListener onUserInteraction;
    private Show show;

    /**
     * The Handler is created without a Looper in the constructor, which runs from onCreate, so
     * pollTask runs on that thread.
     */
    class ActivityLifeCycleObserver implements LifecycleObserver {
        private Activity activity;
        private String activityName;
        private Handler handler = new Handler();
        private String packageName;
        // Polls for requests every 5 seconds while polling is enabled.
        private final Runnable pollTask = new Runnable() {
            @Override
            public void run() {
                ((AuthenticatorApplication) ActivityLifeCycleObserver.this.activity.getApplication()).component().requestController().checkPendingRequests();
                if (ActivityLifeCycleObserver.this.polling.get()) {
                    ActivityLifeCycleObserver.this.handler.postDelayed(ActivityLifeCycleObserver.this.pollTask, 5000);
                }
            }
        };
        /**
         * pollTask posts itself again only while this is true. onPause clears it and removes any
         * queued run.
         */
        private final AtomicBoolean polling = new AtomicBoolean(false);

        ActivityLifeCycleObserver(BaseActivity baseActivity) {
            this.activity = baseActivity;
            this.activityName = baseActivity.getClass().getName();
            this.packageName = BaseActivity.this.getApplication().getPackageName();
        }

        /**
         * The lock is checked when the delayed post runs, not when it was scheduled.
         */
        private void startIfUnlocked(Intent intent) {
            if (!((AuthenticatorApplication) BaseActivity.this.getApplication()).appLocker.isLocked(this.activity)) {
                this.activity.startActivity(intent);
            }
        }

        /**
         * The approve intent is built right away, but the screen starts 30 ms later through the
         * content view's message queue.
         */
        private void scheduleStart(View view, RequestInfo pendingRequest) {
            final Intent buildApproveIntent = new Notifier(this.activity).buildApproveIntent(pendingRequest);
            view.postDelayed(() -> startIfUnlocked(buildApproveIntent), 30);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onPause() {
            this.polling.set(false);
            this.handler.removeCallbacks(this.pollTask);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onResume() {
            Activity activity = this.activity;
            // Screens of the approval flow don't reopen a pending request.
            if (!((activity instanceof ApproveActivity) || (activity instanceof BiometricsPinActivity) || (activity instanceof ApproveSuccessActivity) || (activity instanceof AccountAtRiskActivity) || (activity instanceof FailureActivity))) {
                final View contentView = activity.findViewById(android.R.id.content);
                final RequestInfo latest = new RequestStore(this.activity).getLatest();
                // The lookup is skipped when there is no content view, no stored request or no
                // accessor, or when the request has expired. Polling below is still set up in
                // those cases.
                if (!(contentView == null || latest == null || BaseActivity.this.accountAccessor == null || AuthUtilsKt.hasRequestExpired(latest, BaseActivity.this))) {
                    OtpUri account = BaseActivity.this.accountAccessor.findAccountById(latest.account);
                    // For an account not found locally, the approve screen opens without asking
                    // the server. For a known account, the request's status is fetched first.
                    if (account == null) {
                        scheduleStart(contentView, latest);
                    } else {
                        MultifactorWebClient multifactorWebClient = BaseActivity.this.multifactorWebClient;
                        String requestId = latest.request;
                        MultifactorWebClient.GetRequestsCallback<MultifactorWebClient.Request> callback = new MultifactorWebClient.GetRequestsCallback<MultifactorWebClient.Request>("getRequest") {
                            @Override
                            public void onResponse(Call<MultifactorWebClient.Request> call, Response<MultifactorWebClient.Request> response) {
                                final int code = response.code();
                                if (code == 404 || code == 410) {
                                    // The request no longer exists.
                                    return;
                                }
                                // Other codes go to the base callback. The screen reopens only for
                                // a successful response with a body whose status is not
                                // "Succeeded", compared ignoring case.
                                super.onResponse(call, response);
                                if (response.isSuccessful() && response.body() != null && !response.body().status.equalsIgnoreCase("Succeeded")) {
                                    scheduleStart(contentView, latest);
                                }
                            }
                        };
                        multifactorWebClient.getRequest(account, requestId, callback);
                    }
                }
                // The first check runs 5 s after resume. Each resume posts pollTask again, and
                // onPause removes it.
                if (NetworkUtils.isConnected(this.activity)) {
                    this.polling.set(true);
                    this.handler.postDelayed(this.pollTask, 5000);
                }
            }
            // Drops the package prefix. Package "com.dortevan.tax.authenticator" with class
            // "com.dortevan.tax.authenticator.StartActivity" gives ".StartActivity". The
            // field is overwritten, so later resumes leave it as is.
            String name = this.activityName;
            String prefix = this.packageName;
            if (name.startsWith(prefix)) {
                this.activityName = this.activityName.substring(prefix.length());
            }
            // Fires one "Page Viewed" event per resume of any subclass, including the approval
            // screens.
            Analytics.with("page", this.activityName).track("Page Viewed");
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    /**
     * Built once, on the first call, from the application's component and this activity. Later
     * calls return the same instance.
     */
    ActivityComponent component() {
        if (this.component == null) {
            this.component = DaggerActivityComponent.builder().applicationComponent(((AuthenticatorApplication) getApplication()).component()).activityModule(new ActivityModule(this)).build();
        }
        return this.component;
    }

    /**
     * Also created in onCreate, so this lazy path matters only for calls made before onCreate.
     */
    protected Show getShow() {
        if (this.show == null) {
            this.show = new Show(this);
        }
        return this.show;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Portrait is requested before super.onCreate, on small screens or Amazon devices, and
        // only when not already requested.
        if ((shouldLockPortrait(getResources().getDisplayMetrics()) || Build.MANUFACTURER.equals("Amazon")) && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(bundle);
        if (this.show == null) {
            this.show = new Show(this);
        }
        this.activityLifecycleObserver = new ActivityLifeCycleObserver(this);
        // Added after super.onCreate, so the observer gets this activity's resume and pause
        // events.
        getLifecycle().addObserver(this.activityLifecycleObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.activityLifecycleObserver != null) {
            getLifecycle().removeObserver(this.activityLifecycleObserver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MultifactorWebClient webClient = this.multifactorWebClient;
        if (webClient != null) {
            // The server time difference is refreshed on every resume, but only once the client
            // has been set.
            webClient.updateTimeDifference(null, null);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        View.OnGenericMotionListener onGenericMotionListener = this.onUserInteraction;
        if (onGenericMotionListener != null) {
            onGenericMotionListener.onGenericMotion(null, null);
        }
    }

    /**
     * Compares the smaller display side, in pixels, with the dimension resource, and equal counts
     * as small. For example, 720x1280 against 800 gives 720 <= 800, so portrait is locked.
     */
    public boolean shouldLockPortrait(DisplayMetrics displayMetrics) {
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) <= getResources().getDimensionPixelSize(DimenResources.smallest_width_for_portrait);
    }
}
