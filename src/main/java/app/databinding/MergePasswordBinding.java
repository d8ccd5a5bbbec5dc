/*
 * Holds the seven views of the merge password layout, among them a password field, its input
 * layout and a loading button, and provides static factories that inflate that layout or bind an
 * existing view. Overloads without a component forward null to the overload that takes one, which
 * delegates to ViewDataBinding with the layout id fixed to code_backups_merge_password.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.cs.baseui.LoadingButton;
import com.dortevan.cs.baseui.PasswordEditText;
import com.dortevan.cs.baseui.PasswordTextInputLayout;
import com.dortevan.tax.authenticator.LayoutResources;

public abstract class MergePasswordBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView close;
    @NonNull
    public final LoadingButton mergeAccounts;
    @NonNull
    public final AppCompatTextView mergeForgot;
    @NonNull
    public final AppCompatTextView mergePasswordDescription;
    @NonNull
    public final PasswordEditText password;
    @NonNull
    public final PasswordTextInputLayout passwordTil;
    @NonNull
    public final AppCompatTextView title;

    /**
     * _localFieldCount is the count of observed local fields. Parameters follow field-name order, and the
     * subclass maps each one to its layout slot; for example, mergeAccounts comes from slot 7.
     */
    protected MergePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   AppCompatImageView close, LoadingButton mergeAccounts,
                                   AppCompatTextView mergeForgot, AppCompatTextView mergePasswordDescription, PasswordEditText password,
                                   PasswordTextInputLayout passwordTil,
                                   AppCompatTextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.mergeAccounts = mergeAccounts;
        this.mergeForgot = mergeForgot;
        this.mergePasswordDescription = mergePasswordDescription;
        this.password = password;
        this.passwordTil = passwordTil;
        this.title = title;
    }

    @NonNull
    public static MergePasswordBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root comes back detached and gets no layout params from a
        // parent.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @NonNull
    @Deprecated
    public static MergePasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_merge_password, null, false, component);
    }

    @NonNull
    public static MergePasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // viewGroup provides the root's layout params even when attachToRoot is false.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static MergePasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the root is attached to viewGroup as part of inflation.
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_merge_password, viewGroup, attachToRoot, component);
    }

    public static MergePasswordBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static MergePasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding the library builds for this layout id on view is cast here; a binding of
        // another type would throw ClassCastException.
        return (MergePasswordBinding) ViewDataBinding.bind(component, view, LayoutResources.code_backups_merge_password);
    }
}
