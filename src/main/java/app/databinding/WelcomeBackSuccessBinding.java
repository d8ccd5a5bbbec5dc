/*
 * Holds the views of the welcome_back_success layout as final fields: title, icon, two guidelines,
 * a success title, a restore text and a done button. Inflate methods call
 * ViewDataBinding.inflateInternal with LayoutResources.welcome_back_success. Bind methods call
 * ViewDataBinding.bind with the same id. Both return the subclass the mapper builds for that
 * layout. The fields are set once in the constructor and hold views only, with no data behind
 * them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class WelcomeBackSuccessBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineBodyBottom;
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guidelineHeaderBottom;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView icon;
    @NonNull
    public final androidx.appcompat.widget.AppCompatButton successDone;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView successRestoreText;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView successTitle;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView title;

    /**
     * Stores resolved views in field order. successRestoreText, successTitle and title are all
     * AppCompatTextView, so a subclass that passed them in the wrong order would still compile.
     */
    protected WelcomeBackSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Guideline guidelineBodyBottom
        , androidx.constraintlayout.widget.Guideline guidelineHeaderBottom
        , androidx.appcompat.widget.AppCompatImageView icon
        , androidx.appcompat.widget.AppCompatButton successDone
        , androidx.appcompat.widget.AppCompatTextView successRestoreText
        , androidx.appcompat.widget.AppCompatTextView successTitle
        , androidx.appcompat.widget.AppCompatTextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.guidelineBodyBottom = guidelineBodyBottom;
        this.guidelineHeaderBottom = guidelineHeaderBottom;
        this.icon = icon;
        this.successDone = successDone;
        this.successRestoreText = successRestoreText;
        this.successTitle = successTitle;
        this.title = title;
    }

    @NonNull
    public static WelcomeBackSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // A null component routes the call to the four-argument overload. With attachToRoot true,
        // the tree is added to root.
        return inflate(inflater, root, attachToRoot, null);
    }
    @NonNull
    public static WelcomeBackSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // No parent and no attachment, so the caller receives a detached view tree.
        return inflate(inflater, null);
    }
    @Deprecated
    @NonNull
    public static WelcomeBackSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Shared inflation path keyed by LayoutResources.welcome_back_success.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_success, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static WelcomeBackSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.welcome_back_success, null, false, component);
    }
    public static WelcomeBackSuccessBinding bind(@NonNull View view) {
        androidx.databinding.DataBindingUtil.getDefaultComponent();
        // For a view already inflated from welcome_back_success.
        return bind(view, null);
    }
    @Deprecated
    public static WelcomeBackSuccessBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast expects the mapper to return this type for this layout id.
        return (WelcomeBackSuccessBinding)bind(component, view, LayoutResources.welcome_back_success);
    }
}
