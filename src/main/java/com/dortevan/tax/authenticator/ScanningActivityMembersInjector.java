/*
 * Dagger members injector for ScanningActivity. It sets the web client and the account accessor
 * through the static helpers of BaseActivityMembersInjector and sets mAccountController directly.
 * Each injectMembers call takes one value from each of the three providers and assigns them in
 * that order.
 */
package com.dortevan.tax.authenticator;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ScanningActivityMembersInjector implements MembersInjector<ScanningActivity> {
  private final Provider<MultifactorWebClient> webClientProvider;

  private final Provider<AccountAccessor> accountAccessorProvider;

  private final Provider<AccountController> accountControllerProvider;

  public ScanningActivityMembersInjector(Provider<MultifactorWebClient> webClientProvider,
      Provider<AccountAccessor> accountAccessorProvider,
      Provider<AccountController> accountControllerProvider) {
    this.webClientProvider = webClientProvider;
    this.accountAccessorProvider = accountAccessorProvider;
    this.accountControllerProvider = accountControllerProvider;
  }

  @Override
  public void injectMembers(ScanningActivity instance) {
    // These two assignments go through the base injector's helpers and not through code in this
    // class.
    BaseActivityMembersInjector.injectMultifactorWebClient(instance, webClientProvider.get());
    BaseActivityMembersInjector.injectAccountAccessor(instance, accountAccessorProvider.get());
    injectMAccountController(instance, accountControllerProvider.get());
  }

  public static MembersInjector<ScanningActivity> create(Provider<MultifactorWebClient> webClientProvider,
      Provider<AccountAccessor> accountAccessorProvider,
      Provider<AccountController> accountControllerProvider) {
    return new ScanningActivityMembersInjector(webClientProvider, accountAccessorProvider, accountControllerProvider);
  }

  /**
   * Direct field assignment with no check. A null controller is stored as null.
   */
  public static void injectMAccountController(ScanningActivity instance,
      AccountController mAccountController) {
    instance.mAccountController = mAccountController;
  }
}
