/*
 * Dagger members injector that fills the client and tokenHandler fields of an existing
 * MultifactorWebClient. Each injectMembers call takes a value from each provider. The static
 * helpers are also called by MultifactorWebClientFactory after it constructs an instance.
 */
package com.dortevan.tax.authenticator;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.MembersInjector;

public final class MultifactorWebClientMembersInjector implements MembersInjector<MultifactorWebClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<TokenHandler> tokenHandlerProvider;

  public MultifactorWebClientMembersInjector(Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenHandler> tokenHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  @Override
  public void injectMembers(MultifactorWebClient instance) {
    // Both fields are written in turn. A provider that throws leaves the instance with only the
    // earlier fields set.
    injectClient(instance, okHttpClientProvider.get());
    injectTokenHandler(instance, tokenHandlerProvider.get());
  }

  public static MembersInjector<MultifactorWebClient> create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<TokenHandler> tokenHandlerProvider) {
    return new MultifactorWebClientMembersInjector(okHttpClientProvider, tokenHandlerProvider);
  }

  /**
   * Plain field assignment with no check, so a null argument is stored as null.
   */
  public static void injectClient(MultifactorWebClient instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectTokenHandler(MultifactorWebClient instance, TokenHandler tokenHandler) {
    instance.tokenHandler = tokenHandler;
  }
}
