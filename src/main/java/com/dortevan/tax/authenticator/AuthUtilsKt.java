/*
 * Static helpers shared by the authenticator code. hasRequestExpired measures a request's age on
 * the clock from currentTimeAdjusted, which is the system time plus a stored TOTP offset, so
 * expiry and code timing use the same corrected time. mainExecutor picks a main-thread executor by
 * API level. getMsRemaining counts down the 30-second code window. tint builds state-based color
 * lists for a switch, and nonNullString turns any object into text and never throws.
 */
package com.dortevan.tax.authenticator;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.common.util.concurrent.HandlerExecutor;

import java.util.concurrent.Executor;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class AuthUtilsKt {
    /**
     * Length of one code window in milliseconds (30 s).
     */
    public static final int INTERVAL_30 = 30000;
    /**
     * Age limit for a pending request in milliseconds: 110 s, which is 1 min 50 s.
     */
    public static final long ONE_MINUTE_AND_FIFTY_SECONDS = 110000;

    public static final boolean hasRequestExpired(RequestInfo requestInfo, Context context) {
        Intrinsics.checkNotNullParameter(requestInfo, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // The test is strictly greater, so a request exactly 110000 ms old still counts as live,
        // and one 110001 ms old has expired.
        return requestInfo.elapsedMilliseconds(context) > ONE_MINUTE_AND_FIFTY_SECONDS;
    }

    public static final long currentTimeAdjusted(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // A stored offset of -2000 gives a time 2 s behind the device clock. Every elapsed-time
        // check that goes through RequestInfo.elapsedMilliseconds depends on this value.
        return System.currentTimeMillis() + AppPreferences.get(context).getTotpDifference();
    }

    public static final Executor mainExecutor(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        Executor mainThreadExecutor;
        // Context.getMainExecutor exists only from API 28. Older devices get an executor that
        // posts to the main looper instead.
        if (Build.VERSION.SDK_INT >= 28) {
            mainThreadExecutor = context.getMainExecutor();
            Intrinsics.checkNotNull(mainThreadExecutor);
        } else {
            mainThreadExecutor = new HandlerExecutor(context.getMainLooper());
        }
        return mainThreadExecutor;

    }

    /**
     * @param millisecondsSinceEpoch
     * @return the number of milliseconds remaining until the 30 second TOTP code changes
     */
    public static final long getMsRemaining(long millisecondsSinceEpoch) {
        // For 65000 ms, 65000 % 30000 = 5000, so 25000 ms remain. On an exact window boundary the
        // remainder is 0 and the result is 30000, never 0.
        return INTERVAL_30 - millisecondsSinceEpoch % INTERVAL_30;

    }

    private static final int withTintAlpha(int baseColor) {
        // The mask keeps the RGB bits and ANDs the alpha byte with 0x88. An opaque 0xFF888888
        // becomes 0x88888888, a half-transparent version of the same color.
        return baseColor & 0x88FFFFFF;
    }

    public static final void tint(SwitchCompat switchCompat, int trackTextColor, int thumbColor) {
        Intrinsics.checkNotNullParameter(switchCompat, "<this>");
        // checked, disabled, any other state
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_enabled}, new int[1]};
        int uncheckedTrackColor = withTintAlpha(Color.GRAY);
        // Each color lines up by index with the states array: checked gets the translucent caller
        // color, and disabled and the catch-all entry share translucent gray. ColorStateList uses
        // the first matching entry, so the order decides which wins.
        int[] trackColors = {withTintAlpha(trackTextColor), uncheckedTrackColor, uncheckedTrackColor};
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(states, trackColors));
        // The thumb uses the caller's color as is when checked and white otherwise. Only the track
        // is made translucent.
        int[] thumbColors = {thumbColor, Color.WHITE, Color.WHITE};

        DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(states, thumbColors));

    }

    /**
     * The result is "" for null, and also "" if toString throws, because the caught exception is
     * only printed.
     */
    public static final String nonNullString(Object obj) {
        if (obj == null) {
            return "";
        }

        String text = "";
        try {
            text = obj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }
}
