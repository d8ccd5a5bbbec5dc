/*
 * Holds typed references to the five views of the account-at-risk layout: a close button, title
 * and message text views, and two guidelines. Callers get an instance through the static inflate
 * and bind overloads. The non-deprecated overloads pass a null component and delegate to the
 * deprecated ones. Those either inflate LayoutResources.activity_account_at_risk through
 * ViewDataBinding.inflateInternal or attach to a view already inflated from that layout id. The
 * fields are final and set once by the constructor, which only subclasses can call, with views
 * they have already looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class AccountAtRiskBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton accountAtRiskClose;
    @NonNull
    public final AppCompatTextView accountAtRiskMessage;
    @NonNull
    public final AppCompatTextView accountAtRiskTitle;
    @NonNull
    public final Guideline guidelineBodyBottom;
    @NonNull
    public final Guideline guidelineHeaderBottom;

    /**
     * Parameters come in alphabetical order of field name, not layout order. The two text views
     * share a type, and so do the two guidelines, so swapping either pair still compiles but
     * exposes the wrong view.
     */
    protected AccountAtRiskBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton accountAtRiskClose, AppCompatTextView accountAtRiskMessage,
            AppCompatTextView accountAtRiskTitle, Guideline guidelineBodyBottom,
            Guideline guidelineHeaderBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountAtRiskClose = accountAtRiskClose;
        this.accountAtRiskMessage = accountAtRiskMessage;
        this.accountAtRiskTitle = accountAtRiskTitle;
        this.guidelineBodyBottom = guidelineBodyBottom;
        this.guidelineHeaderBottom = guidelineHeaderBottom;
    }

    
    @Deprecated
    public static AccountAtRiskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The return type holds only while this layout resource produces an AccountAtRiskBinding.
        // Pointing it at another layout fails with ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.activity_account_at_risk, root, attachToRoot, component);
    }

    /**
     * With a single extra argument, inflate(inflater, null) resolves to the (LayoutInflater,
     * Object) overload below, so the view is inflated with no parent and is not attached.
     */
    public static AccountAtRiskBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * bind(view, null) resolves to the (View, Object) overload, which expects the view to be the
     * root of activity_account_at_risk.
     */
    public static AccountAtRiskBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static AccountAtRiskBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a plain ViewDataBinding, so the result is cast to this type here.
        return (AccountAtRiskBinding)bind(component, view, LayoutResources.activity_account_at_risk);
    }

    /**
     * Unlike the one-argument form, this lets the caller give a parent for layout parameters and
     * decide whether the view is attached to it.
     */
    public static AccountAtRiskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static AccountAtRiskBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.activity_account_at_risk, null, false, component);
    }
}
