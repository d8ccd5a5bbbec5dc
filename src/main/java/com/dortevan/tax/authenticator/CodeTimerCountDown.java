/*
 * One countdown run for a CodeTimer. Each one-second tick calls the owner's listener. Finishing
 * puts a new run of the owner's interval into owner.timer and starts it.
 */
package com.dortevan.tax.authenticator;

import android.os.CountDownTimer;

public final class CodeTimerCountDown extends CountDownTimer {
    final CodeTimer codeTimer;

    CodeTimerCountDown(long millisInFuture, CodeTimer codeTimer) {
        super(millisInFuture, CodeTimer.TICK_INTERVAL);
        this.codeTimer = codeTimer;
    }

    // Restarts with a full interval once the current one runs out.
    @Override
    public void onFinish() {
        CodeTimer owner = this.codeTimer;
        // For example, CodeTimer(12000, 30000, l) runs 12 s first and then 30 s runs, ticking
        // every second.
        owner.timer = owner.getNewTimer(owner.getInterval());
        CountDownTimer countDownTimer = this.codeTimer.timer;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.codeTimer.getListener().onUpdate();
    }
}
