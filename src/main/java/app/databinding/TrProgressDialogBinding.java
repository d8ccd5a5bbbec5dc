/*
 * Holds the three views of the progress dialog layout: a message, a progress wheel and a
 * sub-message. Static inflate and bind overloads create or attach an instance for
 * LayoutResources.tr_progress_dialog. The non-deprecated ones supply a null component and delegate
 * to the deprecated ones, which call ViewDataBinding.inflateInternal or the base bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.cs.baseui.ProgressWheel;
import com.dortevan.tax.authenticator.LayoutResources;

public abstract class TrProgressDialogBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView trProgressDialogMessage;
    @NonNull
    public final ProgressWheel trProgressDialogProgress;
    @NonNull
    public final AppCompatTextView trProgressDialogSubMessage;

    /**
     * The two text views share a type and sit on either side of the progress wheel in this order.
     * A subclass that swaps them still compiles but shows the message in the sub-message view.
     */
    protected TrProgressDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView trProgressDialogMessage, ProgressWheel trProgressDialogProgress,
            AppCompatTextView trProgressDialogSubMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.trProgressDialogMessage = trProgressDialogMessage;
        this.trProgressDialogProgress = trProgressDialogProgress;
        this.trProgressDialogSubMessage = trProgressDialogSubMessage;
    }

    
    @Deprecated
    public static TrProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The return type holds only while tr_progress_dialog inflates to a TrProgressDialogBinding.
        // Another layout id here would throw ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.tr_progress_dialog, root, attachToRoot, component);
    }

    /**
     * inflate(inflater, null) resolves to the (LayoutInflater, Object) overload, giving a detached
     * view with no parent.
     */
    public static TrProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Delegates with a null component; the view must be the root of a tr_progress_dialog
     * hierarchy.
     */
    public static TrProgressDialogBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static TrProgressDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Cast needed because the base bind is declared to return ViewDataBinding.
        return (TrProgressDialogBinding)bind(component, view, LayoutResources.tr_progress_dialog);
    }

    /**
     * Use this form when the dialog view needs a parent for layout parameters or should be
     * attached right away.
     */
    public static TrProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static TrProgressDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so the caller is responsible for placing the returned root.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.tr_progress_dialog, null, false, component);
    }
}
