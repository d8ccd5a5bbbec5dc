package com.dortevan.tax.authenticator;

import l2.a_2;

import w1.b_2;

/**
 * Fills StartActivity's fields from four providers; create is the static factory for it.
 */
public final class StartActivityMembersInjector implements b_2 {

  private final a_2 multifactorWebClientProvider;
  private final a_2 accountAccessorProvider;
  private final a_2 accountControllerProvider;
  private final a_2 tokenHandlerProvider;

  public StartActivityMembersInjector(
      a_2 multifactorWebClientProvider,
      a_2 accountAccessorProvider,
      a_2 accountControllerProvider,
      a_2 tokenHandlerProvider) {
    this.multifactorWebClientProvider = multifactorWebClientProvider;
    this.accountAccessorProvider = accountAccessorProvider;
    this.accountControllerProvider = accountControllerProvider;
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  public static b_2 create(
      a_2 multifactorWebClientProvider,
      a_2 accountAccessorProvider,
      a_2 accountControllerProvider,
      a_2 tokenHandlerProvider) {
    return new StartActivityMembersInjector(
        multifactorWebClientProvider, accountAccessorProvider, accountControllerProvider, tokenHandlerProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Throws ClassCastException for any instance that is not a StartActivity.
    injectMembers((StartActivity) instance);
  }

  public void injectMembers(StartActivity instance) {
    DebugActivityInjector.injectMultifactorWebClient(instance, (MultifactorWebClient) multifactorWebClientProvider.get());
    DebugActivityInjector.injectAccountAccessor(instance, (AccountAccessor) accountAccessorProvider.get());
    // The account controller is set through ScanningActivityMembersInjector's static setter
    // instead of one in this class.
    ScanningActivityMembersInjector.injectMAccountController(instance, (AccountController) accountControllerProvider.get());
    injectTokenHandler(instance, (TokenHandler) tokenHandlerProvider.get());
  }

  /**
   * Static and takes the instance explicitly, so it can be called without an injector object.
   */
  public static void injectTokenHandler(StartActivity instance, TokenHandler tokenHandler) {
    instance.tokenHandler = tokenHandler;
  }
}
