/*
 * Screen for one pending sign-in request: it shows the product, user name, request time and the
 * account's current one-time code, and lets the user approve or ignore the request. onCreate
 * checks that the request in the intent is the latest stored one and wires the buttons. onStart
 * registers the dismiss receiver, resolves the account, and starts two timers: one refreshes the
 * code display and the other expires the request and polls the server. accept goes through an
 * authentication step when the app is secured and then calls reallyAccept, which reports the
 * result and opens the success or failure screen. onStop unregisters the receiver and cancels both
 * timers.
 */
package com.dortevan.tax.authenticator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.dortevan.cs.baseui.LoadingButton;
import com.dortevan.tax.authenticator.biometrics.BiometricsPinActivity;

import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import com.dortevan.android.core.logger.Logger;
import retrofit2.Call;
import retrofit2.Response;

public class ApproveActivity extends BaseActivity {
    private static final String TAG = "ApproveActivity";

    /**
     * Bundle key that carries the request countdown across recreation so the timer resumes rather
     * than restarting.
     */
    private final String REQUEST_TIME_REMAINING = "requestTimeRemaining";
    private boolean fromNotification = false;
    private static final String ACTION_DISMISS = "com.dortevan.tax.authenticator.dismiss_action";
    private static final String ALL_REQUESTS = "ALL_REQUESTS";
    /**
     * Two minutes by default; each onTick overwrites it with the time left.
     */
    private long requestTimerRemaining = 120000;
    /**
     * Counts request-timer ticks; the server is polled on even counts, about every two seconds.
     */
    private int secondsElapsed = 0;
    private CountDownTimer codeTimer;
    private CountDownTimer requestTimer;
    private com.dortevan.cs.baseui.LoadingButton loadingButton;

    RequestInfo mRequestInfo;
    private OtpUri mAccount;

    @Inject AccountAccessor mAccountAccessor;
    @Inject RequestStore mRequestAccessor;
    @Inject Notifier mNotifier;
    @Inject MultifactorWebClient mMultifactorWebClient;

    /**
     * Sends the request id, or ALL_REQUESTS, to the package named in setPackage; any open approve
     * screen whose request matches then finishes.
     */
    public static void broadcastDismiss(Context context, String request) {
        Intent intent = new Intent(ACTION_DISMISS);
        intent.setPackage("com.dortevan.trta.authenticator");
        intent.putExtra("request", request);
        context.sendBroadcast(intent);
    }

    /**
     * null when there is no request info. reallyAccept then reports -1, and ignore skips tracking.
     */
    private Long elapsedMilliseconds(){
        Long elapsed = null;
        if(null != mRequestInfo) {
            elapsed = mRequestInfo.elapsedMilliseconds(this);
        }

        return elapsed;
    }

    /**
     * Empty when no account has been resolved; otherwise the code is generated with the adjustment
     * value stored in AppPreferences.
     */
    private String getCurrentCode(){
        String code = "";

        if (mAccount != null) {
            code = mAccount.generatePassword(AppPreferences.get(this).getTotpDifference());
        }

        return code;
    }

