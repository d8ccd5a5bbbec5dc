/*
 * Concrete binding for the welcome back restore layout. The constructor runs mapBindings once over
 * the root and eight id-mapped views. It casts each slot and hands the views to the base class in
 * its parameter order, keeping the root ConstraintLayout privately. With no variables or
 * observables, the only moving part is mDirtyFlags. invalidateAll sets it and requests a rebind,
 * and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class WelcomeBackRestoreBindingImpl extends WelcomeBackRestoreBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots: header guideline 1, body guideline 2, title 3, icon 4, description 5, forgot 6,
        // what-is 7, proceed button 8. Slot 0 is the root.
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.guideline_header_bottom, 1);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.guideline_body_bottom, 2);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.title, 3);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.icon, 4);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.info_description, 5);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.info_forgot, 6);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.info_what_is, 7);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.info_restore_proceed, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WelcomeBackRestoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root at index 0 plus indexes 1 through 8 above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WelcomeBackRestoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read to fit the base parameters. guidelineBodyBottom takes bindings[2] before
        // guidelineHeaderBottom takes bindings[1], and title comes last from bindings[3].
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings read from the root. setRootTag then links this binding to the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, after the root is linked.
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
                // The all-ones start value and 1 both count as pending. Only 0, set by
                // executeBindings, ends it.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The id and value are ignored, and true is returned for any call.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 completes the rebind, since no expressions write to these views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
