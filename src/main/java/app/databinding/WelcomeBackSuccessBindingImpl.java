/*
 * Concrete binding for the welcome back success layout. One mapBindings pass resolves the root and
 * seven id-mapped views. Each slot is cast and passed to the base class in its parameter order,
 * and the root ConstraintLayout is kept here. No variables or observables are bound. mDirtyFlags
 * is the only state: invalidateAll sets it and schedules executeBindings, which clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WelcomeBackSuccessBindingImpl extends WelcomeBackSuccessBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots: header guideline 1, body guideline 2, title 3, icon 4, restore text 5, success
        // title 6, done button 7. Slot 0 is the root.
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.guideline_header_bottom, 1);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.guideline_body_bottom, 2);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.title, 3);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.icon, 4);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.success_restore_text, 5);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.success_title, 6);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.success_done, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WelcomeBackSuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: index 0 for the root plus indexes 1 through 7 above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WelcomeBackSuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base order differs from the slot order. For example, successDone takes bindings[7]
        // before successRestoreText takes bindings[5], and title comes last from bindings[3].
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root tag after mapBindings has read it. setRootTag then attaches this binding
        // to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 1 and requests a rebind, so the first frame runs
        // executeBindings.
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
            // Nonzero means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The id and value are ignored, and every call returns true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so every change returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does, because nothing is written to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
