/*
 * Binds the settings layout by mapping nineteen view ids to array slots once and handing those
 * views to ActivitySettingsBinding. The public constructor runs mapBindings over 20 slots, and the
 * private one routes each slot to its superclass parameter. It then clears the root tag, records
 * the binding on the root, and calls invalidateAll. Because there are no variables or observed
 * fields, the dirty-flag cycle of invalidateAll, hasPendingBindings and executeBindings only flips
 * mDirtyFlags between 1 and 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.ViewIds;

public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Any non-zero value means bindings are pending; synchronized (this) guards every access.
     */
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mBoundView0;

    // View id -> index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow layout order, starting at 1 because slot 0 holds the root.
        sViewsWithIds.put(ViewIds.scrollView, 1);
        sViewsWithIds.put(ViewIds.settings_list_layout, 2);
        sViewsWithIds.put(ViewIds.backupSection, 3);
        sViewsWithIds.put(ViewIds.backupSectionView, 4);
        sViewsWithIds.put(ViewIds.backupCodes, 5);
        sViewsWithIds.put(ViewIds.lastBackupText, 6);
        sViewsWithIds.put(ViewIds.securityHeader, 7);
        sViewsWithIds.put(ViewIds.settingsPinBiometricsSwitch, 8);
        sViewsWithIds.put(ViewIds.generalHeader, 9);
        sViewsWithIds.put(ViewIds.how_to_use, 10);
        sViewsWithIds.put(ViewIds.rate_this_app, 11);
        sViewsWithIds.put(ViewIds.about_text_view, 12);
        sViewsWithIds.put(ViewIds.testingHeader, 13);
        sViewsWithIds.put(ViewIds.welcomeBack, 14);
        sViewsWithIds.put(ViewIds.resetWhatsNew, 15);
        sViewsWithIds.put(ViewIds.addDebugAccount, 16);
        sViewsWithIds.put(ViewIds.scanLayout, 17);
        sViewsWithIds.put(ViewIds.scan_qr_code_image, 18);
        sViewsWithIds.put(ViewIds.scan_qr_code_text, 19);
    }

    public ActivitySettingsBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 20 slots: the root at 0 plus ids 1 to 19 from the static block. Adding a view means both
        // a new id entry and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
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
            // Clearing the flag is the whole rebind, since no view property depends on data.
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
        // No variables are declared for this layout, so each id is reported as set and the value
        // is dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, @Nullable final Object object, final int fieldId) {
        // With a local field count of 0, nothing is observed and no change can trigger a rebind.
        return false;
    }

    private ActivitySettingsBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, final Object[] bindings) {
        // Array slots are reordered to match the alphabetical superclass parameters. For example,
        // aboutTextView takes bindings[12] because about_text_view was mapped to 12, and
        // scrollView, fourteenth in the list, takes bindings[1].
        super(bindingComponent, root, 0, (AppCompatTextView) bindings[12], (AppCompatTextView) bindings[16], (SwitchCompat) bindings[5], (AppCompatTextView) bindings[3], (LinearLayout) bindings[4], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[10], (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[11], (AppCompatTextView) bindings[15], (ConstraintLayout) bindings[17], (AppCompatImageView) bindings[18], (AppCompatTextView) bindings[19], (ScrollView) bindings[1], (AppCompatTextView) bindings[7], (LinearLayout) bindings[2], (SwitchCompat) bindings[8], (AppCompatTextView) bindings[13], (AppCompatTextView) bindings[14]);
        this.mDirtyFlags = -1L;
        this.mBoundView0 = (ConstraintLayout) bindings[0];
        // Removes the tag from the root layout; setRootTag then stores this binding on the root
        // view.
        this.mBoundView0.setTag(null);
        this.setRootTag(root);
        // Leaves mDirtyFlags at 1 and requests a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        this.invalidateAll();
    }
}
