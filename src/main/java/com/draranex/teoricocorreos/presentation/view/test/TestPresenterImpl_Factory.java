/*
 * Builds TestPresenterImpl instances for Dagger: the factory holds providers for the
 * DoCommandsQuestions dependency and the view, and each get() resolves both and passes them to the
 * presenter's constructor.
 */
package com.draranex.teoricocorreos.presentation.view.test;

import com.draranex.teoricocorreos.domain.command.stories.DoCommandsQuestions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestPresenterImpl_Factory implements Factory<TestPresenterImpl> {
  private final Provider<DoCommandsQuestions> doCommandsQuestionsProvider;

  private final Provider<TestPresenter.View> viewProvider;

  public TestPresenterImpl_Factory(
      Provider<DoCommandsQuestions> doCommandsQuestionsProvider,
      Provider<TestPresenter.View> viewProvider) {
    this.doCommandsQuestionsProvider = doCommandsQuestionsProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public TestPresenterImpl get() {
    // Both providers are queried on every call, so each get() constructs a new presenter; the
    // arguments follow the constructor's order.
    return new TestPresenterImpl(doCommandsQuestionsProvider.get(), viewProvider.get());
  }

  public static Factory<TestPresenterImpl> create(
      Provider<DoCommandsQuestions> doCommandsQuestionsProvider,
      Provider<TestPresenter.View> viewProvider) {
    return new TestPresenterImpl_Factory(doCommandsQuestionsProvider, viewProvider);
  }
}
