/*
 * Holds the views of the code_backups_info layout as final fields: title, description, icon, two
 * guidelines, and a container with accept and decline buttons. Static methods create the binding.
 * Inflation runs through ViewDataBinding.inflateInternal with LayoutResources.code_backups_info.
 * Binding an existing view runs through ViewDataBinding.bind with the same id. Both yield the
 * subclass the mapper builds for that layout. Nothing here sets text or listeners; the fields only
 * hold the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class CodeBackupsInfoBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton enableAccept;
    @NonNull
    public final android.widget.LinearLayout enableButtonContainer;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton enableDecline;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView enableDescription;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView enableTitle;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBodyBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeaderBottom;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView infoIcon;

    /**
     * The eight views arrive already resolved and are stored in parameter order. enableAccept and
     * enableDecline are both AppCompatButton, so a subclass that swapped them would compile and
     * wire the wrong buttons.
     */
    protected CodeBackupsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton enableAccept
        , android.widget.LinearLayout enableButtonContainer
        , androidx.appcompat.widget.AppCompatButton enableDecline
        , androidx.appcompat.widget.AppCompatTextView enableDescription
        , androidx.appcompat.widget.AppCompatTextView enableTitle
        , androidx.constraintlayout.widget.Guideline guidelineBodyBottom
        , androidx.constraintlayout.widget.Guideline guidelineHeaderBottom
        , androidx.appcompat.widget.AppCompatImageView infoIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enableAccept = enableAccept;
        this.enableButtonContainer = enableButtonContainer;
        this.enableDecline = enableDecline;
        this.enableDescription = enableDescription;
        this.enableTitle = enableTitle;
        this.guidelineBodyBottom = guidelineBodyBottom;
        this.guidelineHeaderBottom = guidelineHeaderBottom;
        this.infoIcon = infoIcon;
    }

    @NonNull
    public static CodeBackupsInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // A null component sends the call to the four-argument overload. With attachToRoot true,
        // the inflated view is added to root.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static CodeBackupsInfoBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // No parent and no attachment, so the caller receives a detached hierarchy.
        return inflate(inflater, null);
    }
    @Deprecated
    @NonNull
    public static CodeBackupsInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Shared inflation path. The layout id decides which binding class the mapper creates.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.code_backups_info, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static CodeBackupsInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.code_backups_info, null, false, component);
    }
    public static CodeBackupsInfoBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // For a view already inflated from code_backups_info. The deprecated overload casts the
        // mapper's result to this type.
        return bind(view, null);
    }
    @Deprecated
    public static CodeBackupsInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (CodeBackupsInfoBinding)bind(component, view, LayoutResources.code_backups_info);
    }
}
