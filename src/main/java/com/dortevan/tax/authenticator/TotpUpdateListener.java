/*
 * Runs on each frame of FailureActivity's countdown animator, ignoring the animated value and
 * working from the adjusted clock. It sizes the activity's progress bar from the milliseconds left
 * in the current period and rewrites the code view only when the generated code differs from the
 * last one. Any exception stops the activity's animation, which also detaches this listener.
 */
package com.dortevan.tax.authenticator;

import kotlin.jvm.internal.Intrinsics;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * Updates the progress bar and the displayed code as time passes.
 */
public final class TotpUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final OtpUri account;

    final AppPreferences preferences;

    final FailureActivity activity;
    private String lastCode;

    TotpUpdateListener(OtpUri account, AppPreferences preferences, FailureActivity activity) {
        this.account = account;
        this.preferences = preferences;
        this.activity = activity;
        // Starts equal to the code FailureActivity shows at setup, so the first write happens when
        // the period rolls over.
        lastCode = account.generatePassword(preferences.getTotpDifference());
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        try {
            long currentTimeAdjusted = AuthUtilsKt.currentTimeAdjusted(activity);

            long timeRemaining = AuthUtilsKt.getMsRemaining(currentTimeAdjusted);

            View view = activity.progressBar;
            TextView textView = null;
            // An unbound progressBar throws here and lands in the catch, which stops the
            // countdown.
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                view = null;
            }
            int width = activity.findViewById(ViewIds.progressLayout).getWidth();

            ViewExtensionsKt.animateProgressBar(view, width, timeRemaining, AuthUtilsKt.INTERVAL_30);
            String code = account.generatePassword(preferences.getTotpDifference());
            if (!Intrinsics.areEqual(code, lastCode)) {
                TextView textView2 = activity.totpCode;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("totpCode");
                } else {
                    textView = textView2;
                }
                textView.setText(code);
                lastCode = code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.stopAnimation();
        }
    }

}
