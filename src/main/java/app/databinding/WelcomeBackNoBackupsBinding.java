/*
 * Holds the widgets of the welcome_back_no_backups page as public final fields: two guidelines, an
 * icon, a title, a description and a back button. WelcomeBackNoBackupsBindingImpl fills them from
 * the inflated tree. The screen binding above uses this page as one of its four included pages.
 * The static inflate and bind helpers work through ViewDataBinding with the
 * welcome_back_no_backups resource. Each overload without a component argument forwards null to
 * its deprecated twin.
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

public abstract class WelcomeBackNoBackupsBinding extends ViewDataBinding {
  public final Guideline guidelineBodyBottom;

  public final Guideline guidelineHeaderBottom;

  public final AppCompatImageView icon;

  /**
   * The page's one button. Any click handling is attached from outside this binding.
   */
  public final AppCompatButton noBackupsBack;

  /**
   * Text view with id no_backups_desc. Its text comes from the layout, since the binding sets
   * nothing itself.
   */
  public final AppCompatTextView noBackupsDesc;

  public final AppCompatTextView title;

  /**
   * The parameter order here sets how the subclass must pass its view slots. For example, the body
   * guideline comes before the header guideline.
   */
  protected WelcomeBackNoBackupsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineBodyBottom, Guideline guidelineHeaderBottom, AppCompatImageView icon,
      AppCompatButton noBackupsBack, AppCompatTextView noBackupsDesc, AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineBodyBottom = guidelineBodyBottom;
    this.guidelineHeaderBottom = guidelineHeaderBottom;
    this.icon = icon;
    this.noBackupsBack = noBackupsBack;
    this.noBackupsDesc = noBackupsDesc;
    this.title = title;
  }

  public static WelcomeBackNoBackupsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The returned default component is ignored, and a null component is forwarded.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static WelcomeBackNoBackupsBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot decides whether the inflated page is added to root, and root supplies its
    // layout params.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_no_backups, root, attachToRoot, component);
  }

  public static WelcomeBackNoBackupsBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static WelcomeBackNoBackupsBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflated with no parent, so nothing is attached and the root gets no parent layout params.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_no_backups, null, false, component);
  }

  public static WelcomeBackNoBackupsBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static WelcomeBackNoBackupsBinding bind(View view, Object component) {
    // Expects a view from welcome_back_no_backups. The result is cast to this base type.
    return (WelcomeBackNoBackupsBinding) ViewDataBinding.bind(component, view, LayoutResources.welcome_back_no_backups);
  }
}
