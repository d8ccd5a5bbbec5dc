/*
 * Dagger members injector that fills the four collaborator fields of an existing
 * PendingRequestController: accountAccessor, webClient, requestStore and notifier. injectMembers
 * takes one value from each provider and assigns them in order. The static helpers are shared with
 * PendingRequestControllerFactory.
 */
package com.dortevan.tax.authenticator;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PendingRequestControllerMembersInjector implements MembersInjector<PendingRequestController> {
  private final Provider<AccountAccessor> accountAccessorProvider;

  private final Provider<MultifactorWebClient> webClientProvider;

  private final Provider<RequestStore> requestStoreProvider;

  private final Provider<Notifier> notifierProvider;

  public PendingRequestControllerMembersInjector(Provider<AccountAccessor> accountAccessorProvider,
      Provider<MultifactorWebClient> webClientProvider, Provider<RequestStore> requestStoreProvider,
      Provider<Notifier> notifierProvider) {
    this.accountAccessorProvider = accountAccessorProvider;
    this.webClientProvider = webClientProvider;
    this.requestStoreProvider = requestStoreProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public void injectMembers(PendingRequestController instance) {
    // The order matters only if a provider throws: fields assigned before the failure remain set.
    injectAccountAccessor(instance, accountAccessorProvider.get());
    injectMultifactorWebClient(instance, webClientProvider.get());
    injectRequestAccessor(instance, requestStoreProvider.get());
    injectNotifier(instance, notifierProvider.get());
  }

  public static MembersInjector<PendingRequestController> create(Provider<AccountAccessor> accountAccessorProvider,
      Provider<MultifactorWebClient> webClientProvider, Provider<RequestStore> requestStoreProvider,
      Provider<Notifier> notifierProvider) {
    return new PendingRequestControllerMembersInjector(accountAccessorProvider, webClientProvider, requestStoreProvider, notifierProvider);
  }

  /**
   * The helper takes Object and casts it, so passing anything other than a
   * PendingRequestController throws ClassCastException.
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
   * Writes the requestStore field. The parameter and method names say "accessor", but the type
   * stored is RequestStore.
   */
  public static void injectRequestAccessor(Object instance,
      RequestStore requestAccessor) {
    ((PendingRequestController) instance).requestStore = requestAccessor;
  }

  public static void injectNotifier(Object instance, Notifier notifier) {
    ((PendingRequestController) instance).notifier = notifier;
  }
}
