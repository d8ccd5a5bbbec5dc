/*
 * Binds the full success-screen layout, whose ConstraintLayout root holds two guidelines, an icon,
 * a title, two body texts and the scan button. mapBindings fills an eight-slot array: slot 0 is
 * the root and slots 1 to 7 follow VIEW_IDS. The constructor passes every slot to the
 * ActivitySuccessBinding fields, clears the root's tag and calls invalidateAll, which schedules a
 * pass. With no variables, executeBindings only resets the dirty flag.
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

public class ActivitySuccessBindingImpl extends ActivitySuccessBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray VIEW_IDS = new SparseIntArray();

  static {
    // Slot numbers do not follow the base parameter order. For example, guideline_header_bottom
    // fills slot 1 and is passed as guidelineHeaderBottom, while slot 2 becomes
    // guidelineBodyBottom.
    VIEW_IDS.put(ViewIds.guideline_header_bottom, 1);
    VIEW_IDS.put(ViewIds.guideline_body_bottom, 2);
    VIEW_IDS.put(ViewIds.success_title, 3);
    VIEW_IDS.put(ViewIds.icon, 4);
    VIEW_IDS.put(ViewIds.body_1, 5);
    VIEW_IDS.put(ViewIds.body_2, 6);
    VIEW_IDS.put(ViewIds.scan_button, 7);
  }

  /**
   * Starts at -1 (every bit set), and the constructor's invalidateAll then sets it to 0x1. Any
   * nonzero value means a pass is pending.
   */
  private long mDirtyFlags = -1L;

  private final ConstraintLayout mboundView0;

  public ActivitySuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, VIEW_IDS));
  }

  private ActivitySuccessBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (AppCompatTextView) bindings[5]
        , (AppCompatTextView) bindings[6]
        , (Guideline) bindings[2]
        , (Guideline) bindings[1]
        , (AppCompatImageView) bindings[4]
        , (AppCompatButton) bindings[7]
        , (AppCompatTextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Tags the root with this binding, so DataBindingUtil can find the binding again from the
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // Only schedules executeBindings and does not run it now, so several invalidations before the
    // next frame collapse into one pass.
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
    // There are no expressions to evaluate, so clearing the flag is the whole pass.
    // hasPendingBindings then returns false until invalidateAll runs again.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
