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

/**
 * Binds the phone modal_dialog_root_view layout: a RelativeLayout root with the toolbar and the
 * content frame below it. It has no variables, so a rebind changes no views.
 */
public class ModalDialogRootViewBinding extends ModalDialogContainerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mBoundView0;

    // View id -> index in the bindings array
    static {
        // Index 0 is the root, so the mapped ids take 1 and 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.filter_toolbar, 1);
        sViewsWithIds.put(ViewIds.modal_dialog_container, 2);
    }

    public ModalDialogRootViewBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 3 is the root plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        return false;
    }

    private ModalDialogRootViewBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (FrameLayout) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mBoundView0 = (RelativeLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
