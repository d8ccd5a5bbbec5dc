/*
 * Shows a success screen that leaves on its own after two seconds or at once when the scan button
 * is tapped. Both paths end in finishOrShowWhatsNew, which either opens the what's-new screen or
 * restarts the app at StartActivity in a fresh task. The timer is created in onResume and
 * cancelled in onPause. Leaving the screen stops the automatic exit, and coming back starts a new
 * full two-second wait.
 */
package com.dortevan.tax.authenticator;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ApproveSuccessActivity extends BaseActivity {
    public static final String SHOW_WHATS_NEW = "show_whats_new";
    public static final ApproveSuccessCompanion Companion = new ApproveSuccessCompanion(null);
    private CountDownTimer finishTimer;

    /**
     * What's-new opens only when the intent asked for it, no requests are stored and the
     * preferences say it has not been shown yet. In every other case the current task is cleared
     * and StartActivity becomes its new root.
     */
    private final void finishOrShowWhatsNew() {
        if (getArgShowWhatsNew()) {
            if (!AppPreferences.get(this).getHasShownWhatsNew()) {
                startActivity(new Intent(this, WhatsNewActivity.class));
                return;
            }
        }
        Intent intent = new Intent(this, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private final boolean getArgShowWhatsNew() {
        // A missing extra counts as false. The request store is read only when the extra is true,
        // because the && short-circuits.
        return getIntent().getBooleanExtra(SHOW_WHATS_NEW, false) && new RequestStore(this).getAll().isEmpty();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutResources.activity_success);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CountDownTimer countDownTimer = this.finishTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((AppCompatTextView) findViewById(ViewIds.body_1)).setVisibility(8);
        ((AppCompatTextView) findViewById(ViewIds.body_2)).setVisibility(8);
        ((AppCompatButton) findViewById(ViewIds.scan_button)).setOnClickListener(view -> {
            ApproveSuccessActivity.this.finishOrShowWhatsNew();
        });
        // The timer runs 2000 ms with 1000 ms ticks. onTick is empty, so only onFinish has an
        // effect. A tap on the button before the timer ends does not cancel it.
        this.finishTimer = new CountDownTimer(2000L, 1000L) {
            @Override
            public void onFinish() {
                ApproveSuccessActivity.this.finishOrShowWhatsNew();
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        }.start();
    }

    public static final class ApproveSuccessCompanion {
        public ApproveSuccessCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private ApproveSuccessCompanion() {
        }
    }
}
