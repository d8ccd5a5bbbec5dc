/*
 * Concrete binding for the account-at-risk layout. It resolves the close button, title, message
 * and both guidelines by id and stores them in the superclass fields. Creation runs mapBindings,
 * the private constructor, and then invalidateAll, which leaves mDirtyFlags at 1 and schedules a
 * rebind. The later executeBindings pass resets the flag to 0 without touching any view, because
 * the layout has no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;

public class AccountAtRiskBindingImpl extends AccountAtRiskBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Pending-rebind marker shared by hasPendingBindings, executeBindings and invalidateAll,
     * always accessed under this object's monitor.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mBoundView0;

    // View id -> index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.guideline_header_bottom, 1);
        sViewsWithIds.put(ViewIds.guideline_body_bottom, 2);
        sViewsWithIds.put(ViewIds.account_at_risk_title, 3);
        sViewsWithIds.put(ViewIds.account_at_risk_message, 4);
        sViewsWithIds.put(ViewIds.account_at_risk_close, 5);
    }

    public AccountAtRiskBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The count 6 covers the root at index 0 plus the five mapped ids at 1 to 5, so every
        // index used in the private constructor is in range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, since the constructor ends
            // with invalidateAll.
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        // Nothing is stored; every variable id reports as handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        return false;
    }

    private AccountAtRiskBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // Argument order follows the superclass, not the array. For example, accountAtRiskClose
        // receives bindings[5] because account_at_risk_close was mapped to 5, while the guidelines
        // come last here but occupy slots 2 and 1.
        super(bindingComponent, root, 0, (AppCompatButton) bindings[5], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (Guideline) bindings[2], (Guideline) bindings[1]);
        this.mDirtyFlags = -1L;
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.setRootTag(root);
        // This call must come after the fields are assigned, because requestRebind may lead to
        // executeBindings on this instance.
        this.invalidateAll();
    }
}
