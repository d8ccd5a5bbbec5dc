/*
 * Holds the nine views of the merge info layout as final fields and offers static factories that
 * inflate that layout or bind an already inflated view, returning an instance of a concrete
 * subclass. Every inflate and bind overload without a component argument passes null as the
 * component to the overload that takes one, which delegates to ViewDataBinding with the layout id
 * fixed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class MergeInfoBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout buttonLayout;
    @NonNull
    public final AppCompatImageView close;
    @NonNull
    public final AppCompatButton createNewBackup;
    @NonNull
    public final Guideline guidelineBodyBottom;
    @NonNull
    public final Guideline guidelineHeaderBottom;
    @NonNull
    public final AppCompatButton mergeAccounts;
    @NonNull
    public final AppCompatTextView mergeDescription;
    @NonNull
    public final AppCompatImageView mergeImage;
    @NonNull
    public final AppCompatTextView title;

    /**
     * _localFieldCount is the number of observed local fields, passed on to ViewDataBinding. Parameters come in
     * field-name order, not layout order. The subclass picks each one from its own slot index, so
     * adding a view means updating both classes.
     */
    protected MergeInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ConstraintLayout buttonLayout, AppCompatImageView close, AppCompatButton createNewBackup,
                               Guideline guidelineBodyBottom, Guideline guidelineHeaderBottom, AppCompatButton mergeAccounts,
                               AppCompatTextView mergeDescription, AppCompatImageView mergeImage, AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLayout = buttonLayout;
        this.close = close;
        this.createNewBackup = createNewBackup;
        this.guidelineBodyBottom = guidelineBodyBottom;
        this.guidelineHeaderBottom = guidelineHeaderBottom;
        this.mergeAccounts = mergeAccounts;
        this.mergeDescription = mergeDescription;
        this.mergeImage = mergeImage;
        this.title = title;
    }

    @NonNull
    public static MergeInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is passed, so the root is inflated detached and gets no layout params from a
        // parent; the caller must add it to a view tree.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @NonNull
    @Deprecated
    public static MergeInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // The layout id is fixed to code_backups_merge_info, so every binding from these factories
        // is for that layout.
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_merge_info, null, false, component);
    }

    @NonNull
    public static MergeInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static MergeInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_merge_info, viewGroup, attachToRoot, component);
    }

    public static MergeInfoBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static MergeInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind builds the binding for this layout id over an existing view; if
        // that binding were of another type, the cast would throw ClassCastException.
        return (MergeInfoBinding) ViewDataBinding.bind(component, view, LayoutResources.code_backups_merge_info);
    }
}
