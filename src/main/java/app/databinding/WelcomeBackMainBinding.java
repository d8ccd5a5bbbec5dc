/*
 * Holds the welcome_back_main screen: a ViewFlipper that contains four page layouts, each with its
 * own nested binding, plus a left and a right guideline. WelcomeBackMainBindingImpl fills these
 * fields and keeps the four page bindings in step with this one. The static inflate and bind
 * helpers go through ViewDataBinding with the welcome_back_main resource. Each overload without a
 * component argument passes null to its deprecated twin.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class WelcomeBackMainBinding extends ViewDataBinding {
  /**
   * Holds the root views of the four pages as children. Which page shows depends on the flipper's
   * displayed child.
   */
  public final ViewFlipper contentSwitcher;

  public final Guideline guidelineLeft;

  public final Guideline guidelineRight;

  /**
   * Binding of the welcome_back_restore page inside the flipper.
   */
  public final WelcomeBackRestoreBinding infoContainer;

  /**
   * The page bindings are separate ViewDataBinding objects. Their own widgets are reached through
   * these fields, not through this class.
   */
  public final WelcomeBackNoBackupsBinding noBackupsContainer;

  public final WelcomeBackPasswordBinding passwordContainer;

  public final WelcomeBackSuccessBinding successContainer;

  protected WelcomeBackMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewFlipper contentSwitcher, Guideline guidelineLeft, Guideline guidelineRight,
      WelcomeBackRestoreBinding infoContainer, WelcomeBackNoBackupsBinding noBackupsContainer,
      WelcomeBackPasswordBinding passwordContainer, WelcomeBackSuccessBinding successContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentSwitcher = contentSwitcher;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.infoContainer = infoContainer;
    this.noBackupsContainer = noBackupsContainer;
    this.passwordContainer = passwordContainer;
    this.successContainer = successContainer;
  }

  public static WelcomeBackMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component is fetched but unused. The call goes on with a null component.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static WelcomeBackMainBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root gives the layout params, and attachToRoot decides whether the inflated view is added to
    // root.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_main, root, attachToRoot, component);
  }

  public static WelcomeBackMainBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static WelcomeBackMainBinding inflate(LayoutInflater inflater,
      Object component) {
    // No parent is used, so the root is neither attached nor given parent layout params.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_main, null, false, component);
  }

  public static WelcomeBackMainBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static WelcomeBackMainBinding bind(View view, Object component) {
    // The view must belong to welcome_back_main. The result is cast to this base type.
    return (WelcomeBackMainBinding) ViewDataBinding.bind(component, view, LayoutResources.welcome_back_main);
  }
}
