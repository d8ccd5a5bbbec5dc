package com.dortevan.tax.authenticator;

import l2.a_2;

import w1.b_2;

/**
 * Fills a DebugActivity's fields, calling each provider's get() once per injectMembers call. The
 * providers decide whether objects are shared.
 */
public final class DebugActivity_MembersInjector implements b_2<DebugActivity> {
    private final a_2<MultifactorWebClient> multifactorWebClientProvider;

    private final a_2<AccountAccessor> accountAccessorProvider;

    private final a_2<Notifier> notifierProvider;

    public DebugActivity_MembersInjector(a_2<MultifactorWebClient> multifactorWebClientProvider,
            a_2<AccountAccessor> accountAccessorProvider, a_2<Notifier> notifierProvider) {
        this.multifactorWebClientProvider = multifactorWebClientProvider;
        this.accountAccessorProvider = accountAccessorProvider;
        this.notifierProvider = notifierProvider;
    }

    public static b_2<DebugActivity> create(
            a_2<MultifactorWebClient> multifactorWebClientProvider,
            a_2<AccountAccessor> accountAccessorProvider,
            a_2<Notifier> notifierProvider) {
        return new DebugActivity_MembersInjector(multifactorWebClientProvider, accountAccessorProvider, notifierProvider);
    }

    @Override
    public void injectMembers(DebugActivity instance) {
        // The first two fields go through the BaseActivity injector. Only mNotifier is set by this
        // class.
        BaseActivityMembersInjector.injectMultifactorWebClient(instance, multifactorWebClientProvider.get());
        BaseActivityMembersInjector.injectAccountAccessor(instance, accountAccessorProvider.get());
        injectMNotifier(instance, notifierProvider.get());
    }

    /**
     * Assigns the field directly, so mNotifier must stay visible to this package.
     */
    public static void injectMNotifier(DebugActivity instance, Notifier mNotifier) {
        instance.mNotifier = mNotifier;
    }
}
