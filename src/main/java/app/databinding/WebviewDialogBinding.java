/*
 * Holds a Toolbar and a WebView from the webview dialog layout as final fields. Callers obtain an
 * instance through static inflate and bind overloads for LayoutResources.webview_dialog. The
 * non-deprecated overloads pass a null component and forward to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or the base bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class WebviewDialogBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar filterToolbar;
    @NonNull
    public final WebView webview;

    /**
     * Subclasses supply the toolbar first and the WebView second; their types differ, so a swap
     * fails to compile.
     */
    protected WebviewDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar filterToolbar, WebView webview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterToolbar = filterToolbar;
        this.webview = webview;
    }

    
    @Deprecated
    public static WebviewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The return type holds only while webview_dialog produces a WebviewDialogBinding.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.webview_dialog, root, attachToRoot, component);
    }

    /**
     * Resolves to the (LayoutInflater, Object) overload with a null component, returning a root
     * view with no parent and not attached.
     */
    public static WebviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Forwards with a null component; the view must be the root of a webview_dialog hierarchy.
     */
    public static WebviewDialogBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static WebviewDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns ViewDataBinding, so the result is narrowed to this type.
        return (WebviewDialogBinding)bind(component, view, LayoutResources.webview_dialog);
    }

    /**
     * Lets the caller supply a parent for layout parameters and choose whether the root is added
     * to it.
     */
    public static WebviewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static WebviewDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.webview_dialog, null, false, component);
    }
}
