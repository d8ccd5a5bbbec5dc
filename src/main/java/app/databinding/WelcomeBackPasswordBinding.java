/*
 * Holds the widgets of the welcome_back_password page as public final fields: a close icon, a
 * title, a description, the password field with its input layout, a forgot-password text and the
 * restore button. The password field, input layout and restore button use the custom types
 * PasswordEditText, PasswordTextInputLayout and LoadingButton. The static inflate and bind helpers
 * build the binding for the welcome_back_password layout through ViewDataBinding. Each overload
 * without a component argument forwards null to its deprecated twin.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.cs.baseui.LoadingButton;
import com.dortevan.cs.baseui.PasswordEditText;
import com.dortevan.cs.baseui.PasswordTextInputLayout;
import com.dortevan.tax.authenticator.LayoutResources;

public abstract class WelcomeBackPasswordBinding extends ViewDataBinding {
  public final AppCompatImageView close;

  /**
   * Typed as PasswordEditText, not as a plain text field, so code reading the password goes
   * through that type.
   */
  public final PasswordEditText password;

  public final PasswordTextInputLayout passwordTil;

  /**
   * A LoadingButton, not an AppCompatButton, unlike the buttons on the other pages.
   */
  public final LoadingButton restoreAccounts;

  public final AppCompatTextView restoreDescription;

  public final AppCompatTextView restoreForgot;

  public final AppCompatTextView title;

  /**
   * A subclass must pass the views in this order: close, password, passwordTil, restoreAccounts,
   * restoreDescription, restoreForgot, title.
   */
  protected WelcomeBackPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView close, PasswordEditText password, PasswordTextInputLayout passwordTil,
      LoadingButton restoreAccounts, AppCompatTextView restoreDescription,
      AppCompatTextView restoreForgot, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.password = password;
    this.passwordTil = passwordTil;
    this.restoreAccounts = restoreAccounts;
    this.restoreDescription = restoreDescription;
    this.restoreForgot = restoreForgot;
    this.title = title;
  }

  public static WelcomeBackPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The fetched default component is discarded, and null is forwarded.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static WelcomeBackPasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root supplies layout params, and attachToRoot decides whether the page is added to it.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_password, root, attachToRoot, component);
  }

  public static WelcomeBackPasswordBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static WelcomeBackPasswordBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is given, so the inflated root is neither attached nor given parent layout params.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_password, null, false, component);
  }

  public static WelcomeBackPasswordBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static WelcomeBackPasswordBinding bind(View view, Object component) {
    // Expects a view from welcome_back_password. The result is cast to this base type.
    return (WelcomeBackPasswordBinding) ViewDataBinding.bind(component, view, LayoutResources.welcome_back_password);
  }
}
