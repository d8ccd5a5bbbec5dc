/*
 * Exposes the nineteen views of the settings screen as typed final fields. These include the
 * scroll container and list layout, section headers, text entries, two switches, and the scan area
 * with its image and text. Instances come only from the static inflate and bind overloads, or from
 * a subclass constructor that supplies already resolved views. The public non-deprecated overloads
 * pass a null component and forward to the deprecated ones. Those either inflate
 * LayoutResources.activity_settings via ViewDataBinding.inflateInternal or bind an existing view
 * tree to that layout id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortevan.tax.authenticator.LayoutResources;

public abstract class ActivitySettingsBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView aboutTextView;
    @NonNull
    public final AppCompatTextView addDebugAccount;
    @NonNull
    public final SwitchCompat backupCodes;
    @NonNull
    public final AppCompatTextView backupSection;
    @NonNull
    public final LinearLayout backupSectionView;
    @NonNull
    public final AppCompatTextView generalHeader;
    @NonNull
    public final AppCompatTextView howToUse;
    @NonNull
    public final AppCompatTextView lastBackupText;
    @NonNull
    public final AppCompatTextView rateThisApp;
    @NonNull
    public final AppCompatTextView resetWhatsNew;
    @NonNull
    public final ConstraintLayout scanLayout;
    @NonNull
    public final AppCompatImageView scanQrCodeImage;
    @NonNull
    public final AppCompatTextView scanQrCodeText;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final AppCompatTextView securityHeader;
    @NonNull
    public final LinearLayout settingsListLayout;
    @NonNull
    public final SwitchCompat settingsPinBiometricsSwitch;
    @NonNull
    public final AppCompatTextView testingHeader;
    @NonNull
    public final AppCompatTextView welcomeBack;

    /**
     * Views arrive in alphabetical order of field name. Many parameters share the
     * AppCompatTextView type, so a misplaced argument still compiles but exposes the wrong view. A
     * subclass must match each argument by name; for example, backupCodes and
     * settingsPinBiometricsSwitch are the two SwitchCompat slots, and backupSectionView and
     * settingsListLayout are the two LinearLayout slots.
     */
    protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView aboutTextView, AppCompatTextView addDebugAccount,
            SwitchCompat backupCodes, AppCompatTextView backupSection,
            LinearLayout backupSectionView, AppCompatTextView generalHeader,
            AppCompatTextView howToUse, AppCompatTextView lastBackupText,
            AppCompatTextView rateThisApp, AppCompatTextView resetWhatsNew,
            ConstraintLayout scanLayout, AppCompatImageView scanQrCodeImage,
            AppCompatTextView scanQrCodeText, ScrollView scrollView,
            AppCompatTextView securityHeader, LinearLayout settingsListLayout,
            SwitchCompat settingsPinBiometricsSwitch, AppCompatTextView testingHeader,
            AppCompatTextView welcomeBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutTextView = aboutTextView;
        this.addDebugAccount = addDebugAccount;
        this.backupCodes = backupCodes;
        this.backupSection = backupSection;
        this.backupSectionView = backupSectionView;
        this.generalHeader = generalHeader;
        this.howToUse = howToUse;
        this.lastBackupText = lastBackupText;
        this.rateThisApp = rateThisApp;
        this.resetWhatsNew = resetWhatsNew;
        this.scanLayout = scanLayout;
        this.scanQrCodeImage = scanQrCodeImage;
        this.scanQrCodeText = scanQrCodeText;
        this.scrollView = scrollView;
        this.securityHeader = securityHeader;
        this.settingsListLayout = settingsListLayout;
        this.settingsPinBiometricsSwitch = settingsPinBiometricsSwitch;
        this.testingHeader = testingHeader;
        this.welcomeBack = welcomeBack;
    }

    
    @Deprecated
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The return type holds only while activity_settings inflates to an ActivitySettingsBinding.
        // Any other layout id throws ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.activity_settings, root, attachToRoot, component);
    }

    /**
     * Resolves to the two-argument (LayoutInflater, Object) overload with a null component, so the
     * settings layout is inflated without a parent and left unattached.
     */
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, null);
    }

    /**
     * Forwards to bind(View, Object) with a null component. The view must be the root of an
     * activity_settings hierarchy.
     */
    public static ActivitySettingsBinding bind(@NonNull View view) {
        DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind returns a ViewDataBinding, so the result is cast to this type before it is
        // returned.
        return (ActivitySettingsBinding)bind(component, view, LayoutResources.activity_settings);
    }

    /**
     * The variant to use when the inflated layout needs a parent's layout parameters or must be
     * added to that parent straight away.
     */
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    @Deprecated
    public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null as the parent and false for attachment, so the caller must add the returned
        // root view to a hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, LayoutResources.activity_settings, null, false, component);
    }
}
