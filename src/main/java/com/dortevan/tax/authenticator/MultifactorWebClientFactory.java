package com.dortevan.tax.authenticator;

import android.content.Context;

import l2.a_2;

import okhttp3.OkHttpClient;

import x1.b_2;

/**
 * Each get() builds a new client. The context and an OkHttpClient go to the constructor, and
 * fields are injected afterwards.
 */
public final class MultifactorWebClientFactory implements b_2<MultifactorWebClient> {
  private final a_2<Context> contextProvider;

  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<TokenHandler> tokenHandlerProvider;

  public MultifactorWebClientFactory(a_2<Context> contextProvider,
      a_2<OkHttpClient> okHttpClientProvider, a_2<TokenHandler> tokenHandlerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.tokenHandlerProvider = tokenHandlerProvider;
  }

  @Override
  public MultifactorWebClient get() {
    MultifactorWebClient instance = newInstance(contextProvider.get(), okHttpClientProvider.get());
    // This calls get() on the same OkHttpClient source a second time and stores that result in the
    // client field.
    MultifactorWebClientMembersInjector.injectClient(instance, okHttpClientProvider.get());
    MultifactorWebClientMembersInjector.injectTokenHandler(instance, tokenHandlerProvider.get());
    return instance;
  }

  public static MultifactorWebClientFactory create(a_2<Context> contextProvider,
      a_2<OkHttpClient> okHttpClientProvider, a_2<TokenHandler> tokenHandlerProvider) {
    return new MultifactorWebClientFactory(contextProvider, okHttpClientProvider, tokenHandlerProvider);
  }

  public static MultifactorWebClient newInstance(Context context, OkHttpClient client) {
    return new MultifactorWebClient(context, client);
  }
}
