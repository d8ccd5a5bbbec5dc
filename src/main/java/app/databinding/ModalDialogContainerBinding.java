/*
 * Declares the two views that every variant of the modal dialog layout exposes, plus the static
 * entry points that inflate or bind that layout. Each inflate goes through
 * ViewDataBinding.inflateInternal and each bind through the ViewDataBinding bind call, both with
 * modal_dialog_root_view, and the data-binding mapper picks the concrete subclass from the layout
 * variant in use. The overloads without a component argument delegate to the deprecated ones with
 * a null component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

/**
 * Holds the modal dialog's toolbar and the frame the dialog content goes into. The
 * modal_dialog_root_view layout binds to ModalDialogRootViewBinding and its layout-sw600dp variant
 * to ModalDialogContainerBindingImpl; both pass the toolbar first.
 */
public abstract class ModalDialogContainerBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar filterToolbar;
    @NonNull
    public final FrameLayout modalDialogContainer;

    protected ModalDialogContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Toolbar filterToolbar, FrameLayout modalDialogContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filterToolbar = filterToolbar;
        this.modalDialogContainer = modalDialogContainer;
    }

    @Deprecated
    public static ModalDialogContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root only supplies the layout params the view gets, and attachToRoot decides whether the
        // view is also added to it.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.modal_dialog_root_view, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the result is detached and gets no layout params from a
     * parent.
     */
    public static ModalDialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    public static ModalDialogContainerBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ModalDialogContainerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a modal_dialog_root_view layout, since the layout id
        // decides which binding class is built.
        return (ModalDialogContainerBinding)bind(component, view, LayoutResources.modal_dialog_root_view);
    }

    public static ModalDialogContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static ModalDialogContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.modal_dialog_root_view, null, false, component);
    }
}
