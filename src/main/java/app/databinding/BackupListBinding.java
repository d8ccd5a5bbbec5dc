/*
 * Holds the backup_list layout's RecyclerView and SwipeRefreshLayout as public final fields, which
 * BackupListBindingImpl fills from the inflated tree. The static inflate and bind helpers reach
 * ViewDataBinding with the backup_list resource. Each overload without a component argument passes
 * null to its deprecated twin.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class BackupListBinding extends ViewDataBinding {
  public final RecyclerView backupList;

  /**
   * BackupListBindingImpl takes this from slot 0, which is the layout's root view.
   */
  public final SwipeRefreshLayout swipeRefresh;

  protected BackupListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView backupList, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backupList = backupList;
    this.swipeRefresh = swipeRefresh;
  }

  public static BackupListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // The fetched default component is dropped, and null goes on to the four-argument overload.
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static BackupListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.backup_list, root, attachToRoot, component);
  }

  public static BackupListBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @Deprecated
  public static BackupListBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflated without a parent, so the root is not attached and gets no parent layout params.
    return ViewDataBinding.inflateInternal(inflater, LayoutResources.backup_list, null, false, component);
  }

  public static BackupListBinding bind(View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static BackupListBinding bind(View view, Object component) {
    // The view must come from backup_list. The result is cast to this base type.
    return (BackupListBinding) ViewDataBinding.bind(component, view, LayoutResources.backup_list);
  }
}
