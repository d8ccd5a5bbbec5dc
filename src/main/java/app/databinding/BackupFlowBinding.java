/*
 * Binds a ConstraintLayout screen whose ViewFlipper holds five included child layouts, and
 * forwards each binding operation to the five child bindings. The static tables describe nine view
 * slots, the public constructor has the library fill them, and the private constructor casts each
 * slot, registers the children and schedules the first bind. dirtyFlags, guarded by this object's
 * lock, gains one bit per child change reported through onFieldChange, is cleared by
 * executeBindings and reset by invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.dortevan.tax.authenticator.LayoutResources;
import com.dortevan.tax.authenticator.ViewIds;

public class BackupFlowBinding extends CodeBackupsMainBinding  {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;

    private static final SparseIntArray viewsWithIds;

    // Pending rebind flags: one bit per included layout, 32 marks everything invalid
    private long dirtyFlags = -1;

    private final ConstraintLayout rootView;

    static {
        // Sized to the nine slots mapBindings fills: 0 is the root, 1 the ViewFlipper, 2 to 6 the
        // includes, and 7 and 8 the guidelines.
        includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        // The five layouts are included inside the view in slot 1, so they sit in the ViewFlipper;
        // tag names, slot indices and layout resources line up by position, so
        // code_backups_success lands in slot 4.
        includedLayouts.setIncludes(1,
                new String[]{"code_backups_info","code_backups_password", "code_backups_success", "code_backups_merge_info", "code_backups_merge_password"},
                new int[]{2, 3, 4, 5, 6},
                new int[]{LayoutResources.code_backups_info, LayoutResources.code_backups_password, LayoutResources.code_backups_success, LayoutResources.code_backups_merge_info, LayoutResources.code_backups_merge_password});
        // The guidelines take slots 7 and 8, after the include slots, and the private
        // constructor's casts of bindings[7] and bindings[8] depend on these numbers.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.guideline_left, 7);
        viewsWithIds.put(ViewIds.guideline_right, 8);
    }

    public BackupFlowBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 9, includedLayouts, viewsWithIds));
    }

    /**
     * Each onChange handler sets only its own child's bit and returns true only for field id 0;
     * any other field id leaves the flags untouched and returns false.
     */
    private boolean onChangeInfo(CodeBackupsInfoBinding codeBackupsInfoBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMergeInfo(MergeInfoBinding mergeInfoBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMergePassword(MergePasswordBinding mergePasswordBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePassword(PasswordBinding passwordBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSuccess(SuccessBinding successBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own flags are checked under the lock first; the children are asked
        // afterwards, outside it, and the first one with pending work ends the search.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.infoContainer.hasPendingBindings()) {
            return true;
        }
        if (this.passwordContainer.hasPendingBindings()) {
            return true;
        }
        if (this.successContainer.hasPendingBindings()) {
            return true;
        }
        if (this.mergeOrCreateNewContainer.hasPendingBindings()) {
            return true;
        }
        if (this.passwordMergeContainer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are cleared before the children run, so a change flagged while they execute stays
        // set for the next pass.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // No view values are set here; executeBindingsOn runs each child's pending work in the
        // order info, password, success, merge info, merge password.
        ViewDataBinding.executeBindingsOn(this.infoContainer);
        ViewDataBinding.executeBindingsOn(this.passwordContainer);
        ViewDataBinding.executeBindingsOn(this.successContainer);
        ViewDataBinding.executeBindingsOn(this.mergeOrCreateNewContainer);
        ViewDataBinding.executeBindingsOn(this.passwordMergeContainer);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        // Children are invalidated before requestRebind, so the pass it schedules finds all five
        // dirty as well.
        this.infoContainer.invalidateAll();
        this.passwordContainer.invalidateAll();
        this.successContainer.invalidateAll();
        this.mergeOrCreateNewContainer.invalidateAll();
        this.passwordMergeContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.infoContainer.setLifecycleOwner(lifecycleOwner);
        this.passwordContainer.setLifecycleOwner(lifecycleOwner);
        this.successContainer.setLifecycleOwner(lifecycleOwner);
        this.mergeOrCreateNewContainer.setLifecycleOwner(lifecycleOwner);
        this.passwordMergeContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks the child, and each child has its own bit: 0 success 1, 1 merge info
        // 2, 2 password 4, 3 merge password 8, 4 info 16. For example, a field id 0 change from
        // the password child turns flags 0 into 4.
        switch (localFieldId) {
            case 0:
                return onChangeSuccess((SuccessBinding) object, fieldId);
            case 1:
                return onChangeMergeInfo((MergeInfoBinding) object, fieldId);
            case 2:
                return onChangePassword((PasswordBinding) object, fieldId);
            case 3:
                return onChangeMergePassword((MergePasswordBinding) object, fieldId);
            case 4:
                return onChangeInfo((CodeBackupsInfoBinding) object, fieldId);
            default:
                return false;
        }
    }

    private BackupFlowBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 5 is the local field count matching onFieldChange's cases 0 to 4; children come from
        // slots 2, 5, 3, 6 and 4 in parameter order.
        super(component, view, 5, (ViewFlipper) bindings[1], (Guideline) bindings[7], (Guideline) bindings[8], (CodeBackupsInfoBinding) bindings[2], (MergeInfoBinding) bindings[5], (PasswordBinding) bindings[3], (MergePasswordBinding) bindings[6], (SuccessBinding) bindings[4]);
        this.contentSwitcher.setTag(null);
        // setContainedBinding makes each child send its rebind requests through this binding.
        setContainedBinding(this.infoContainer);
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setContainedBinding(this.mergeOrCreateNewContainer);
        setContainedBinding(this.passwordContainer);
        setContainedBinding(this.passwordMergeContainer);
        setContainedBinding(this.successContainer);
        // setRootTag stores this binding on the root view so it can be looked up from it;
        // invalidateAll then schedules the first bind.
        setRootTag(view);
        invalidateAll();
    }
}
