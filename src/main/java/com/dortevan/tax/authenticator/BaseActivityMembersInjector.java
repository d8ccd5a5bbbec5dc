/*
 * A Dagger members injector that fills BaseActivity's multifactorWebClient and accountAccessor
 * fields from their providers. injectMembers asks each provider once per call, the web client
 * first, and the static inject methods each set a single field directly.
 */
package com.dortevan.tax.authenticator;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    private final Provider<AccountAccessor> accountAccessorProvider;
    private final Provider<MultifactorWebClient> multifactorWebClientProvider;

    /**
     * Parameters come in the order web client provider, then account accessor provider, and create
     * takes them the same way.
     */
    public BaseActivityMembersInjector(Provider<MultifactorWebClient> multifactorWebClientProvider, Provider<AccountAccessor> accountAccessorProvider) {
        this.multifactorWebClientProvider = multifactorWebClientProvider;
        this.accountAccessorProvider = accountAccessorProvider;
    }

    public static MembersInjector<BaseActivity> create(Provider<MultifactorWebClient> multifactorWebClientProvider, Provider<AccountAccessor> accountAccessorProvider) {
        return new BaseActivityMembersInjector(multifactorWebClientProvider, accountAccessorProvider);
    }

    public static void injectAccountAccessor(BaseActivity baseActivity, AccountAccessor accountAccessor) {
        baseActivity.accountAccessor = accountAccessor;
    }

    public static void injectMultifactorWebClient(BaseActivity baseActivity, MultifactorWebClient multifactorWebClient) {
        baseActivity.multifactorWebClient = multifactorWebClient;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BaseActivity baseActivity) {
        // Whether get returns a new or a shared instance depends on each provider's binding.
        injectMultifactorWebClient(baseActivity, this.multifactorWebClientProvider.get());
        injectAccountAccessor(baseActivity, this.accountAccessorProvider.get());
    }
}
