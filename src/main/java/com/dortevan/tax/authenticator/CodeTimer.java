/*
 * Repeating countdown. The first run lasts millisInFuture, each later run lasts interval, and
 * listener.onUpdate fires on every one-second tick. The timer field is shared with
 * CodeTimerCountDown, which swaps in and starts a new run when one ends. cancel stops the current
 * run and sets the field to null.
 */
package com.dortevan.tax.authenticator;

import android.os.CountDownTimer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CodeTimer {
    public static final CodeTimerCompanion Companion = new CodeTimerCompanion(null);
    public static final long TICK_INTERVAL = 1000;
    private final long interval;
    private final TimerUpdateListener listener;
    CountDownTimer timer;

    public interface TimerUpdateListener {
        void onUpdate();
    }

    /**
     * The first run starts inside the constructor, so updates begin without a separate start call.
     */
    public CodeTimer(long millisInFuture, long interval, TimerUpdateListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.interval = interval;
        this.listener = listener;
        this.timer = getNewTimer(millisInFuture);
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Null-checked, so calling it a second time does nothing. After it, the field stays null.
     */
    public final void cancel() {
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.timer = null;
    }

    public final long getInterval() {
        return this.interval;
    }

    public final TimerUpdateListener getListener() {
        return this.listener;
    }

    /**
     * Each call makes a new, unstarted run tied to this owner. The caller starts it.
     */
    public final CountDownTimer getNewTimer(long millisInFuture) {
        return new CodeTimerCountDown(millisInFuture, this);
    }

    public static final class CodeTimerCompanion {
        public CodeTimerCompanion(DefaultConstructorMarker marker) {
            this();
        }

        private CodeTimerCompanion() {
        }
    }
}
