/*
 * Dagger singleton component built from ApplicationModule that injects the Application and exposes
 * its shared controllers, token handler and HTTP client.
 */
package com.dortevan.tax.authenticator;

import android.app.Application;

import javax.inject.Singleton;

import dagger.Component;
import okhttp3.OkHttpClient;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    void inject(Application application);
    Application application();
    AccountController accountController();
    PendingRequestController requestController();
    TokenHandler tokenHandler();
    OkHttpClient okHttpClient();
}
