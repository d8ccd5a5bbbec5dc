package com.dortevan.tax.authenticator;

import dagger.Component;

/**
 * One per screen: fills each screen's injected fields from the application's component and the
 * screen's own ActivityModule.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    void inject(StartActivity activity);

    void inject(SettingsActivity activity);

    void inject(ApproveActivity activity);

    void inject(DebugActivity activity);

    void inject(FailureActivity activity);

    void inject(RegistrationSuccessActivity activity);

    void inject(WelcomeBackActivity activity);

    void inject(EncryptBackupActivity activity);
}
