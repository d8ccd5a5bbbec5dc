/*
 * Holds the success screen's seven widgets as public final fields, set once by a subclass
 * constructor. ActivitySuccessBindingImpl fills all seven. ActivitySuccessAltBindingImpl passes
 * null for both guidelines and the icon. The static inflate and bind helpers build the binding for
 * the activity_success layout through ViewDataBinding. Each overload without a component argument
 * forwards null to its deprecated twin, which does the work.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class ActivitySuccessBinding extends ViewDataBinding {
  public final AppCompatTextView body1;

  public final AppCompatTextView body2;

  /**
   * Null when the binding is an ActivitySuccessAltBindingImpl, as are guidelineHeaderBottom and
   * icon.
   */
  public final Guideline guidelineBodyBottom;

  public final Guideline guidelineHeaderBottom;

  public final AppCompatImageView icon;

  public final AppCompatButton scanButton;

  public final AppCompatTextView successTitle;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; both success subclasses
   * pass 0.
   */
  protected ActivitySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView body1, AppCompatTextView body2, Guideline guidelineBodyBottom,
      Guideline guidelineHeaderBottom, AppCompatImageView icon, AppCompatButton scanButton,
      AppCompatTextView successTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body1 = body1;
    this.body2 = body2;
    this.guidelineBodyBottom = guidelineBodyBottom;
    this.guidelineHeaderBottom = guidelineHeaderBottom;
    this.icon = icon;
    this.scanButton = scanButton;
    this.successTitle = successTitle;
  }

  public static ActivitySuccessBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The default component is fetched, but the result is discarded and null is what reaches
    // inflateInternal.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static ActivitySuccessBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // root supplies the layout params for the inflated view, and attachToRoot decides whether the
    // view is also added to root.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.activity_success, root, attachToRoot, component);
  }

  public static ActivitySuccessBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static ActivitySuccessBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent, so the new root view is neither attached nor given parent layout
    // params.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.activity_success, null, false, component);
  }

  public static ActivitySuccessBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static ActivitySuccessBinding bind(View view, Object component) {
    // Expects a view inflated from activity_success. The binding that ViewDataBinding returns is
    // cast to this base type, whichever subclass backs it.
    return (ActivitySuccessBinding) ViewDataBinding.bind(component, view, LayoutResources.activity_success);
  }
}
