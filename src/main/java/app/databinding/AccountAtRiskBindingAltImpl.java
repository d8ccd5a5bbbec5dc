/*
 * Concrete account-at-risk binding that looks up its views once and publishes them through the
 * fields of AccountAtRiskBinding. Its static table and methods match AccountAtRiskBindingImpl line
 * for line. The public constructor maps the view tree into an array, and the private constructor
 * passes array slots to the superclass. invalidateAll then marks the binding dirty and requests a
 * rebind. executeBindings only clears the dirty flag, so a rebind leaves every view as inflated.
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

public class AccountAtRiskBindingAltImpl extends AccountAtRiskBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Non-zero means a rebind is pending. Every read and write happens inside synchronized (this).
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

    public AccountAtRiskBindingAltImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: index 0 receives the root ConstraintLayout, and indexes 1 to 5 receive the
        // ids registered in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // The layout declares no variables, so any id is accepted and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // Local field count is 0, so no observable field exists whose change could require a
        // rebind.
        return false;
    }

    private AccountAtRiskBindingAltImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatButton) bindings[5], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[3], (Guideline) bindings[2], (Guideline) bindings[1]);
        // All bits are set first, so the binding counts as pending even before invalidateAll
        // narrows the value to 1.
        this.mDirtyFlags = -1L;
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        // The root's view tag is cleared before setRootTag records this binding on the root view.
        this.mBoundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
