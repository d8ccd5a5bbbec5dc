/*
 * Builds one screen's providers and uses them to fill that screen's fields. The context comes from
 * the screen's ActivityModule. The token handler, OkHttpClient and account controller are asked of
 * the application component on each get. None of the providers here is wrapped in a caching
 * provider, and the account accessor, notifier and request store lambdas make a new object on the
 * screen's context at every get. Each inject method hands the providers its screen needs to that
 * screen's members injector; four screens share injectBaseActivity. Instances come from builder(),
 * which needs both the module and the application component.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The ActivityComponent, wired by hand in the form Dagger generates, through the members
 * injectors the screens have.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    private final Provider<Context> contextProvider;
    private final Provider<MultifactorWebClient> multifactorWebClientProvider;
    private final Provider<AccountAccessor> accountAccessorProvider;
    private final Provider<AccountController> accountControllerProvider;
    private final Provider<TokenHandler> tokenHandlerProvider;
    private final Provider<Notifier> notifierProvider;
    private final Provider<RequestStore> requestStoreProvider;

    private DaggerActivityComponent(ActivityModule activityModule, ApplicationComponent applicationComponent) {
        this.contextProvider = ContextFactory.create(activityModule);
        // A method reference rather than a stored value, so every get returns whatever instance
        // the application component keeps.
        this.tokenHandlerProvider = applicationComponent::tokenHandler;
        // The web client is built on this screen's context, but with the application's
        // OkHttpClient and token handler.
        this.multifactorWebClientProvider = MultifactorWebClientFactory.create(
                contextProvider, applicationComponent::okHttpClient, tokenHandlerProvider);
        // No caching: every screen field filled from this provider gets its own accessor.
        this.accountAccessorProvider = () -> new AccountAccessor(contextProvider.get());
        // The controller comes from the application component, so it works on the accessor and web
        // client built there, not on this screen's.
        this.accountControllerProvider = applicationComponent::accountController;
        this.notifierProvider = () -> new Notifier(contextProvider.get());
        this.requestStoreProvider = () -> new RequestStore(contextProvider.get());
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(StartActivity activity) {
        // StartActivity is the only screen here that also gets the token handler.
        StartActivityMembersInjector.create(multifactorWebClientProvider, accountAccessorProvider,
                accountControllerProvider, tokenHandlerProvider).injectMembers(activity);
    }

    @Override
    public void inject(SettingsActivity activity) {
        // SettingsActivity is filled through ScanningActivityMembersInjector, with the
        // StartActivity providers minus the token handler.
        ScanningActivityMembersInjector.create(multifactorWebClientProvider, accountAccessorProvider,
                accountControllerProvider).injectMembers(activity);
    }

    @Override
    public void inject(ApproveActivity activity) {
        // ApproveActivity also gets a notifier and a request store, each new and on this screen's
        // context.
        ApproveActivityMembersInjector.create(multifactorWebClientProvider, accountAccessorProvider,
                notifierProvider, requestStoreProvider).injectMembers(activity);
    }

    @Override
    public void inject(DebugActivity activity) {
        DebugActivity_MembersInjector.create(multifactorWebClientProvider, accountAccessorProvider,
                notifierProvider).injectMembers(activity);
    }

    @Override
    public void inject(FailureActivity activity) {
        // These four screens have only the BaseActivity fields, the web client and the account
        // accessor.
        injectBaseActivity(activity);
    }

    @Override
    public void inject(RegistrationSuccessActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void inject(WelcomeBackActivity activity) {
        injectBaseActivity(activity);
    }

    @Override
    public void inject(EncryptBackupActivity activity) {
        injectBaseActivity(activity);
    }

    private void injectBaseActivity(BaseActivity activity) {
        BaseActivityMembersInjector.create(multifactorWebClientProvider, accountAccessorProvider).injectMembers(activity);
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        public Builder activityModule(ActivityModule activityModule) {
            // checkNotNull throws at the setter, so a null is caught where it is passed rather
            // than later in build.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public ActivityComponent build() {
            // Throws when a setter was never called, so the constructor never sees a missing
            // module or component.
            Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new DaggerActivityComponent(activityModule, applicationComponent);
        }
    }
}
