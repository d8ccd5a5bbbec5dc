/*
 * Fills the dependency fields of an ApproveActivity from four providers, following Dagger's
 * MembersInjector contract. Fields inherited from the base activity are set first through
 * BaseActivityMembersInjector's static setters. The activity's own m-prefixed fields are then set
 * through the static setters below, which other injectors can also call directly. Each field gets
 * its own get() call, so the web client and account accessor providers are each asked twice per
 * injection. Whether both calls return the same object depends on how those providers are scoped.
 */
package com.dortevan.tax.authenticator;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class ApproveActivityMembersInjector implements MembersInjector {

  /**
   * Raw Provider types, so every value is cast to its field type at the point of injection.
   */
  private final Provider multifactorWebClientProvider;
  private final Provider accountAccessorProvider;
  private final Provider notifierProvider;
  private final Provider requestAccessorProvider;

  public ApproveActivityMembersInjector(
      Provider multifactorWebClientProvider,
      Provider accountAccessorProvider,
      Provider notifierProvider,
      Provider requestAccessorProvider) {
    this.multifactorWebClientProvider = multifactorWebClientProvider;
    this.accountAccessorProvider = accountAccessorProvider;
    this.notifierProvider = notifierProvider;
    this.requestAccessorProvider = requestAccessorProvider;
  }

  public static MembersInjector create(
      Provider multifactorWebClientProvider,
      Provider accountAccessorProvider,
      Provider notifierProvider,
      Provider requestAccessorProvider) {
    return new ApproveActivityMembersInjector(
        multifactorWebClientProvider,
        accountAccessorProvider,
        notifierProvider,
        requestAccessorProvider);
  }

  @Override
  public void injectMembers(Object instance) {
    // The untyped interface method casts and delegates, so any instance that is not an
    // ApproveActivity fails with ClassCastException.
    injectMembers((ApproveActivity) instance);
  }

  public void injectMembers(ApproveActivity instance) {
    // Inherited base-class fields are assigned before the subclass's own fields.
    BaseActivityMembersInjector.injectMultifactorWebClient(instance, (MultifactorWebClient) multifactorWebClientProvider.get());
    BaseActivityMembersInjector.injectAccountAccessor(instance, (AccountAccessor) accountAccessorProvider.get());
    injectMAccountAccessor(instance, (AccountAccessor) accountAccessorProvider.get());
    injectMMultifactorWebClient(instance, (MultifactorWebClient) multifactorWebClientProvider.get());
    injectMNotifier(instance, (Notifier) notifierProvider.get());
    // The value from requestAccessorProvider is cast to RequestStore, the declared type of
    // mRequestAccessor.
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
