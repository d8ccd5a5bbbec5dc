/*
 * Binds an alternate success-screen layout: a RelativeLayout root around a ConstraintLayout that
 * holds the title, two body texts and the scan button. The constructor gets a six-slot view array
 * from mapBindings and hands the id slots to the ActivitySuccessBinding constructor. It then
 * clears the tags on the two containers, attaches the binding to the root and calls invalidateAll,
 * which schedules a first pass. The layout has no variables and no observed fields, so each pass
 * only resets mDirtyFlags to zero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;

public class ActivitySuccessAltBindingImpl extends ActivitySuccessBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    // Slots 0 and 1 hold the root and the inner ConstraintLayout, so the views found by id start
    // at slot 2.
    VIEW_IDS.put(ViewIds.success_title, 2);
    VIEW_IDS.put(ViewIds.body_1, 3);
    VIEW_IDS.put(ViewIds.body_2, 4);
    VIEW_IDS.put(ViewIds.scan_button, 5);
  }

  /**
   * -1 sets every bit, so the binding counts as dirty until its first pass. The constructor's
   * invalidateAll narrows this to 0x1.
   */
  private long mDirtyFlags = -1L;

  private final RelativeLayout mboundView0;

  private final ConstraintLayout mboundView1;

  public ActivitySuccessAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, VIEW_IDS));
  }

  private ActivitySuccessAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No slot is mapped for the two guidelines or the icon, so those base fields are null on this
    // variant. Code that reads them must check for null first.
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[3]
        , (AppCompatTextView) bindings[4]
        , null
        , null
        , null
        , (AppCompatButton) bindings[5]
        , (AppCompatTextView) bindings[2]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    // Clears the tag that mapBindings used to find this container, so the view carries no leftover
    // binding tag.
    this.mboundView0.setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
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
