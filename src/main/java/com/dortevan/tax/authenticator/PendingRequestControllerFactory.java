/*
 * Dagger factory for PendingRequestController. get builds the controller from a Context, then sets
 * its four collaborator fields through the static helpers of
 * PendingRequestControllerMembersInjector. Each call asks every provider for a value, so how
 * shared those collaborators are depends on the providers' scoping.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PendingRequestControllerFactory implements Factory<PendingRequestController> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountAccessor> accountAccessorProvider;

  private final Provider<MultifactorWebClient> webClientProvider;

  private final Provider<RequestStore> requestStoreProvider;

  private final Provider<Notifier> notifierProvider;

  public PendingRequestControllerFactory(Provider<Context> contextProvider,
      Provider<AccountAccessor> accountAccessorProvider, Provider<MultifactorWebClient> webClientProvider,
      Provider<RequestStore> requestStoreProvider, Provider<Notifier> notifierProvider) {
    this.contextProvider = contextProvider;
    this.accountAccessorProvider = accountAccessorProvider;
    this.webClientProvider = webClientProvider;
    this.requestStoreProvider = requestStoreProvider;
    this.notifierProvider = notifierProvider;
  }

  @Override
  public PendingRequestController get() {
    // The constructor needs only the Context, and the other dependencies are assigned afterwards.
    // The returned controller is complete only after all four injections.
    PendingRequestController instance = newInstance(contextProvider.get());
    PendingRequestControllerMembersInjector.injectAccountAccessor(instance, accountAccessorProvider.get());
    PendingRequestControllerMembersInjector.injectMultifactorWebClient(instance, webClientProvider.get());
    // The RequestStore provider's value fills the controller's requestStore field, even though the
    // helper is named injectRequestAccessor.
    PendingRequestControllerMembersInjector.injectRequestAccessor(instance, requestStoreProvider.get());
    PendingRequestControllerMembersInjector.injectNotifier(instance, notifierProvider.get());
    return instance;
  }

  public static PendingRequestControllerFactory create(Provider<Context> contextProvider,
      Provider<AccountAccessor> accountAccessorProvider, Provider<MultifactorWebClient> webClientProvider,
      Provider<RequestStore> requestStoreProvider, Provider<Notifier> notifierProvider) {
    return new PendingRequestControllerFactory(contextProvider, accountAccessorProvider, webClientProvider, requestStoreProvider, notifierProvider);
  }

  /**
   * Returns a controller whose accountAccessor, webClient, requestStore and notifier are still
   * null. Calling checkPendingRequests on it before injection would fail.
   */
  public static PendingRequestController newInstance(Context context) {
    return new PendingRequestController(context);
  }
}
