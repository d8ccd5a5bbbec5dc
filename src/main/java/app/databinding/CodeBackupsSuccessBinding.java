/*
 * Wires the backup success page into its SuccessBinding fields. The public constructor has
 * mapBindings walk the inflated view tree and collect the root and the seven id-mapped views into
 * an array, and the private constructor passes them up and starts a first rebind. The dirty flag
 * is guarded by the binding's own lock. invalidateAll sets it to 1 and executeBindings clears it,
 * so hasPendingBindings is true only between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;

/**
 * Concrete binding for the backup success page (code_backups_success), the third page of the
 * backup flow. With no variables and no includes, a bind only clears the dirty flag.
 */
public class CodeBackupsSuccessBinding extends SuccessBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;

    /**
     * Starts at -1 (every bit set), so the binding counts as pending before the constructor's
     * invalidateAll runs.
     */
    private long dirtyFlags = -1;

    private final ConstraintLayout rootView;

    static {
        // Slots 1 to 7 follow layout order, with the root at 0.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.guideline_header_bottom, 1);
        viewsWithIds.put(ViewIds.guideline_body_bottom, 2);
        viewsWithIds.put(ViewIds.success_icon, 3);
        viewsWithIds.put(ViewIds.success_title, 4);
        viewsWithIds.put(ViewIds.success_description, 5);
        viewsWithIds.put(ViewIds.success_save_pass, 6);
        viewsWithIds.put(ViewIds.success_done, 7);
    }

    public CodeBackupsSuccessBinding(DataBindingComponent component, View view) {
        // 8 slots: seven mapped views plus the root.
        this(component, view, ViewDataBinding.mapBindings(component, view, 8, includedLayouts, viewsWithIds));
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
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Accepts every variable id and ignores the value, since the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    /**
     * No observable fields are tracked (the local field count passed up is 0), so no change ever
     * asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    private CodeBackupsSuccessBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Arguments follow the parent's field-name order, not slot order.
        super(component, view, 0, (Guideline) bindings[2], (Guideline) bindings[1], (AppCompatTextView) bindings[5], (AppCompatButton) bindings[7], (AppCompatImageView) bindings[3], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[4]);
        this.rootView = (ConstraintLayout) bindings[0];
        // Drops the root's tag before setRootTag records this binding on the root view.
        this.rootView.setTag(null);
        setRootTag(view);
        // Marks the binding dirty and requests the first rebind, which only clears the flag again.
        invalidateAll();
    }
}
