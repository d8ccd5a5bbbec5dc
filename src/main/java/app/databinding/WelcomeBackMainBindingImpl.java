/*
 * Binds the welcome_back_main screen and coordinates the four page bindings that are included
 * inside its ViewFlipper. mapBindings builds the page bindings along with the views. The
 * constructor then registers each page as contained in this binding. Invalidating, checking for
 * pending work, setting the lifecycle owner and running a pass each work on this binding first and
 * then on every page. onFieldChange turns a change reported by a page into one bit of mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;
import com.dortevan.tax.authenticator.LayoutResources;

public class WelcomeBackMainBindingImpl extends WelcomeBackMainBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Eight slots: 0 is the root, 1 is the flipper, 2 to 5 are the included pages and 6 to 7 are
    // the guidelines.
    sIncludes = new ViewDataBinding.IncludedLayouts(8);
    // The four page layouts are included inside the content switcher (binding index 1)
    sIncludes.setIncludes(1, 
        new String[] {"welcome_back_restore", "welcome_back_password", "welcome_back_success", "welcome_back_no_backups"},
        new int[] {2, 3, 4, 5},
        new int[] {LayoutResources.welcome_back_restore, LayoutResources.welcome_back_password, LayoutResources.welcome_back_success, LayoutResources.welcome_back_no_backups});
    // The guidelines are the only views found by id, so they take the slots left after the
    // includes.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds.guideline_left, 6);
    sViewsWithIds.put(ViewIds.guideline_right, 7);
  }

  /**
   * Bits 0x1, 0x2, 0x4 and 0x8 each stand for one page field, and 0x10 is set by invalidateAll.
   * The starting -1 marks everything dirty.
   */
  private long mDirtyFlags = -1L;

  private final ConstraintLayout mboundView0;

  public WelcomeBackMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private WelcomeBackMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 4 is the number of local fields: the page bindings numbered 0 to 3, which onFieldChange
    // dispatches on.
    super(bindingComponent, root, 4
        , (ViewFlipper) bindings[1]
        , (Guideline) bindings[6]
        , (Guideline) bindings[7]
        , (WelcomeBackRestoreBinding) bindings[2]
        , (WelcomeBackNoBackupsBinding) bindings[5]
        , (WelcomeBackPasswordBinding) bindings[3]
        , (WelcomeBackSuccessBinding) bindings[4]
        );
    this.contentSwitcher.setTag(null);
    // Registers the page as contained in this binding, so that a rebind the page requests goes
    // through this binding.
    setContainedBinding(this.infoContainer);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setContainedBinding(this.noBackupsContainer);
    setContainedBinding(this.passwordContainer);
    setContainedBinding(this.successContainer);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 lies above the four page bits, so it marks this binding dirty without claiming that
        // any page changed.
        mDirtyFlags = 0x10L;
    }
    // Each page keeps its own dirty state, so it is invalidated separately, in the same order
    // executeBindings later runs the pages.
    infoContainer.invalidateAll();
    passwordContainer.invalidateAll();
    successContainer.invalidateAll();
    noBackupsContainer.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The own flag is checked first. After that, one page with pending work makes the whole screen
    // report pending work.
    if (infoContainer.hasPendingBindings()) {
        return true;
    }
    if (passwordContainer.hasPendingBindings()) {
        return true;
    }
    if (successContainer.hasPendingBindings()) {
        return true;
    }
    if (noBackupsContainer.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner on to each page binding, so all four share this binding's lifecycle.
    infoContainer.setLifecycleOwner(lifecycleOwner);
    passwordContainer.setLifecycleOwner(lifecycleOwner);
    successContainer.setLifecycleOwner(lifecycleOwner);
    noBackupsContainer.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId picks the page and the bit. For example, a password page change arrives as id 1
    // and sets 0x2, while id 3 for the restore page sets 0x8. Ids outside 0 to 3 return false.
    switch (localFieldId) {
      case 0 :
        return onChangeSuccessContainer((WelcomeBackSuccessBinding) object, fieldId);
      case 1 :
        return onChangePasswordContainer((WelcomeBackPasswordBinding) object, fieldId);
      case 2 :
        return onChangeNoBackupsContainer((WelcomeBackNoBackupsBinding) object, fieldId);
      case 3 :
        return onChangeInfoContainer((WelcomeBackRestoreBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeSuccessContainer(WelcomeBackSuccessBinding SuccessContainer,
      int fieldId) {
    // Only field id 0 marks the page bit and returns true. Any other field id leaves the flags
    // unchanged and returns false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangePasswordContainer(WelcomeBackPasswordBinding PasswordContainer,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeNoBackupsContainer(WelcomeBackNoBackupsBinding NoBackupsContainer,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeInfoContainer(WelcomeBackRestoreBinding InfoContainer, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared before the pages run, so a change reported during a page's pass sets a
    // fresh bit and is not lost.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Runs each page's pending bindings now, in the order restore, password, success, no-backups.
    executeBindingsOn(infoContainer);
    executeBindingsOn(passwordContainer);
    executeBindingsOn(successContainer);
    executeBindingsOn(noBackupsContainer);
  }
}
