package com.dortevan.tax.authenticator;

import l2.a_2;

import w1.b_2;

/**
 * Fills ApproveActivity's fields from four providers; create is the static factory for it.
 */
public final class ApproveActivityMembersInjector implements b_2 {

  private final a_2 multifactorWebClientProvider;
  private final a_2 accountAccessorProvider;
  private final a_2 notifierProvider;
  private final a_2 requestAccessorProvider;

  public ApproveActivityMembersInjector(
      a_2 multifactorWebClientProvider,
      a_2 accountAccessorProvider,
      a_2 notifierProvider,
      a_2 requestAccessorProvider) {
    this.multifactorWebClientProvider = multifactorWebClientProvider;
    this.accountAccessorProvider = accountAccessorProvider;
    this.notifierProvider = notifierProvider;
    this.requestAccessorProvider = requestAccessorProvider;
  }

  public static b_2 create(
      a_2 multifactorWebClientProvider,
      a_2 accountAccessorProvider,
      a_2 notifierProvider,
      a_2 requestAccessorProvider) {
    return new ApproveActivityMembersInjector(
        multifactorWebClientProvider,
        accountAccessorProvider,
        notifierProvider,
        requestAccessorProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // Throws ClassCastException for any instance that is not an ApproveActivity.
    injectMembers((ApproveActivity) instance);
  }

  public void injectMembers(ApproveActivity instance) {
    // DebugActivityInjector's setters run first, then this class's own. The web client and account
    // accessor providers are each called twice, so whether both fields get the same object depends
    // on the provider.
    DebugActivityInjector.injectMultifactorWebClient(instance, (MultifactorWebClient) multifactorWebClientProvider.get());
    DebugActivityInjector.injectAccountAccessor(instance, (AccountAccessor) accountAccessorProvider.get());
    injectMAccountAccessor(instance, (AccountAccessor) accountAccessorProvider.get());
    injectMMultifactorWebClient(instance, (MultifactorWebClient) multifactorWebClientProvider.get());
    injectMNotifier(instance, (Notifier) notifierProvider.get());
    // The request accessor provider's value must be a RequestStore or this cast fails.
    injectMRequestAccessor(instance, (RequestStore) requestAccessorProvider.get());
  }

  public static void injectMAccountAccessor(
      ApproveActivity instance, AccountAccessor mAccountAccessor) {
    instance.mAccountAccessor = mAccountAccessor;
  }

  public static void injectMMultifactorWebClient(
      ApproveActivity instance, MultifactorWebClient mMultifactorWebClient) {
    instance.mMultifactorWebClient = mMultifactorWebClient;
  }

  public static void injectMNotifier(ApproveActivity instance, Notifier mNotifier) {
    instance.mNotifier = mNotifier;
  }

  public static void injectMRequestAccessor(
      ApproveActivity instance, RequestStore mRequestAccessor) {
    instance.mRequestAccessor = mRequestAccessor;
  }
}
