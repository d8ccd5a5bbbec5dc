/*
 * Dagger factory that builds a MultifactorWebClient. It creates the client from a Context and an
 * OkHttpClient, then writes the client and tokenHandler fields through
 * MultifactorWebClientMembersInjector. Each get call pulls fresh values from the three providers.
 */
package com.dortevan.tax.authenticator;

import android.content.Context;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

public final class MultifactorWebClientFactory implements Factory<MultifactorWebClient> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<TokenHandler> tokenHandlerProvider;

  public MultifactorWebClientFactory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<TokenHandler> tokenHandlerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  @Override
  public MultifactorWebClient get() {
    // Construction comes first because the injector's static helpers write fields on an instance
    // that already exists. The OkHttpClient provider is queried once for the constructor and again
    // for field injection.
    MultifactorWebClient instance = newInstance(contextProvider.get(), okHttpClientProvider.get());
    MultifactorWebClientMembersInjector.injectClient(instance, okHttpClientProvider.get());
    MultifactorWebClientMembersInjector.injectTokenHandler(instance, tokenHandlerProvider.get());
    return instance;
  }

  public static MultifactorWebClientFactory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<TokenHandler> tokenHandlerProvider) {
    return new MultifactorWebClientFactory(contextProvider, okHttpClientProvider, tokenHandlerProvider);
  }

  /**
   * Calls the constructor only. Fields filled by injection stay unset unless the caller injects
   * them.
   */
  public static MultifactorWebClient newInstance(Context context, OkHttpClient client) {
    return new MultifactorWebClient(context, client);
  }
}
