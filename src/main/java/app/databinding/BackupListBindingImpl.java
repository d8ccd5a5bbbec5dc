/*
 * Fills BackupListBinding from a two-slot view array: slot 0 is the SwipeRefreshLayout root and
 * slot 1 is the view with id backup_list. There are no variables or observed fields, so
 * mDirtyFlags is the only state. invalidateAll sets that flag and schedules a pass, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortevan.tax.authenticator.ViewIds;

public class BackupListBindingImpl extends BackupListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    // Slot 0 is the root, so the only id entry takes slot 1.
    VIEW_IDS.put(ViewIds.backup_list, 1);
  }

  private long mDirtyFlags = -1L;

  public BackupListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, VIEW_IDS));
  }

  private BackupListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The base constructor takes the list before the refresh layout, so the slots are passed in
    // the order 1, then 0.
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (SwipeRefreshLayout) bindings[0]
        );
    // The refresh layout is the root itself, so this clears the root's mapping tag. No separate
    // mboundView0 field is kept.
    this.swipeRefresh.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Has no variables, so every id is reported as accepted and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
