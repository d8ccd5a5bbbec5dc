package com.dortevan.tax.authenticator;

import l2.a_2;

import okhttp3.OkHttpClient;

import w1.b_2;

/**
 * This sets the client and tokenHandler fields of an existing MultifactorWebClient, each from a
 * fresh get() on its field.
 */
public final class MultifactorWebClientMembersInjector implements b_2<MultifactorWebClient> {
  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<TokenHandler> tokenHandlerProvider;

  public MultifactorWebClientMembersInjector(a_2<OkHttpClient> okHttpClientProvider,
      a_2<TokenHandler> tokenHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  @Override
  public void injectMembers(MultifactorWebClient instance) {
    injectClient(instance, okHttpClientProvider.get());
    injectTokenHandler(instance, tokenHandlerProvider.get());
  }

  public static b_2<MultifactorWebClient> create(a_2<OkHttpClient> okHttpClientProvider,
      a_2<TokenHandler> tokenHandlerProvider) {
    return new MultifactorWebClientMembersInjector(okHttpClientProvider, tokenHandlerProvider);
  }

  /**
   * This writes the field directly, replacing whatever client the constructor was given.
   */
  public static void injectClient(MultifactorWebClient instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectTokenHandler(MultifactorWebClient instance, TokenHandler tokenHandler) {
    instance.tokenHandler = tokenHandler;
  }
}
