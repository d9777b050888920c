/*
 * Fills a TestActivity's presenter field through Dagger: injectMembers takes one presenter from
 * the provider and hands it to injectPresenter, which assigns the field.
 */
package com.draranex.teoricocorreos.presentation.view.test;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestActivity_MembersInjector implements MembersInjector<TestActivity> {
  private final Provider<TestPresenter.Presenter> presenterProvider;

  public TestActivity_MembersInjector(Provider<TestPresenter.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<TestActivity> create(
      Provider<TestPresenter.Presenter> presenterProvider) {
    return new TestActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(TestActivity instance) {
    // The provider is queried on every injection, so whether activities share a presenter depends
    // on how it is bound.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(TestActivity instance, TestPresenter.Presenter presenter) {
    instance.presenter = presenter;
  }
}
