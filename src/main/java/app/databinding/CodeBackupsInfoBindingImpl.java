/*
 * Concrete binding for the code backups info layout. Its constructor resolves the root and eight
 * id-mapped views in one mapBindings pass. It casts each array slot to the widget type the base
 * class expects and passes the views in that class's parameter order. No variables or observable
 * fields are bound. The only state is mDirtyFlags: invalidateAll sets it and schedules
 * executeBindings, which just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CodeBackupsInfoBindingImpl extends CodeBackupsInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each id to its slot: the guidelines take 1 and 2, title 3, icon 4, description 5,
        // button container 6, decline 7 and accept 8. Slot 0 is the root.
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.guideline_header_bottom, 1);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.guideline_body_bottom, 2);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.enable_title, 3);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.info_icon, 4);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.enable_description, 5);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.enable_button_container, 6);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.enable_decline, 7);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.enable_accept, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public CodeBackupsInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots cover index 0 for the root and indexes 1 through 8 from the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CodeBackupsInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of numeric order to match the base parameters. For example,
        // enableAccept takes bindings[8], enableButtonContainer bindings[6] and infoIcon
        // bindings[4].
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings read from the root. setRootTag then attaches this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag and requests a rebind after the root is linked, so the first frame
        // runs executeBindings.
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
                // Any nonzero value, including the starting all-ones value, counts as a pending
                // rebind.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, since a field count of 0 registers no observed fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 is the whole rebind, because no expressions write to these views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
