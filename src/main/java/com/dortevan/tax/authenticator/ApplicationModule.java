package com.dortevan.tax.authenticator;

import android.app.Application;
import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * Provides the application-wide objects: the application, its context, the one OkHttpClient and
 * the TokenHandler.
 */
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    public Application application() {
        return application;
    }

    public Context context() {
        return application;
    }

    public OkHttpClient okHttpClient() {
        return new OkHttpClient();
    }

    public TokenHandler tokenHandler() {
        return new TokenHandler(application);
    }
}
