/*
 * Builds the application-wide providers once, in the constructor, from a single ApplicationModule.
 * Six of them are wrapped in DoubleCheck, so the first get builds the object and later gets return
 * that same one. These are the application, context, OkHttpClient, token handler, account
 * controller and pending request controller. The account accessor and web client providers are not
 * wrapped and serve as inputs to those singletons. The request store and notifier the pending
 * request controller uses are built on the application context.
 */
package com.dortevan.tax.authenticator;

import android.app.Application;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The ApplicationComponent, wired by hand in the form Dagger generates. Every provision is a
 * singleton of this component; the web clients, accessors and stores its singletons need are
 * built for them on the application context.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
    private final Provider<Application> applicationProvider;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final Provider<TokenHandler> tokenHandlerProvider;
    private final Provider<AccountAccessor> accountAccessorProvider;
    private final Provider<MultifactorWebClient> multifactorWebClientProvider;
    private final Provider<AccountController> accountControllerProvider;
    private final Provider<PendingRequestController> pendingRequestControllerProvider;

    private DaggerApplicationComponent(ApplicationModule module) {
        this.applicationProvider = DoubleCheck.provider(module::application);
        this.contextProvider = DoubleCheck.provider(module::context);
        // module.okHttpClient() makes a new client on each call; DoubleCheck makes it run once, so
        // screens fetching okHttpClient() from here share one client.
        this.okHttpClientProvider = DoubleCheck.provider(module::okHttpClient);
        // module.tokenHandler() runs right here, during construction, so the TokenHandler is
        // created as soon as the component is built, not on first use.
        this.tokenHandlerProvider = DoubleCheck.provider(
                TokenHandlerFactory.create(new TokenHandlerModule(module.tokenHandler())));
        // A new accessor per get. The account controller is built only once, so it keeps the
        // accessor it got first.
        this.accountAccessorProvider = () -> new AccountAccessor(contextProvider.get());
        this.multifactorWebClientProvider = MultifactorWebClientFactory.create(
                contextProvider, okHttpClientProvider, tokenHandlerProvider);
        // Built on first get from one accessor and one web client, both made on the application
        // context.
        this.accountControllerProvider = DoubleCheck.provider(
                () -> new AccountController(accountAccessorProvider.get(), multifactorWebClientProvider.get()));
        // The factory gets providers rather than instances; the request store and notifier lambdas
        // make new objects on the application context whenever they are asked.
        this.pendingRequestControllerProvider = DoubleCheck.provider(PendingRequestControllerFactory.create(
                contextProvider, accountAccessorProvider, multifactorWebClientProvider,
                () -> new RequestStore(contextProvider.get()), () -> new Notifier(contextProvider.get())));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The application calls this right after build; with no fields to fill, the call changes
     * nothing.
     */
    @Override
    public void inject(Application application) {
        // Nothing of the application is injected.
    }

    @Override
    public Application application() {
        return applicationProvider.get();
    }

    @Override
    public AccountController accountController() {
        return accountControllerProvider.get();
    }

    @Override
    public PendingRequestController requestController() {
        return pendingRequestControllerProvider.get();
    }

    @Override
    public TokenHandler tokenHandler() {
        return tokenHandlerProvider.get();
    }

    @Override
    public OkHttpClient okHttpClient() {
        return okHttpClientProvider.get();
    }

    public static final class Builder {
        private ApplicationModule applicationModule;

        private Builder() {
        }

        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public ApplicationComponent build() {
            // Throws when applicationModule was never set, since every provider in the constructor
            // reads from the module.
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            return new DaggerApplicationComponent(applicationModule);
        }
    }
}
