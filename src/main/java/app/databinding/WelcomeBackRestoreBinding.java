/*
 * Holds the views of the welcome_back_restore layout as final fields: title, icon, two guidelines,
 * description, forgot and what-is texts, and a proceed button. Static inflate methods all end in
 * ViewDataBinding.inflateInternal with LayoutResources.welcome_back_restore. Bind methods end in
 * ViewDataBinding.bind with the same id and return the subclass the mapper creates. The fields are
 * set once, so a caller works with the same view objects for the binding's lifetime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class WelcomeBackRestoreBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBodyBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeaderBottom;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView infoDescription;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView infoForgot;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton infoRestoreProceed;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView infoWhatIs;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    /**
     * Takes resolved views in field order. title comes last here even though it is slot 3 in the
     * layout mapping, so a subclass must pick each slot by name rather than by position.
     */
    protected WelcomeBackRestoreBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline guidelineBodyBottom
        , androidx.constraintlayout.widget.Guideline guidelineHeaderBottom
        , androidx.appcompat.widget.AppCompatImageView icon
        , androidx.appcompat.widget.AppCompatTextView infoDescription
        , androidx.appcompat.widget.AppCompatTextView infoForgot
        , androidx.appcompat.widget.AppCompatButton infoRestoreProceed
        , androidx.appcompat.widget.AppCompatTextView infoWhatIs
        , androidx.appcompat.widget.AppCompatTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineBodyBottom = guidelineBodyBottom;
        this.guidelineHeaderBottom = guidelineHeaderBottom;
        this.icon = icon;
        this.infoDescription = infoDescription;
        this.infoForgot = infoForgot;
        this.infoRestoreProceed = infoRestoreProceed;
        this.infoWhatIs = infoWhatIs;
        this.title = title;
    }

    @NonNull
    public static WelcomeBackRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Forwards with a null component. With attachToRoot true, the inflated tree is added to
        // root.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static WelcomeBackRestoreBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // Parent is null and attachToRoot is false, so the result is not attached anywhere.
        return inflate(inflater, null);
    }
    @Deprecated
    @NonNull
    public static WelcomeBackRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Shared inflation path. The layout id decides which binding class the mapper builds.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_restore, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static WelcomeBackRestoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_restore, null, false, component);
    }
    public static WelcomeBackRestoreBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // For a view already inflated from welcome_back_restore.
        return bind(view, null);
    }
    @Deprecated
    public static WelcomeBackRestoreBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the mapper's result for this layout id to this type.
        return (WelcomeBackRestoreBinding)bind(component, view, LayoutResources.welcome_back_restore);
    }
}
