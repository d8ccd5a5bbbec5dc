package com.dortevan.tax.authenticator;

import l2.a_2;

import w1.b_2;

/**
 * This sets the four package-private fields of an existing controller, each from a fresh get() on
 * its field.
 */
public final class PendingRequestControllerMembersInjector implements b_2<PendingRequestController> {
  private final a_2<AccountAccessor> accountAccessorProvider;

  private final a_2<MultifactorWebClient> webClientProvider;

  private final a_2<RequestStore> requestStoreProvider;

  private final a_2<Notifier> notifierProvider;

  public PendingRequestControllerMembersInjector(a_2<AccountAccessor> accountAccessorProvider,
      a_2<MultifactorWebClient> webClientProvider, a_2<RequestStore> requestStoreProvider,
      a_2<Notifier> notifierProvider) {
    this.accountAccessorProvider = accountAccessorProvider;
    this.webClientProvider = webClientProvider;
    this.requestStoreProvider = requestStoreProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public void injectMembers(PendingRequestController instance) {
    injectAccountAccessor(instance, accountAccessorProvider.get());
    injectMultifactorWebClient(instance, webClientProvider.get());
    injectRequestAccessor(instance, requestStoreProvider.get());
    injectNotifier(instance, notifierProvider.get());
  }

  public static b_2<PendingRequestController> create(a_2<AccountAccessor> accountAccessorProvider,
      a_2<MultifactorWebClient> webClientProvider, a_2<RequestStore> requestStoreProvider,
      a_2<Notifier> notifierProvider) {
    return new PendingRequestControllerMembersInjector(accountAccessorProvider, webClientProvider, requestStoreProvider, notifierProvider);
  }

  /**
   * The instance is typed Object and cast. Passing anything other than a PendingRequestController
   * throws ClassCastException. The same applies to the three setters below.
   */
  public static void injectAccountAccessor(Object instance,
      AccountAccessor accountAccessor) {
    ((PendingRequestController) instance).accountAccessor = accountAccessor;
  }

  public static void injectMultifactorWebClient(Object instance,
      MultifactorWebClient multifactorWebClient) {
    ((PendingRequestController) instance).webClient = multifactorWebClient;
  }

  /**
   * The method is named for the request accessor, but it sets the requestStore field.
   */
  public static void injectRequestAccessor(Object instance,
      RequestStore requestAccessor) {
    ((PendingRequestController) instance).requestStore = requestAccessor;
  }

  public static void injectNotifier(Object instance, Notifier notifier) {
    ((PendingRequestController) instance).notifier = notifier;
  }
}
