/*
 * Gives each screen a fixed onCreate order: layout, then injection from the application component,
 * then presenter set-up. A subclass's own onCreate runs after super.onCreate, so it can use both
 * its views and its presenter.
 */
package com.draranex.teoricocorreos.presentation.view.base

import android.app.Activity
import android.os.Bundle

import com.draranex.teoricocorreos.TeoricApplication
import com.draranex.teoricocorreos.di.component.ApplicationComponent

open class BasePresenter

abstract class BaseActivity : Activity() {

    lateinit var basePresenter: BasePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getActivityLayout())
        initializeInjection(getTeoricApplication().component)
        initializePresenter()
    }

    fun getTeoricApplication() = application as TeoricApplication

    abstract fun getActivityLayout(): Int
    abstract fun initializeInjection(component: ApplicationComponent)
    abstract fun initializePresenter()
}
