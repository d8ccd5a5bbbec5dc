/*
 * Concrete binding for a modal container layout whose root is a RelativeLayout holding a Toolbar
 * and a FrameLayout. The static table maps their ids to slots 1 and 2, and mapBindings fills a
 * three-slot array. The private constructor passes those two slots to the superclass and keeps the
 * root. It then calls invalidateAll, whose scheduled rebind only resets mDirtyFlags, since the
 * layout binds no data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;

public class ModalDialogContainerBindingImpl extends ModalDialogContainerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps filter_toolbar to slot 1 and modal_dialog_container to slot 2. Unlike the other
     * implementations, sIncludes is assigned at its declaration rather than in the static block.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mBoundView0;

    // View id -> index in the bindings array
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.filter_toolbar, 1);
        sViewsWithIds.put(ViewIds.modal_dialog_container, 2);
    }

    public ModalDialogContainerBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three slots: root RelativeLayout at 0, toolbar at 1, container at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from construction until executeBindings first clears it.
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
        // No layout variables exist, so every id is accepted and its value discarded.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        return false;
    }

    private ModalDialogContainerBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // The toolbar from slot 1 and the container from slot 2 are passed with a local field
        // count of 0, so no observable fields are tracked.
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (FrameLayout) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mBoundView0 = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the root view.
        this.mBoundView0.setTag(null);
        this.setRootTag(root);
        // Must run last, after all fields are set, because it requests a rebind of this instance.
        this.invalidateAll();
    }
}
