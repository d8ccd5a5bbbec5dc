/*
 * Binding for the code_backups_main screen: a ViewFlipper, two guidelines, and five nested
 * bindings for included sections. Static inflate and bind methods resolve
 * LayoutResources.code_backups_main through ViewDataBinding and return the subclass the mapper
 * builds. The nested bindings are plain final fields, so a caller reaches a sub-view in two steps
 * with no extra lookup, for example infoContainer.enableAccept.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class CodeBackupsMainBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ViewFlipper contentSwitcher;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineLeft;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineRight;
    /**
     * A full CodeBackupsInfoBinding for its section, carrying that section's own view fields and
     * dirty-flag cycle.
     */
    @NonNull
    public final CodeBackupsInfoBinding infoContainer;
    @NonNull
    public final MergeInfoBinding mergeOrCreateNewContainer;
    @NonNull
    public final PasswordBinding passwordContainer;
    @NonNull
    public final MergePasswordBinding passwordMergeContainer;
    @NonNull
    public final SuccessBinding successContainer;

    /**
     * The views and the five nested bindings are each set once here. A subclass must have the
     * included layouts resolved into bindings before calling this.
     */
    protected CodeBackupsMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ViewFlipper contentSwitcher
        , androidx.constraintlayout.widget.Guideline guidelineLeft
        , androidx.constraintlayout.widget.Guideline guidelineRight
        , CodeBackupsInfoBinding infoContainer
        , MergeInfoBinding mergeOrCreateNewContainer
        , PasswordBinding passwordContainer
        , MergePasswordBinding passwordMergeContainer
        , SuccessBinding successContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentSwitcher = contentSwitcher;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.infoContainer = infoContainer;
        this.mergeOrCreateNewContainer = mergeOrCreateNewContainer;
        this.passwordContainer = passwordContainer;
        this.passwordMergeContainer = passwordMergeContainer;
        this.successContainer = successContainer;
    }

    @NonNull
    public static CodeBackupsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // A null component routes the call to the deprecated overload, which calls
        // inflateInternal.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static CodeBackupsMainBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Returns a hierarchy with no parent that is not attached to anything.
        return inflate(inflater, null);
    }
    @Deprecated
    @NonNull
    public static CodeBackupsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Shared inflation path keyed by LayoutResources.code_backups_main.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.code_backups_main, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static CodeBackupsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.code_backups_main, null, false, component);
    }
    public static CodeBackupsMainBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // For a view already inflated from code_backups_main.
        return bind(view, null);
    }
    @Deprecated
    public static CodeBackupsMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects the mapper to return this type for this layout id.
        return (CodeBackupsMainBinding)bind(component, view, LayoutResources.code_backups_main);
    }
}
