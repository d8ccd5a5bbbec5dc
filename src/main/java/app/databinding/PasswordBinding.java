/*
 * Holds the fourteen views of the password-setting layout: two password fields with their input
 * layouts, two requirement views, two image and text pairs, instructions, a title, a close image
 * and a loading button. Static factories inflate that layout or bind an existing view, and each
 * overload without a component forwards null to the one that takes it, which calls ViewDataBinding
 * with the layout id fixed to code_backups_password.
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
import com.dortevan.cs.baseui.PasswordRequirements;
import com.dortevan.cs.baseui.PasswordTextInputLayout;
import com.dortevan.tax.authenticator.LayoutResources;

public abstract class PasswordBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView close;
    @NonNull
    public final AppCompatImageView confirmPasswordMatchImage;
    @NonNull
    public final AppCompatTextView confirmPasswordMatchText;
    @NonNull
    public final PasswordRequirements confirmPasswordRequirementsView;
    /**
     * password and passwordConfirm share the type PasswordEditText, as do the two input layouts,
     * the two requirement views and several image and text views, so swapping two same-typed
     * arguments in the subclass still compiles but binds the wrong view to a field.
     */
    @NonNull
    public final PasswordEditText password;
    @NonNull
    public final PasswordEditText passwordConfirm;
    @NonNull
    public final PasswordTextInputLayout passwordConfirmTil;
    @NonNull
    public final AppCompatTextView passwordInstructions;
    @NonNull
    public final AppCompatImageView passwordMinCharactersImage;
    @NonNull
    public final AppCompatTextView passwordMinCharactersText;
    @NonNull
    public final PasswordRequirements passwordRequirementsView;
    @NonNull
    public final PasswordTextInputLayout passwordTil;
    @NonNull
    public final AppCompatTextView passwordTitle;
    @NonNull
    public final LoadingButton setPasswordButton;

    /**
     * _localFieldCount is the observed local field count. Parameters follow field-name order, not layout order:
     * close is slot 1, but confirmPasswordMatchImage, second here, is slot 12. Any layout change
     * means updating the subclass casts too.
     */
    protected PasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatImageView close, AppCompatImageView confirmPasswordMatchImage,
                              AppCompatTextView confirmPasswordMatchText, PasswordRequirements confirmPasswordRequirementsView, PasswordEditText password,
                              PasswordEditText passwordConfirm, PasswordTextInputLayout passwordConfirmTil,
                              AppCompatTextView passwordInstructions,
                              AppCompatImageView passwordMinCharactersImage, AppCompatTextView passwordMinCharactersText,
                              PasswordRequirements passwordRequirementsView,
                              PasswordTextInputLayout passwordTil,
                              AppCompatTextView passwordTitle, LoadingButton setPasswordButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.confirmPasswordMatchImage = confirmPasswordMatchImage;
        this.confirmPasswordMatchText = confirmPasswordMatchText;
        this.confirmPasswordRequirementsView = confirmPasswordRequirementsView;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.passwordConfirmTil = passwordConfirmTil;
        this.passwordInstructions = passwordInstructions;
        this.passwordMinCharactersImage = passwordMinCharactersImage;
        this.passwordMinCharactersText = passwordMinCharactersText;
        this.passwordRequirementsView = passwordRequirementsView;
        this.passwordTil = passwordTil;
        this.passwordTitle = passwordTitle;
        this.setPasswordButton = setPasswordButton;
    }

    @NonNull
    public static PasswordBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // No parent is given, so the root comes back detached and gets no layout params from a
        // parent.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @NonNull
    @Deprecated
    public static PasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object component) {
        // Both inflate paths end here or in the four-argument overload, and both pass
        // code_backups_password to ViewDataBinding.inflateInternal.
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_password, null, false, component);
    }

    @NonNull
    public static PasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // viewGroup gives the root its layout params even when attachToRoot is false.
        DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToRoot, null);
    }

    @NonNull
    @Deprecated
    public static PasswordBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the root is attached to viewGroup as part of inflation.
        return ViewDataBinding.inflateInternal(layoutInflater, LayoutResources.code_backups_password, viewGroup, attachToRoot, component);
    }

    public static PasswordBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static PasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The binding the library builds for this layout id on view is cast here; a binding of
        // another type would throw ClassCastException.
        return (PasswordBinding) ViewDataBinding.bind(component, view, LayoutResources.code_backups_password);
    }
}
