/*
 * Concrete binding for the merge info layout with no included layouts, no variables and no
 * observed fields: it maps nine views by id into slots 1 to 9, passes them to the superclass, and
 * keeps only a dirty flag that invalidateAll sets and executeBindings clears.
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

public class MergeInfoBindingImpl extends MergeInfoBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;

    private long dirtyFlags = -1;

    private final ConstraintLayout rootView;

    static {
        // Slot numbers start at 1 because slot 0 is the root; the private constructor reads
        // exactly these indices.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.guideline_header_bottom, 1);
        viewsWithIds.put(ViewIds.guideline_body_bottom, 2);
        viewsWithIds.put(ViewIds.close, 3);
        viewsWithIds.put(ViewIds.title, 4);
        viewsWithIds.put(ViewIds.merge_image, 5);
        viewsWithIds.put(ViewIds.merge_description, 6);
        viewsWithIds.put(ViewIds.button_layout, 7);
        viewsWithIds.put(ViewIds.create_new_backup, 8);
        viewsWithIds.put(ViewIds.merge_accounts, 9);
    }

    public MergeInfoBindingImpl(DataBindingComponent component, View view) {
        // 10 is the slot count: the root plus the nine ids above.
        this(component, view, ViewDataBinding.mapBindings(component, view, 10, includedLayouts, viewsWithIds));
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
            // Bit 1 is the only flag this binding uses; it stays set until the scheduled pass
            // calls executeBindings.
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

    private MergeInfoBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The casts reorder layout slots into field-name order: buttonLayout is slot 7, close slot
        // 3 and createNewBackup slot 8, and the header guideline from slot 1 follows the body
        // guideline from slot 2. The 0 means no observed fields, matching onFieldChange returning
        // false.
        super(component, view, 0, (ConstraintLayout) bindings[7], (AppCompatImageView) bindings[3], (AppCompatButton) bindings[8], (Guideline) bindings[2], (Guideline) bindings[1], (AppCompatButton) bindings[9], (AppCompatTextView) bindings[6], (AppCompatImageView) bindings[5], (AppCompatTextView) bindings[4]);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
