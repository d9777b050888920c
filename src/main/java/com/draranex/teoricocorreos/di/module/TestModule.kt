/*
 * Holds the test screen's view for the test component to give its presenter.
 */
package com.draranex.teoricocorreos.di.module

import com.draranex.teoricocorreos.presentation.view.test.TestPresenter

class TestModule(private val view: TestPresenter.View) {
    fun provideView() = view
}
