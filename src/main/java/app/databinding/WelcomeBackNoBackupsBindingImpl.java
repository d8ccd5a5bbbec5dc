/*
 * Binds the no-backups page, whose ConstraintLayout root holds two guidelines, an icon, a title, a
 * description and a back button. mapBindings fills a seven-slot array: slot 0 is the root and
 * slots 1 to 6 follow VIEW_IDS. The constructor hands the slots to the base fields, clears the
 * root tag and calls invalidateAll. There are no variables, so a pass only resets mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;

public class WelcomeBackNoBackupsBindingImpl extends WelcomeBackNoBackupsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    // For example, no_backups_back takes slot 6, and the constructor passes that slot as the
    // base's noBackupsBack.
    VIEW_IDS.put(ViewIds.guideline_header_bottom, 1);
    VIEW_IDS.put(ViewIds.guideline_body_bottom, 2);
    VIEW_IDS.put(ViewIds.title, 3);
    VIEW_IDS.put(ViewIds.icon, 4);
    VIEW_IDS.put(ViewIds.no_backups_desc, 5);
    VIEW_IDS.put(ViewIds.no_backups_back, 6);
  }

  /**
   * Starts fully set (-1) until the constructor's invalidateAll sets it to 0x1.
   */
  private long mDirtyFlags = -1L;

  private final ConstraintLayout mboundView0;

  public WelcomeBackNoBackupsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, VIEW_IDS));
  }

  private WelcomeBackNoBackupsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The slots are passed in base parameter order, not slot order: 2, 1, 4, 6, 5, 3.
    super(bindingComponent, root, 0
        , (Guideline) bindings[2]
        , (Guideline) bindings[1]
        , (AppCompatImageView) bindings[4]
        , (AppCompatButton) bindings[6]
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Schedules the first pass. When this page is included in the main screen, that screen's own
    // invalidateAll also resets it.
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
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flag, after which hasPendingBindings reports false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
