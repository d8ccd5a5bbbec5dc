/*
 * Concrete webview dialog binding. mapBindings collects the RelativeLayout root and the views
 * mapped to slots 1 and 2, the toolbar and the WebView, and the private constructor forwards those
 * two slots to WebviewDialogBinding. Construction ends with invalidateAll. The rebind that follows
 * only clears mDirtyFlags, because no variables or observed fields exist.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;

public class WebviewDialogBindingImpl extends WebviewDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mBoundView0;

    // View id -> index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.filter_toolbar, 1);
        sViewsWithIds.put(ViewIds.webview, 2);
    }

    public WebviewDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Three slots: index 0 for the root, 1 for filter_toolbar, 2 for webview.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending until executeBindings resets the flag to 0, which happens after the rebind
            // requested in the constructor.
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
        // With no layout variables, each id is accepted and its value ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        return false;
    }

    private WebviewDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // Slot 1 becomes filterToolbar and slot 2 becomes webview, matching the static table; the
        // local field count is 0, so nothing is observed.
        super(bindingComponent, root, 0, (Toolbar) bindings[1], (WebView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.mBoundView0 = (RelativeLayout) bindings[0];
        this.mBoundView0.setTag(null);
        this.setRootTag(root);
        // Called only after every field is set, since it requests a rebind of this instance.
        this.invalidateAll();
    }
}
