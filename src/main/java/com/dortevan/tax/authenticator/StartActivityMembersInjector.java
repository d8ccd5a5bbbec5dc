/*
 * Fills StartActivity's dependency fields from four providers, following Dagger's MembersInjector
 * contract. Injection goes from the outermost base class inward: the web client and account
 * accessor through BaseActivityMembersInjector, then the AccountController through
 * ScanningActivityMembersInjector. StartActivity's own tokenHandler field is set last. Each
 * provider is queried once per injection.
 */
package com.dortevan.tax.authenticator;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class StartActivityMembersInjector implements MembersInjector {

  private final Provider multifactorWebClientProvider;
  private final Provider accountAccessorProvider;
  private final Provider accountControllerProvider;
  private final Provider tokenHandlerProvider;

  public StartActivityMembersInjector(
      Provider multifactorWebClientProvider,
      Provider accountAccessorProvider,
      Provider accountControllerProvider,
      Provider tokenHandlerProvider) {
    this.multifactorWebClientProvider = multifactorWebClientProvider;
    this.accountAccessorProvider = accountAccessorProvider;
    this.accountControllerProvider = accountControllerProvider;
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  public static MembersInjector create(
      Provider multifactorWebClientProvider,
      Provider accountAccessorProvider,
      Provider accountControllerProvider,
      Provider tokenHandlerProvider) {
    return new StartActivityMembersInjector(
        multifactorWebClientProvider, accountAccessorProvider, accountControllerProvider, tokenHandlerProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Casts and delegates; an instance that is not a StartActivity fails with ClassCastException.
    injectMembers((StartActivity) instance);
  }

  public void injectMembers(StartActivity instance) {
    BaseActivityMembersInjector.injectMultifactorWebClient(instance, (MultifactorWebClient) multifactorWebClientProvider.get());
    BaseActivityMembersInjector.injectAccountAccessor(instance, (AccountAccessor) accountAccessorProvider.get());
    // The AccountController is set through another injector's static setter, which also fills the
    // mAccountController field that scan handling uses.
    ScanningActivityMembersInjector.injectMAccountController(instance, (AccountController) accountControllerProvider.get());
    injectTokenHandler(instance, (TokenHandler) tokenHandlerProvider.get());
  }

  public static void injectTokenHandler(StartActivity instance, TokenHandler tokenHandler) {
    instance.tokenHandler = tokenHandler;
  }
}
