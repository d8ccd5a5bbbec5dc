/*
 * Concrete progress dialog binding. mapBindings fills a four-slot array, with the LinearLayout
 * root at 0 and the progress wheel, message and sub-message at 1 to 3. Those slots are handed to
 * TrProgressDialogBinding, and invalidateAll then requests a rebind. executeBindings only resets
 * mDirtyFlags to 0, because the layout has no variables or observed fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortevan.cs.baseui.ProgressWheel;
import com.dortevan.tax.authenticator.ViewIds;

public class TrProgressDialogBindingImpl extends TrProgressDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mBoundView0;

    // View id -> index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.tr_progress_dialog_progress, 1);
        sViewsWithIds.put(ViewIds.tr_progress_dialog_message, 2);
        sViewsWithIds.put(ViewIds.tr_progress_dialog_sub_message, 3);
    }

    public TrProgressDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The count 4 covers the root plus the three mapped ids; an index beyond 3 in the private
        // constructor would be out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings pass.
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
        // Any variable id is reported as handled, with nothing stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        return false;
    }

    private TrProgressDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // The superclass takes message, wheel and sub-message, so the arguments are slots 2, 1 and
        // 3; the wheel is mapped first in the static block but passed second.
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[2], (ProgressWheel) bindings[1], (AppCompatTextView) bindings[3]);
        // Starts with every bit set; invalidateAll immediately sets it to 1 and schedules the
        // rebind.
        this.mDirtyFlags = -1L;
        this.mBoundView0 = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag records this binding on the root view.
        this.mBoundView0.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }
}
