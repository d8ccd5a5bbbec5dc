/*
 * Shows a web page inside a dialog fragment with a toolbar. Factory.createFragment stores a title
 * and a URL in the argument bundle. onCreateView then builds the binding, sets the toolbar title,
 * a back arrow that dismisses the dialog and the background color, and loads the URL into the
 * WebView. The binding field is set once in onCreateView, and each later read checks it for null
 * first.
 */
package com.dortevan.tax.authenticator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.databinding.WebviewDialogBinding;

public final class WebViewDialogFragment extends AppCompatDialogFragment {
    /**
     * Stays null until onCreateView assigns it; each read below throws
     * UninitializedPropertyAccessException if it is still null.
     */
    private WebviewDialogBinding binding;

    /**
     * With empty extras, view models built through this fragment's default factory get no
     * arguments bundle or other extras from it.
     */
    @Override
    public androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras() {
        return androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
    }

    /**
     * The style must be set here because setStyle only takes effect before onCreateDialog, which
     * runs after onCreate; STYLE_NO_TITLE removes the dialog window's own title bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getBoolean(BoolResources.is_tablet)) {
            setStyle(STYLE_NO_TITLE, StyleResources.ModalDialogPhone);
        } else {
            setStyle(STYLE_NO_TITLE, StyleResources.ModalDialogPhone);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        WebviewDialogBinding inflated = WebviewDialogBinding.inflate(inflater, container, true);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        binding = inflated;

        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // never runs. The same guard comes before every later read of binding.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }

        inflated.filterToolbar.setTitle(getTitle());
        if (showBackButton()) {
            // Turns on AppCompat's process-wide switch for loading vector drawables from resources
            // before the back-arrow drawable is fetched.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            WebviewDialogBinding webviewDialogBinding = binding;
            if (webviewDialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                webviewDialogBinding = null;
            }

            Toolbar filterToolbar = webviewDialogBinding.filterToolbar;
            Context context = getContext();
            // getContext is null when the fragment is not attached; in that case this throws
            // NullPointerException instead of passing null to getDrawable.
            Intrinsics.checkNotNull(context);
            filterToolbar.setNavigationIcon(ContextCompat.getDrawable(context, DrawableResources.ic_arrow_back_dark));
            WebviewDialogBinding bindingToolbar = binding;
            if (bindingToolbar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                bindingToolbar = null;
            }
            // Tapping the toolbar's navigation icon dismisses this dialog through onBackClicked.
            bindingToolbar.filterToolbar.setNavigationOnClickListener(v -> onBackClicked(this, v));
        }
        // The menu and its click listener are set only for a non-null id. getMenu returns null, so
        // this block is skipped.
        Number menu = getMenu();
        if (menu != null) {
            int id = menu.intValue();
            WebviewDialogBinding webviewDialogBinding = binding;
            if (webviewDialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                webviewDialogBinding = null;
            }
            webviewDialogBinding.filterToolbar.inflateMenu(id);
            WebviewDialogBinding dialogBinding = binding;
            if (dialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                dialogBinding = null;
            }
            dialogBinding.filterToolbar.setOnMenuItemClickListener(getMenuItemClickListener());
        }

        // Here a missing context just skips the background instead of throwing. getBackgroundColor
        // gives a color resource id, which ContextCompat resolves to a color value.
        Context context = getContext();
        if (context != null) {
            WebviewDialogBinding webviewDialogBinding = binding;
            if (webviewDialogBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                webviewDialogBinding = null;
            }
            webviewDialogBinding.getRoot().setBackgroundColor(ContextCompat.getColor(context, getBackgroundColor()));
        }
        // getDialog is null when the fragment is shown embedded rather than as a dialog; in that
        // case the title appears only on the toolbar.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(getTitle());
        }
        WebviewDialogBinding webviewDialogBinding = binding;
        if (webviewDialogBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            webviewDialogBinding = null;
        }
        // With no arguments this loads an empty string.
        webviewDialogBinding.webview.loadUrl(getUrl());
        WebviewDialogBinding webviewDialogBinding2 = binding;
        if (webviewDialogBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            webviewDialogBinding2 = null;
        }
        return webviewDialogBinding2.getRoot();
    }

    private Integer getMenu() {
        return null;
    }

    private Toolbar.OnMenuItemClickListener getMenuItemClickListener() {
        return null;
    }

    private boolean showBackButton() {
        return true;
    }

    private String getTitle() {
        Bundle arguments = getArguments();
        // getString with a default already returns "" for a missing or null value. title is null
        // only when there are no arguments, so the result is never null.
        String title = arguments != null ? arguments.getString("title", "") : null;
        return title == null ? "" : title;
    }

    /**
     * Same lookup as getTitle, but for the "url" key that createFragment stores.
     */
    private String getUrl() {
        Bundle arguments = getArguments();
        String url = arguments != null ? arguments.getString("url", "") : null;
        return url == null ? "" : url;
    }

    private int getBackgroundColor() {
        return ColorResources.colorPrimaryLight;
    }

    /**
     * Static, so the lambda has to pass the fragment in explicitly. dismiss closes the dialog and
     * removes the fragment.
     */
    private static final void onBackClicked(WebViewDialogFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.dismiss();
    }

    public static final class Factory {
        private Factory() {
        }

        /**
         * Public route to the private constructor; the marker is ignored, and Companion passes
         * null for it.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both strings go into the argument Bundle because the system recreates a fragment through
         * its no-argument constructor and restores its arguments, not fields set after
         * construction. setArguments must be called before the fragment is added. For example, a
         * title of "Help" is later read by getTitle and shown on both the toolbar and the dialog.
         */
        public final WebViewDialogFragment createFragment(String title, String url) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(url, "url");
            WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("url", url);
            webViewDialogFragment.setArguments(bundle);
            return webViewDialogFragment;
        }
    }

    /**
     * The single shared Factory; callers go through
     * WebViewDialogFragment.Companion.createFragment(title, url).
     */
    public static final Factory Companion = new Factory(null);
}
