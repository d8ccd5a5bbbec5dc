/*
 * Holds the seven views of the success layout (two guidelines, an icon, a done button and three
 * texts) and offers static factories to inflate that layout or bind an existing view. Overloads
 * without a component forward null to the one that takes it, which calls ViewDataBinding with the
 * layout id fixed to code_backups_success.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class SuccessBinding extends ViewDataBinding {
    /**
     * The two Guideline fields share a type, as do the three AppCompatTextView fields, so a
     * subclass that swaps their slots still compiles but fills the fields with the wrong views.
     */
    @NonNull
    public final Guideline guidelineBodyBottom;
    @NonNull
    public final Guideline guidelineHeaderBottom;
    @NonNull
    public final AppCompatTextView successDescription;
    @NonNull
    public final AppCompatButton successDone;
    @NonNull
    public final AppCompatImageView successIcon;
    @NonNull
    public final AppCompatTextView successSavePass;
    @NonNull
    public final AppCompatTextView successTitle;

    /**
     * _localFieldCount is the number of observed local fields. View parameters come in field-name order, so a
     * concrete subclass must pass each one from the slot that holds it in the layout.
     */
    protected SuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
                             Guideline guidelineBodyBottom, Guideline guidelineHeaderBottom, AppCompatTextView successDescription, AppCompatButton successDone,
                             AppCompatImageView successIcon, AppCompatTextView successSavePass, AppCompatTextView successTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineBodyBottom = guidelineBodyBottom;
        this.guidelineHeaderBottom = guidelineHeaderBottom;
        this.successDescription = successDescription;
        this.successDone = successDone;
        this.successIcon = successIcon;
        this.successSavePass = successSavePass;
        this.successTitle = successTitle;
    }

    @NonNull
    public static SuccessBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root is returned detached and without layout params from a
        // parent.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @NonNull
    @Deprecated
    public static SuccessBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_success, null, false, component);
    }

    @NonNull
    public static SuccessBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // viewGroup provides the root's layout params even when attachToRoot is false.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static SuccessBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated root is attached to viewGroup.
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_success, viewGroup, attachToRoot, component);
    }

    public static SuccessBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static SuccessBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding the library builds for this layout id on view is cast here; a binding of
        // another type would throw ClassCastException.
        return (SuccessBinding) ViewDataBinding.bind(component, view, LayoutResources.code_backups_success);
    }
}
