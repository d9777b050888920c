/*
 * Presenter for the test screen that passes question reports to DoCommandsQuestions and registers
 * itself as that command's callback.
 */
package com.draranex.teoricocorreos.presentation.view.test

import com.draranex.teoricocorreos.domain.command.base.PresenterCallback
import com.draranex.teoricocorreos.domain.command.stories.DoCommandsQuestions
import com.draranex.teoricocorreos.domain.exceptions.BaseError
import com.draranex.teoricocorreos.presentation.view.base.BasePresenter

import javax.inject.Inject

class TestPresenterImpl @Inject constructor(
    var doCommandsQuestions: DoCommandsQuestions,
    var view: TestPresenter.View
) :

    BasePresenter(),
    TestPresenter.Presenter,
    PresenterCallback<Any, BaseError> {

    /**
     * This registration routes the command's results to onSuccess and onError below.
     */
    init {
        doCommandsQuestions.setCallback(this)
    }

    override fun sendReport(preguntaId: String, report: String) {
        doCommandsQuestions.sendReport(preguntaId, report)
    }

    /**
     * Both callbacks are empty, so a report's success or failure has no visible effect on the
     * screen.
     */
    override fun onError(error: BaseError) {

    }

    override fun onSuccess(response: Any) {

    }

}
