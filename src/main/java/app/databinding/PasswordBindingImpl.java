/*
 * Concrete binding for the password-setting layout under a ScrollView root: fourteen views are
 * found by id into slots 1 to 14 and cast into the superclass, and the only state is a dirty flag.
 * With no includes, variables or observed fields, executeBindings only clears that flag.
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
import com.dortevan.cs.baseui.PasswordRequirements;
import com.dortevan.cs.baseui.PasswordTextInputLayout;
import com.dortevan.tax.authenticator.ViewIds;

public class PasswordBindingImpl extends PasswordBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;

    private long dirtyFlags = -1;

    private final ScrollView rootView;

    static {
        // Slots start at 1 because the root is slot 0, so mapBindings needs 15 slots in all.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.close, 1);
        viewsWithIds.put(ViewIds.password_title, 2);
        viewsWithIds.put(ViewIds.password_instructions, 3);
        viewsWithIds.put(ViewIds.password_til, 4);
        viewsWithIds.put(ViewIds.password, 5);
        viewsWithIds.put(ViewIds.password_confirm_til, 6);
        viewsWithIds.put(ViewIds.password_confirm, 7);
        viewsWithIds.put(ViewIds.password_requirements_view, 8);
        viewsWithIds.put(ViewIds.password_min_characters_image, 9);
        viewsWithIds.put(ViewIds.password_min_characters_text, 10);
        viewsWithIds.put(ViewIds.confirm_password_requirements_view, 11);
        viewsWithIds.put(ViewIds.confirm_password_match_image, 12);
        viewsWithIds.put(ViewIds.confirm_password_match_text, 13);
        viewsWithIds.put(ViewIds.set_password_button, 14);
    }

    public PasswordBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            // Setting 1 makes hasPendingBindings true until the scheduled pass runs
            // executeBindings.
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

    private PasswordBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Casts move slots into field-name order: passwordConfirm reads slot 7 while
        // passwordConfirmTil, the next parameter, reads slot 6, and setPasswordButton, last in
        // both orders, reads slot 14. Same-typed neighbours like these compile even if swapped, so
        // each index must match the id table above.
        super(component, view, 0, (AppCompatImageView) bindings[1], (AppCompatImageView) bindings[12], (AppCompatTextView) bindings[13], (PasswordRequirements) bindings[11], (PasswordEditText) bindings[5], (PasswordEditText) bindings[7], (PasswordTextInputLayout) bindings[6], (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[9], (AppCompatTextView) bindings[10], (PasswordRequirements) bindings[8], (PasswordTextInputLayout) bindings[4], (AppCompatTextView) bindings[2], (LoadingButton) bindings[14]);
        this.rootView = (ScrollView) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on it.
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
