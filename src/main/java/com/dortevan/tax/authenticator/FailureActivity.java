/*
 * Shows a failure screen after a register or approve step fails, with a button that leads back
 * either to the start screen or, in the auto-pair case, to the app whose package name is stored in
 * preferences. onResume reads the Intent extras, binds the views into package-visible fields and
 * picks the description text. When an account id resolves, it also starts a countdown
 * ValueAnimator driven by a TotpUpdateListener, which refreshes the progress bar and code through
 * those fields and calls stopAnimation on error. onPause stops the countdown, so each resume
 * starts a fresh one.
 */
package com.dortevan.tax.authenticator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Activity that is shown when approving or registering fails.
 * <p>
 * We display an alternative version of the activity for the auto-pair case
 */
public final class FailureActivity extends BaseActivity {

    /**
     * Keys and values of the Intent extras read in onResume; a FAILURE_TYPE value other than
     * FAILURE_REGISTER or FAILURE_APPROVE leaves the description as the layout or the auto-pair
     * branch set it.
     */
    public static final String FAILURE_TYPE = "failureType";
    public static final String FAILURE_REGISTER = "failToRegister";
    public static final String FAILURE_APPROVE = "failToApprove";
    public static final String ACCOUNT_ID = "accountId";
    public static final String IS_AUTO_PAIR = "isAutoPair";

    /**
     * For time update
     */
    private ValueAnimator animation;
    /**
     * current active account
     */
    private OtpUri account;
    public static final Companion Companion = new Companion(null);


    /**
     * Package-visible so TotpUpdateListener can animate it; it is null until the first onResume
     * binds it.
     */
    View progressBar;

    /**
     * Also written by TotpUpdateListener when the code changes; null until onResume runs.
     */
    AppCompatTextView totpCode;


    /**
     * An absent extra reads as false, so only callers that set it to true get the auto-pair
     * layout.
     */
    private final boolean isAutoPair() {
        return getIntent().getBooleanExtra(IS_AUTO_PAIR, false);
    }

    private final void returnToOnvioPairFailure() {
        // checkNotNull throws if no package name was stored, while an empty name just skips the
        // launch.
        String packageExtra = AppPreferences.get(FailureActivity.this).getMfaPackageExtra();

        Intrinsics.checkNotNull(packageExtra);

        if (!packageExtra.equals("")) {

            // Null when that package has no launchable activity on the device, in which case the
            // button does nothing and this screen stays open.
            Intent returnIntent = getPackageManager().getLaunchIntentForPackage(packageExtra);
            if (returnIntent != null) {
                returnIntent.putExtra("authenticator_mfa_extra", -1);
                returnIntent.putExtra("authenticator_mfa_pairing", true);
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(returnIntent);
            }
        }
    }

    /**
     * Stops the progress animation and removes all of its listeners.
     */
    void stopAnimation() {
        ValueAnimator valueAnimator = this.animation;
        Animator animator = null;
        // Each read goes through Intrinsics, which throws if animation was never assigned, so this
        // only works after onResume found an account; onPause checks for null first.
        if (valueAnimator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("animation");
            valueAnimator = null;
        }
        // Removing the listeners as well as cancelling releases the TotpUpdateListener, which
        // holds a reference back to this activity.
        valueAnimator.cancel();
        ValueAnimator valueAnimator2 = this.animation;
        if (valueAnimator2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("animation");
            valueAnimator2 = null;
        }
        valueAnimator2.removeAllUpdateListeners();
        Animator animator2 = this.animation;
        if (animator2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("animation");
        } else {
            animator = animator2;
        }
        animator.removeAllListeners();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_failure);
        component().inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Views are looked up again on every resume; the Intrinsics checks throw if the layout
        // lacks either id.
        View progressView = findViewById(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressView, "findViewById(...)");
        progressBar = progressView;
        View codeView = findViewById(ViewIds.failure_code);
        Intrinsics.checkNotNullExpressionValue(codeView, "findViewById(...)");
        totpCode = (AppCompatTextView) codeView;

