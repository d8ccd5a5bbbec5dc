/*
 * Binds a layout whose root is a ScrollView onto the WelcomeBackPasswordBinding base. The
 * constructor resolves seven id-mapped views with mapBindings and casts them to their widget
 * types. Among them are a password field, its text-input layout and a loading button. It then
 * passes them to the base class. Nothing is bound from data, so mDirtyFlags only records whether
 * executeBindings has run since the last invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PasswordRestoreBindingImpl extends WelcomeBackPasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot for each id: close 1, title 2, restore description 3, password layout 4, password
        // field 5, forgot text 6, restore button 7. Slot 0 is the root.
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.close, 1);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.title, 2);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.restore_description, 3);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.password_til, 4);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.password, 5);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.restore_forgot, 6);
        sViewsWithIds.put(com.dortevan.tax.authenticator.ViewIds.restore_accounts, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public PasswordRestoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: index 0 for the root ScrollView and 1 through 7 from the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PasswordRestoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the base constructor, not the slot numbers. The sequence is close
        // image from slot 1, password field from 5, its layout from 4, loading button from 7, then
        // description 3, forgot 6 and title 2.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.dortevan.cs.baseui.PasswordEditText) bindings[5]
            , (com.dortevan.cs.baseui.PasswordTextInputLayout) bindings[4]
            , (com.dortevan.cs.baseui.LoadingButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the root tag after mapBindings has read it. setRootTag then attaches this binding
        // to the ScrollView.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 1 and schedules a rebind, so hasPendingBindings
        // is true until the next frame.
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
                // Nonzero means a rebind is still owed.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // The id and value are ignored, and every call reports the variable as handled.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all a rebind does here, since nothing writes to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