    /**
     * "from" is "notification" when the screen was opened by the "to_app" action and "poll"
     * otherwise; the boolean "from" intent extra is passed separately as confirm.
     */
    private void reallyAccept(){
        Long elapsedMilliseconds = elapsedMilliseconds();
        String from = fromNotification ? "notification" : "poll";
        String product = null == mRequestInfo ? "requestInfo null" : mRequestInfo.product;

        Analytics.trackApprove(from,
                product,
                getIntent().getBooleanExtra(BiometricsPinActivity.IS_AUTHENTICATED, false),
                getIntent().getBooleanExtra("from", false),
                elapsedMilliseconds != null ? elapsedMilliseconds : -1);

        MultifactorWebClient.ResultCallback resultCallback = new MultifactorWebClient.ResultCallback() {
            @Override
            public void run(MultifactorWebClient.ForceUpdateCallback why, int code, Response response) {
                // The request timer is cancelled first so that its polling cannot open the success
                // screen a second time.
                if (why == MultifactorWebClient.ForceUpdateCallback.Success) {
                    if (requestTimer != null) {
                        requestTimer.cancel();
                    }

                    loadingButton.showDoneButton();
                    // The one-second delay leaves the done state visible before the screen is
                    // replaced.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent doneAuth = new Intent(ApproveActivity.this, ApproveSuccessActivity.class);
                            doneAuth.putExtra(ApproveSuccessActivity.SHOW_WHATS_NEW, fromNotification);
                            doneAuth.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(doneAuth);
                            dismiss();
                        }
                    }, 1000);
                } else {
                    // On failure the error state shows for one second, then FailureActivity opens
                    // with the account id; mAccount is non-null here because onStart dismisses the
                    // screen when no account is found.
                    loadingButton.showErrorButton();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent failIntent = new Intent(ApproveActivity.this, FailureActivity.class);
                            failIntent.putExtra(FailureActivity.FAILURE_TYPE, FailureActivity.FAILURE_APPROVE);
                            failIntent.putExtra(FailureActivity.ACCOUNT_ID, mAccount.getAccount());
                            startActivity(failIntent);
                            dismiss();
                        }
                    }, 1000);
                }
            }
        };

        mMultifactorWebClient.approveRequest(mRequestInfo, mAccount, resultCallback);
    }

    /**
     * When the app is secured and this intent has not been authenticated, a new intent for this
     * screen carrying the request info is handed to checkTimer instead of approving now.
     */
    public void accept() {
        boolean isAuthenticated = getIntent().getBooleanExtra(BiometricsPinActivity.IS_AUTHENTICATED, false);

        if (((AuthenticatorApplication) getApplication()).isSecured(this) && !isAuthenticated) {
            Intent intent = new Intent(this, ApproveActivity.class);
            mRequestInfo.writeToIntent(intent);
            ((AuthenticatorApplication) getApplication()).checkTimer(this, intent);
        } else {
            reallyAccept();
        }
    }

    /**
     * Cancels the request's notification when it is known, then finishes.
     */
    public void dismiss() {
        if (null != mRequestInfo) {
            mNotifier.cancelNotification(mRequestInfo);
        }

        fin();
    }

    /**
     * Finishes without touching notifications; the dismiss receiver uses it because the
     * broadcaster handles notifications itself.
     */
    void fin() {
        finish();
    }

    /**
     * The view is not used, so onBackPressed can pass null. The request is denied, then the
     * account-at-risk screen replaces this one.
     */
    public void ignore(View view) {
        Long elapsedMilliseconds = elapsedMilliseconds();
        if (null != mRequestInfo && null != elapsedMilliseconds) {
            String product = mRequestInfo.product;
            Analytics.trackIgnore("in-app", elapsedMilliseconds, product);
        }

        mMultifactorWebClient.denyRequest();
        Intent accountAtRiskIntent = new Intent(this, AccountAtRiskActivity.class);
        accountAtRiskIntent.putExtra(AccountAtRiskActivity.DISPLAY_TYPE, AccountAtRiskActivity.DisplayType.ACCOUNT_AT_RISK);
        startActivity(accountAtRiskIntent);
        dismiss();
    }

    /**
     * Back asks for confirmation instead of closing; Cancel keeps the screen, and the positive
     * button goes through ignore.
     */
    @Override
    public void onBackPressed() {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ApproveActivity.this);
            alertDialog.setTitle(R.string.approve_reject_confirmation_title)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.notification_reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ignore(null);
                        }
                    });

            alertDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        component().inject(ApproveActivity.this);

        ViewExtensionsKt.lockFontScale(this);

        // Restores the countdown saved in onSaveInstanceState so a recreated screen continues it.
        if (savedInstanceState != null) {
            requestTimerRemaining = savedInstanceState.getLong(REQUEST_TIME_REMAINING);
        }

        mRequestInfo = RequestInfo.fromIntent(getIntent());
        RequestInfo latestRequest = new RequestStore(this).getLatest();
        // A request that differs from the newest stored one is out of date, so the screen closes
        // and StartActivity opens instead.
        if (this.mRequestInfo != null && !this.mRequestInfo.request.equals(latestRequest.request)) {
            Logger.d("onCreate: Request not found in intent. Calling dismiss().");
            dismiss();
            startActivity(new Intent(this, StartActivity.class));
            return;
        }
        setContentView(R.layout.activity_approve);

        TextView appName = findViewById(R.id.approveApplicationName);
        TextView date = findViewById(R.id.approveDate);
        TextView username = findViewById(R.id.approveUsername);

        appName.setText(AuthUtilsKt.nonNullString(mRequestInfo.product));
        username.setText(AuthUtilsKt.nonNullString(mRequestInfo.username));

        java.text.DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(getApplicationContext());
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
        Date requestDate = mRequestInfo.getDate();
        // Time first, then the medium date, joined by a space, both in the device's locale format.
        String formattedDate = timeFormat.format(requestDate) + " " + dateFormat.format(requestDate);

        date.setText(formattedDate);

        // A long press offers to ignore every request. Returning true consumes the press, so the
        // short-click ignore does not also fire.
        findViewById(R.id.dismissButton).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                final Context context = view.getContext();
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(R.string.approve_ignore_all_requests)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(R.string.approve_ignore_all, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clears stored requests and all notifications, then
                                    // broadcasts ALL_REQUESTS so every approve screen, this one
                                    // included, finishes through its receiver.
                                    mRequestAccessor.removeAll();
                                    mNotifier.cancelAll();
                                    broadcastDismiss(context, ALL_REQUESTS);
                                    Analytics.track("IgnoreAllPerformed");
                                }
                            })
                            .show();
                }

                // Tracked on every long press, even when the dialog is skipped because the screen
                // is finishing.
                Analytics.track("IgnoreAllDisplayed");
                return true;
            }
        });

        // Drives both the analytics source and whether the success screen shows what's new.
        fromNotification = "to_app".equals(Notifier.getAction(getIntent()));
        findViewById(R.id.dismissButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ignore(view);
            }
        });
        loadingButton = findViewById(R.id.acceptButton);
        loadingButton.setLoadingButtonClickListener(new LoadingButton.LoadingButtonClick() {
            @Override
            public void onMyLoadingButtonClick() {
                accept();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(REQUEST_TIME_REMAINING, requestTimerRemaining);
    }

    /**
     * Finishes on a broadcast that names this screen's request or ALL_REQUESTS; other ids are
     * ignored.
     */
    private final BroadcastReceiver mBroadcastDismissReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String request = intent.getStringExtra("request");

            if ((mRequestInfo != null && TextUtils.equals(request, mRequestInfo.request))
                    || TextUtils.equals(request, ALL_REQUESTS)) {
                fin();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();

        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastDismissReceiver,
                    new IntentFilter(ACTION_DISMISS), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastDismissReceiver,
                    new IntentFilter(ACTION_DISMISS));
        }

        String accountName=null;
        if (mRequestInfo != null) {
            accountName = mRequestInfo.account;
            // The account is looked up again on every start, so a deleted account closes the
            // screen below.
            mAccount = mAccountAccessor.findAccountById(accountName);
            AnalyticsTracker2.setAccount(mAccount);
        }

        // With no account the screen is dismissed and neither timer is started.
        if (null == mAccount) {
            Log.w(TAG, "onStart: Calling dismiss(). Account not found for id " + accountName);
            dismiss();
        } else {
            AppCompatTextView code = findViewById(R.id.code);
            AppCompatTextView timeRemaining = findViewById(R.id.time_remaining);

            long msRemaining = AuthUtilsKt.getMsRemaining(AuthUtilsKt.currentTimeAdjusted(this));
            int seconds = (int) (msRemaining / 1000);
            // Seconds below ten get a leading zero: 7400 ms left gives 7 and "(00:07)", and 25000
            // gives "(00:25)".
            String timeFormat = String.format(Locale.ENGLISH, (seconds < 10) ? "(00:0%d)" : "(00:%d)", seconds);

            code.setText(getCurrentCode());
            timeRemaining.setText(timeFormat);

            // Runs for one code interval and restarts itself in onFinish, so it keeps ticking
            // until onStop cancels it. Each tick reads the remaining time from the adjusted clock
            // rather than from millisUntilFinished, keeping the display aligned with the real code
            // period.
            codeTimer = new CountDownTimer(AuthUtilsKt.INTERVAL_30, 1000) {
                String currentCode = getCurrentCode();

                @Override
                public void onFinish() {
                    start();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    long msRemaining = AuthUtilsKt.getMsRemaining(AuthUtilsKt.currentTimeAdjusted(ApproveActivity.this));
                    int seconds = (int) (msRemaining / 1000);
                    String timeFormat = String.format(Locale.ENGLISH, (seconds < 10) ? "(00:0%d)" : "(00:%d)", seconds);

                    // The text is replaced only when a new code is generated, which happens when a
                    // period ends.
                    if (!getCurrentCode().equals(currentCode)) {
                        code.setText(getCurrentCode());
                        currentCode = getCurrentCode();
                    }
                    timeRemaining.setText(timeFormat);
                }
            }.start();

            // Starts from the saved remaining time; running out, or the request expiring during a
            // tick, dismisses the screen.
            requestTimer = new CountDownTimer(requestTimerRemaining, 1000) {
                @Override
                public void onFinish() {
                    dismiss();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (mRequestInfo != null) {
                        if (AuthUtilsKt.hasRequestExpired(mRequestInfo, ApproveActivity.this)) {
                            cancel();
                            dismiss();
                        } else {
                            secondsElapsed++;
                            // Saved so that onSaveInstanceState and a later onStart resume from
                            // this point.
                            requestTimerRemaining = millisUntilFinished;

                            if (secondsElapsed % 2 == 0) {
                                mMultifactorWebClient.getRequest(mAccount, mRequestInfo.request, new MultifactorWebClient.GetRequestsCallback<MultifactorWebClient.Request>("getRequest") {
                                    @Override
                                    public void onResponse(Call<MultifactorWebClient.Request> call, Response<MultifactorWebClient.Request> response) {
                                        int code = response.code();
                                        // A 404 or 410 reply is dropped without calling the base
                                        // handler. Any other reply goes through it, and a
                                        // "Succeeded" status (any case) means the request was
                                        // approved elsewhere, so the success screen opens.
                                        if (code != 404 && code != 410) {
                                            super.onResponse(call, response);
                                            if (response.isSuccessful() && response.body() != null && response.body().status.equalsIgnoreCase("Succeeded")) {
                                                Intent doneAuth = new Intent(ApproveActivity.this, ApproveSuccessActivity.class);
                                                doneAuth.putExtra(ApproveSuccessActivity.SHOW_WHATS_NEW, fromNotification);
                                                doneAuth.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                startActivity(doneAuth);
                                                ApproveActivity.this.dismiss();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }.start();
        }

        boolean isAuthenticated = getIntent().getBooleanExtra(BiometricsPinActivity.IS_AUTHENTICATED, false);
        boolean isFromApprove = getIntent().getBooleanExtra("from", false);

        // Set when this activity is relaunched after authentication from accept(); approval then
        // continues without another tap, once, and only with the request's account found.
        if (isAuthenticated && isFromApprove && mAccount != null) {
            reallyAccept();
            // Clearing the extra on this activity's intent keeps a later onStart from approving a
            // second time.
            getIntent().putExtra("from", false);
        }
    }

    /**
     * Pairs with onStart: the receiver is unregistered and both timers are stopped, while
     * requestTimerRemaining keeps the last tick for the next start.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(mBroadcastDismissReceiver);
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        if (requestTimer != null) {
            requestTimer.cancel();
        }
    }

    /**
     * Gives view models created for this activity no default creation extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }
}
