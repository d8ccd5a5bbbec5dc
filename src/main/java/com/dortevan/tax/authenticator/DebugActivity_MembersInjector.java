/*
 * Fills three dependency fields of a DebugActivity from providers. injectMembers calls each
 * provider's get once per call, in the order web client, account accessor, notifier. The first two
 * values go through BaseActivityMembersInjector's static helpers, and the notifier is written
 * directly into mNotifier.
 */
package com.dortevan.tax.authenticator;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DebugActivity_MembersInjector implements MembersInjector<DebugActivity> {
    private final Provider<MultifactorWebClient> multifactorWebClientProvider;

    private final Provider<AccountAccessor> accountAccessorProvider;

    private final Provider<Notifier> notifierProvider;

    public DebugActivity_MembersInjector(Provider<MultifactorWebClient> multifactorWebClientProvider,
            Provider<AccountAccessor> accountAccessorProvider, Provider<Notifier> notifierProvider) {
        this.multifactorWebClientProvider = multifactorWebClientProvider;
        this.accountAccessorProvider = accountAccessorProvider;
        this.notifierProvider = notifierProvider;
    }

    public static MembersInjector<DebugActivity> create(
            Provider<MultifactorWebClient> multifactorWebClientProvider,
            Provider<AccountAccessor> accountAccessorProvider,
            Provider<Notifier> notifierProvider) {
        return new DebugActivity_MembersInjector(multifactorWebClientProvider, accountAccessorProvider, notifierProvider);
    }

    /**
     * Whether get returns a fresh object or a shared one depends on how each provider was built;
     * this method only assigns what it receives.
     */
    @Override
    public void injectMembers(DebugActivity instance) {
        BaseActivityMembersInjector.injectMultifactorWebClient(instance, multifactorWebClientProvider.get());
        BaseActivityMembersInjector.injectAccountAccessor(instance, accountAccessorProvider.get());
        injectMNotifier(instance, notifierProvider.get());
    }

    /**
     * Sets mNotifier without any provider. It writes the field directly, so mNotifier must be
     * visible from this package.
     */
    public static void injectMNotifier(DebugActivity instance, Notifier mNotifier) {
        instance.mNotifier = mNotifier;
    }
}