        ((AppCompatButton) findViewById(ViewIds.scanButton)).setOnClickListener(view -> {

            // In auto-pair mode this screen is not finished here; otherwise it brings
            // StartActivity forward and closes itself.
            if (isAutoPair()) {
                returnToOnvioPairFailure();
            } else {

                Intent intent = new Intent(FailureActivity.this, StartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                FailureActivity.this.startActivity(intent);
                FailureActivity.this.finish();
            }

        });

        // The auto-pair layout hides the code, its progress bar and the prompt to enter it, and
        // replaces the description.
        if (isAutoPair()) {
            View view = totpCode;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("totpCode");
                view = null;
            }
            view.setVisibility(View.GONE);

            View view2 = progressBar;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                view2 = null;
            }
            view2.setVisibility(View.GONE);

            ((AppCompatTextView) findViewById(ViewIds.failure_enter_this_code)).setVisibility(View.GONE);
            ((AppCompatTextView) findViewById(ViewIds.failure_description_text)).setText(getString(StringResources.failure_register_auto_pair));

        }

        Drawable drawable = AppCompatResources.getDrawable(this, DrawableResources.ic_launch_24dp);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, ColorResources.helpLink));
        }
        // This runs after the auto-pair branch, so it wins: FAILURE_REGISTER replaces the
        // auto-pair description and FAILURE_APPROVE hides it.
        String failureType = getIntent().getStringExtra(FAILURE_TYPE);
        if (failureType != null) {
            // Each case re-checks equals after matching the hash, so a different string with the
            // same hashCode falls through with no change.
            switch (failureType.hashCode()) {
                case -1562911748:
                    if (failureType.equals(FAILURE_REGISTER)) {
                        ((AppCompatTextView) findViewById(ViewIds.failure_description_text)).setText(getString(StringResources.failure_register));
                        break;
                    }
                    break;
                case -128465196:
                    if (failureType.equals(FAILURE_APPROVE)) {
                        ((AppCompatTextView) findViewById(ViewIds.failure_description_text)).setVisibility(View.GONE);
                        break;
                    }
                    break;
            }
        }
        // With no account id, or one findAccountById does not resolve, no countdown starts,
        // animation stays null and the code view keeps its layout text.
        String accountId = getIntent().getStringExtra(ACCOUNT_ID);
        if (accountId != null) {
            OtpUri foundAccount = accountAccessor.findAccountById(accountId);
            this.account = foundAccount;
            if (foundAccount != null) {
                AppPreferences appPreferences = AppPreferences.get(this);
                // Counts an int down from INTERVAL_30 to 0; the listener reads the clock itself
                // rather than this value.
                ValueAnimator countdown = ValueAnimator.ofInt(AuthUtilsKt.INTERVAL_30, 0);
                Intrinsics.checkNotNullExpressionValue(countdown, "ofInt(...)");
                this.animation = countdown;
                if (countdown == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("animation");
                    countdown = null;
                }
                ViewExtensionsKt.startProgressBarAnimation(countdown, AuthUtilsKt.INTERVAL_30, new TotpUpdateListener(foundAccount, appPreferences, this));
                TextView textView = totpCode;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("totpCode");
                    textView = null;
                }
                // The listener's lastCode starts equal to this same code and it only writes on a
                // change, so without this line the view would keep its layout text until the code
                // next changes.
                textView.setText(foundAccount.generatePassword(appPreferences.getTotpDifference()));
                View view3 = totpCode;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("totpCode");
                    view3 = null;
                }
                // Tapping passes the view and the text shown at tap time, not at setup, to
                // attachCodeClipboardCopy.
                view3.setOnClickListener(view -> {
                    Intrinsics.checkNotNull(view);
                    AppCompatTextView appCompatTextView = totpCode;
                    if (appCompatTextView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("totpCode");
                        appCompatTextView = null;
                    }
                    CharSequence text = appCompatTextView.getText();
                    Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                    ViewExtensionsKt.attachCodeClipboardCopy(view, text, this);
                });
            }
        }
    }

    /**
     * Stops the countdown that onResume started; the next onResume starts a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.animation != null) {
            stopAnimation();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
