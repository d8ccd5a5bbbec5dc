/*
 * Gives typed access to the two text views of the backup list item layout and offers static ways
 * to create that access. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * LayoutResources.backup_list_item. Each bind overload ends in ViewDataBinding.bind with the same
 * id. Both paths return whatever subclass the data binding mapper builds for that layout. The
 * constructor sets backupDate and backupName once, and callers then read them directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class BackupListItemBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView backupDate;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView backupName;

    /**
     * Subclasses pass the resolved views in parameter order, date first and then name. Both are
     * AppCompatTextView, so swapping them would still compile but would wire the wrong view.
     * _localFieldCount is the number of observable slots the base class tracks.
     */
    protected BackupListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatTextView backupDate
        , androidx.appcompat.widget.AppCompatTextView backupName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backupDate = backupDate;
        this.backupName = backupName;
    }

    @NonNull
    public static BackupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Delegates with a null component to the four-argument overload. With attachToRoot true,
        // the inflated tree is added to root.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static BackupListItemBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Parent is null and attachToRoot is false, so the returned root view is detached and the
        // caller must add it to a hierarchy.
        return inflate(inflater, null);
    }
    @Deprecated
    @NonNull
    public static BackupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.backup_list_item, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static BackupListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.backup_list_item, null, false, component);
    }
    public static BackupListItemBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // view must be the root of an already inflated backup_list_item layout, because the
        // overload below casts the mapper's result to this type.
        return bind(view, null);
    }
    @Deprecated
    public static BackupListItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (BackupListItemBinding)bind(component, view, LayoutResources.backup_list_item);
    }
}
