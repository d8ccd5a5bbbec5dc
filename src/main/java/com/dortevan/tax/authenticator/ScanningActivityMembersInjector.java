package com.dortevan.tax.authenticator;

import l2.a_2;

import w1.b_2;

/**
 * The first two dependencies are fields set through BaseActivityMembersInjector. Only the account
 * controller is set here.
 */
public final class ScanningActivityMembersInjector implements b_2<ScanningActivity> {
  private final a_2<MultifactorWebClient> webClientProvider;

  private final a_2<AccountAccessor> accountAccessorProvider;

  private final a_2<AccountController> accountControllerProvider;

  public ScanningActivityMembersInjector(a_2<MultifactorWebClient> webClientProvider,
      a_2<AccountAccessor> accountAccessorProvider,
      a_2<AccountController> accountControllerProvider) {
    this.webClientProvider = webClientProvider;
    this.accountAccessorProvider = accountAccessorProvider;
    this.accountControllerProvider = accountControllerProvider;
  }

  @Override
  public void injectMembers(ScanningActivity instance) {
    BaseActivityMembersInjector.injectMultifactorWebClient(instance, webClientProvider.get());
    BaseActivityMembersInjector.injectAccountAccessor(instance, accountAccessorProvider.get());
    injectMAccountController(instance, accountControllerProvider.get());
  }

  public static b_2<ScanningActivity> create(a_2<MultifactorWebClient> webClientProvider,
      a_2<AccountAccessor> accountAccessorProvider,
      a_2<AccountController> accountControllerProvider) {
    return new ScanningActivityMembersInjector(webClientProvider, accountAccessorProvider, accountControllerProvider);
  }

  public static void injectMAccountController(ScanningActivity instance,
      AccountController mAccountController) {
    // This writes the field directly, so it must be accessible from this package.
    instance.mAccountController = mAccountController;
  }
}
