/*
 * Builds a compound button by inflating loading_button_layout into itself and styling its label,
 * loader and icon from the LoadingButton attributes. A tap in the normal state switches to the
 * loader and then tells the listener, and the caller ends the load with showDoneButton or
 * showErrorButton. Each state is one call to show, which sets all three child views. The label is
 * visible only in the normal state, and the click handler uses that to ignore taps otherwise.
 */
package com.dortevan.cs.baseui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dortevan.tax.authenticator.LayoutResources;
import com.dortevan.tax.authenticator.Styleables;
import com.dortevan.tax.authenticator.ViewIds;

/**
 * A button (loading_button_layout) that turns into a loader when tapped, and then shows a done or an error icon. After an
 * error it goes back to its label when mlb_setNormalAfterError is set.
 */
public class LoadingButton extends FrameLayout {

    /**
     * Told when the button is tapped in its normal state; the loader is already showing then.
     */
    public interface LoadingButtonClick {
        void onMyLoadingButtonClick();
    }

    private final TextView label;
    private final ProgressBar loader;
    private final ImageView icon;
    private final Drawable doneIcon;
    private final Drawable errorIcon;
    private final int animationDuration;
    private final boolean normalAfterError;
    private LoadingButtonClick listener;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(LayoutResources.loading_button_layout, this, true);
        label = findViewById(ViewIds.loading_button_label);
        loader = findViewById(ViewIds.loading_button_progress);
        icon = findViewById(ViewIds.loading_button_icon);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.LoadingButton);
        label.setText(a.getString(Styleables.LoadingButton_mlb_label));
        if (a.hasValue(Styleables.LoadingButton_mlb_labelColor)) {
            label.setTextColor(a.getColor(Styleables.LoadingButton_mlb_labelColor, 0));
        }
        // getDimension already returns pixels, so the size is set in px; with the SP unit, a 16sp
        // attribute at scaled density 2 (32px) would be scaled again to 64px. Without the
        // attribute, the layout's own size is kept.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(Styleables.LoadingButton_mlb_labelSize, label.getTextSize()));
        if (a.hasValue(Styleables.LoadingButton_mlb_loaderColor)) {
            loader.setIndeterminateTintList(ColorStateList.valueOf(a.getColor(Styleables.LoadingButton_mlb_loaderColor, 0)));
        }
        View container = findViewById(ViewIds.loading_button_container);
        // A background drawable wins over a background colour; with neither, the layout's
        // background stays.
        if (a.hasValue(Styleables.LoadingButton_mlb_background)) {
            container.setBackground(a.getDrawable(Styleables.LoadingButton_mlb_background));
        } else if (a.hasValue(Styleables.LoadingButton_mlb_backgroundColor)) {
            container.setBackgroundColor(a.getColor(Styleables.LoadingButton_mlb_backgroundColor, 0));
        }
        doneIcon = a.getDrawable(Styleables.LoadingButton_mlb_setDoneIcon);
        errorIcon = a.getDrawable(Styleables.LoadingButton_mlb_setErrorIcon);
        // Used only as the delay before an error returns to the label.
        animationDuration = a.getInt(Styleables.LoadingButton_mlb_animationDuration, 1000);
        normalAfterError = a.getBoolean(Styleables.LoadingButton_mlb_setNormalAfterError, false);
        a.recycle();

        setClickable(true);
        setOnClickListener(v -> {
            // Only the normal state reacts, so repeated taps while loading don't notify the
            // listener twice.
            if (label.getVisibility() == VISIBLE) {
                // The loader is shown before the listener runs, so a listener that calls
                // showDoneButton or showErrorButton at once is not overwritten.
                showLoadingButton();
                if (listener != null) {
                    listener.onMyLoadingButtonClick();
                }
            }
        });
    }

    public void setLoadingButtonClickListener(LoadingButtonClick listener) {
        this.listener = listener;
    }

    public void showLoadingButton() {
        show(false, true, null);
    }

    public void showDoneButton() {
        show(false, false, doneIcon);
    }

    public void showErrorButton() {
        show(false, false, errorIcon);
        if (normalAfterError) {
            postDelayed(this::showNormalButton, animationDuration);
        }
    }

    private void showNormalButton() {
        show(true, false, null);
    }

    private void show(boolean showLabel, boolean showLoader, Drawable iconDrawable) {
        // The label turns INVISIBLE rather than GONE, so it keeps its space and the button keeps
        // its size while the loader or icon shows.
        label.setVisibility(showLabel ? VISIBLE : INVISIBLE);
        loader.setVisibility(showLoader ? VISIBLE : GONE);
        icon.setImageDrawable(iconDrawable);
        // A null drawable (done or error icon not set) hides the icon, so nothing is visible in
        // that state.
        icon.setVisibility(iconDrawable != null ? VISIBLE : GONE);
    }
}
