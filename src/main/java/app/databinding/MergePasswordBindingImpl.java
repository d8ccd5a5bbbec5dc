/*
 * Concrete binding for the merge password layout, whose root is a ScrollView: seven views are
 * found by id, handed to the superclass, and the only state is a dirty flag set by invalidateAll
 * and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortevan.cs.baseui.LoadingButton;
import com.dortevan.cs.baseui.PasswordEditText;
import com.dortevan.cs.baseui.PasswordTextInputLayout;
import com.dortevan.tax.authenticator.ViewIds;

public class MergePasswordBindingImpl extends MergePasswordBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;

    private long dirtyFlags = -1;

    private final ScrollView rootView;

    static {
        // Slots 1 to 7 follow this table; slot 0 is the ScrollView root, which gives mapBindings
        // its count of 8.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.close, 1);
        viewsWithIds.put(ViewIds.title, 2);
        viewsWithIds.put(ViewIds.merge_password_description, 3);
        viewsWithIds.put(ViewIds.password_til, 4);
        viewsWithIds.put(ViewIds.password, 5);
        viewsWithIds.put(ViewIds.merge_forgot, 6);
        viewsWithIds.put(ViewIds.merge_accounts, 7);
    }

    public MergePasswordBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, since dirtyFlags starts at -1, until the first
            // executeBindings clears it.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private MergePasswordBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Slots are reordered into field-name order: mergeForgot comes from slot 6, and password
        // from slot 5 comes before passwordTil from slot 4. The 0 local fields agrees with
        // onFieldChange returning false.
        super(component, view, 0, (AppCompatImageView) bindings[1], (LoadingButton) bindings[7], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[3], (PasswordEditText) bindings[5], (PasswordTextInputLayout) bindings[4], (AppCompatTextView) bindings[2]);
        this.rootView = (ScrollView) bindings[0];
        // The root's tag is cleared first; setRootTag then stores this binding on it.
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
