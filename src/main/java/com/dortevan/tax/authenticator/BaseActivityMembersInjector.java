package com.dortevan.tax.authenticator;

import l2.a_2;

import dagger.MembersInjector;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
    private final a_2<AccountAccessor> accountAccessorProvider;
    private final a_2<MultifactorWebClient> multifactorWebClientProvider;

    public BaseActivityMembersInjector(a_2<MultifactorWebClient> provider, a_2<AccountAccessor> provider2) {
        this.multifactorWebClientProvider = provider;
        this.accountAccessorProvider = provider2;
    }

    public static MembersInjector<BaseActivity> create(a_2<MultifactorWebClient> provider, a_2<AccountAccessor> provider2) {
        return new BaseActivityMembersInjector(provider, provider2);
    }

    public static void injectAccountAccessor(BaseActivity baseActivity, AccountAccessor accountAccessor) {
        baseActivity.accountAccessor = accountAccessor;
    }

    public static void injectMultifactorWebClient(BaseActivity baseActivity, MultifactorWebClient multifactorWebClient) {
        baseActivity.multifactorWebClient = multifactorWebClient;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(BaseActivity baseActivity) {
        injectMultifactorWebClient(baseActivity, this.multifactorWebClientProvider.get());
        injectAccountAccessor(baseActivity, this.accountAccessorProvider.get());
    }
}
