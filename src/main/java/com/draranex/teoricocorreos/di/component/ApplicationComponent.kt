/*
 * Wires objects by hand. The application component hands out DoCommandsQuestions built with the
 * api_url string. plus(TestModule) returns a TestComponent whose inject builds a test presenter
 * from that provider and the module's view, then injects it into the TestActivity.
 */
package com.draranex.teoricocorreos.di.component

import android.content.Context

import com.draranex.teoricocorreos.R
import com.draranex.teoricocorreos.di.module.TestModule
import com.draranex.teoricocorreos.domain.command.stories.DoCommandsQuestions
import com.draranex.teoricocorreos.presentation.view.test.*

import javax.inject.Provider

interface ApplicationComponent {
    fun plus(module: TestModule): TestComponent
    fun doCommandsQuestions(): DoCommandsQuestions
}

fun interface TestComponent {
    fun inject(activity: TestActivity)
}

/** Written by hand in the form Dagger generates, as no annotation processor runs. */
class DaggerApplicationComponent(context: Context) : ApplicationComponent {

    /**
     * Each get() builds a new DoCommandsQuestions, so each caller gets its own instance and keeps
     * its own callback.
     */
    private val doCommandsQuestionsProvider = Provider { DoCommandsQuestions(context.getString(R.string.api_url)) }

    override fun plus(module: TestModule) = TestComponent {
        val presenterProvider = TestPresenterImpl_Factory.create(doCommandsQuestionsProvider, module::provideView)
        TestActivity_MembersInjector.create(presenterProvider::get).injectMembers(it)
    }

    override fun doCommandsQuestions() = doCommandsQuestionsProvider.get()
}
