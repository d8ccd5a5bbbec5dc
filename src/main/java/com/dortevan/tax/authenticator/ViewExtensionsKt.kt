/*
 * Extension helpers for the app's views and text. A progress bar view is resized to a fraction of
 * a maximum width, and a looping linear animator drives it over one TOTP period. An OTP is copied
 * to the clipboard with a white-text snackbar as confirmation. `boldText` and `clickableText`
 * share `findMatchRange` to style the first case-insensitive occurrence of a substring, and can
 * stack spans on one `SpannableString`. The rest are small wrappers for HTML parsing, hiding the
 * keyboard, pinning font scale, end drawables and snackbar text color; `JvmName` fixes the Java
 * class name to `ViewExtensionsKt`.
 */
@file:JvmName("ViewExtensionsKt")

package com.dortevan.tax.authenticator

import android.animation.ValueAnimator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import com.google.android.material.snackbar.Snackbar
import java.util.Locale

fun View.animateProgressBar(value: Int, maxWidth: Long, maxValue: Int) {
    // Width is `value/maxValue` of `maxWidth`, computed in double so the fraction isn't truncated
    // first, e.g. value 15, maxValue 30, maxWidth 300 gives 150.
    val targetWidth = (1.0 * value * maxWidth / maxValue).toInt()
    val layoutParams = this.layoutParams
    // Assigning `layoutParams` requests a new layout, so this is skipped when the width is
    // unchanged, which matters when it runs on every animation frame.
    if (layoutParams.width != targetWidth) {
        layoutParams.width = targetWidth
        this.layoutParams = layoutParams
    }
}

fun View.attachCodeClipboardCopy(otp: CharSequence, activity: BaseActivity) {
    val context = this.context
    // If the clipboard service is unavailable, nothing is copied and no snackbar is shown.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clip = ClipData.newPlainText("MFA Code", otp)
    if (clipboard != null) {
        clipboard.setPrimaryClip(clip)
        val spannableString = SpannableStringBuilder(context.getString(R.string.copied_to_clipboard))
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    android.R.color.white
                )
            ), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Anchored to the activity's content root rather than to this view.
        Snackbar.make(
            activity.findViewById(android.R.id.content),
            spannableString,
            Snackbar.LENGTH_LONG
        )
            .show()
    }
}

fun String.boldText(textToBold: String, string: SpannableString?): SpannableString {
    // Blank inputs return a new plain copy, so any spans on a passed-in `string` are not returned
    // in that case.
    if (textToBold.isBlank() || this.isBlank()) return SpannableString(this)
    val range = findMatchRange(this, textToBold)
    val startIndex = range.first!!
    val endIndex = range.second!!
    // `findMatchRange` yields an end no greater than the start when nothing matched, e.g. (0,0).
    if (endIndex <= startIndex) return SpannableString(this)
    // Passing an existing `SpannableString` stacks spans, e.g. bold then clickable on the same
    // text; its text must equal the receiver's because the indices come from the receiver.
    val spannableText = string ?: SpannableString(this)
    spannableText.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableText
}


fun String.clickableText(textToClick: String, string: SpannableString?, onClick: ((View) -> Unit)?): SpannableString {
    if (textToClick.isBlank() || this.isBlank()) return SpannableString(this)
    val range = findMatchRange(this, textToClick)
    val startIndex = range.first!!
    val endIndex = range.second!!
    if (endIndex <= startIndex) return SpannableString(this)
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            onClick?.invoke(widget)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // `super` applies the link color and underline; only the underline is turned off, so
            // the link color stays.
            textPaint.isUnderlineText = false // remove underline
        }
    }
    val spannableText = string ?: SpannableString(this)
    spannableText.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableText
}

// Case-insensitive search; returns the start and end index of the first match, or an empty range
private fun findMatchRange(string: String, textToFind: String): Pair<Int, Int> {
    val toFind = textToFind.lowercase(Locale.getDefault())
    var start = 0
    var end = 0
    var matchIndex = 0
    var match = false
    val toSearchArray = CharArray(string.length + 1)
    string.lowercase(Locale.getDefault()).toCharArray(toSearchArray, 0, 0, string.length)
    for (l in toSearchArray.indices) {
        // `end` is exclusive, e.g. "Hello World" searching "world": start 6, chars 6 to 10 match,
        // and at index 11 (the padding slot) `matchIndex` is 5, so the range is (6,11).
        if (matchIndex >= toFind.length) {
            end = l
            break
        }
        val char = toSearchArray[l]
        when {
            // Callers reject blank search text first, so `toFind[0]` always exists here.
            !match && char == toFind[0] -> {
                matchIndex++
                start = l
                match = true
            }
            match && char == toFind[matchIndex] -> matchIndex++
            else -> {
                // The character that broke a partial match may itself begin the match.
                match = char == toFind[0]
                // E.g. "aab" searching "ab": the second 'a' breaks the match and restarts it at 1,
                // 'b' completes it, and the range is (1,3).
                matchIndex = if (match) 1 else 0
                start = if (match) l else 0
            }
        }
    }
    // A partial match at the end of the string leaves a start with `end` 0, which callers treat as
    // no match.
    return Pair(start, end)
}

fun Snackbar.fixTextColor(@ColorInt color: Int): Snackbar {
    // Looks up the Material snackbar's own message `TextView` by its library id.
    val tv = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
    tv.setTextColor(color)
    return this
}

fun String.fromHtml(): Spanned {
    // API 24+ uses compact mode; older versions fall back to the deprecated single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun View.hideKeyboard() {
    val imm: InputMethodManager =
        context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.lockFontScale() {
    val configuration = resources.configuration
    val displayMetrics = resources.displayMetrics
    // Edits the resources' live configuration and metrics in place; the context returned by
    // `createConfigurationContext` below is not kept, so these edits carry the effect.
    configuration.fontScale = 1f
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager?
    if (windowManager != null) {
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        @Suppress("DEPRECATION")
        displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
        // `DENSITY_DEVICE_STABLE` needs API 24; this pins the density to the device's stable
        // value, undoing any display-size change by the user.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && displayMetrics.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
            displayMetrics.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        }
        createConfigurationContext(configuration)
    }
}

fun TextView.setDrawableEnd(drawable: Drawable?) {
    // Relative placement: the drawable goes on the right in left-to-right layouts and on the left
    // in right-to-left ones; null clears it.
    this.setCompoundDrawablesRelativeWithIntrinsicBounds(
        null,
        null,
        drawable,
        null
    )
}

fun ValueAnimator.startProgressBarAnimation(totpPeriod: Int, animUpdateListener: ValueAnimator.AnimatorUpdateListener) {
    interpolator = LinearInterpolator()
    repeatCount = ValueAnimator.INFINITE
    repeatMode = ValueAnimator.RESTART
    // The period is used directly as milliseconds, so a 30-second period must arrive as 30000; the
    // animated value range is left to the caller.
    duration = totpPeriod.toLong()
    addUpdateListener(animUpdateListener)
    start()
}
