/*
 * Presenter for the start screen. Each request shows the progress and then runs a
 * DoCommandsQuestions call. Results return to this object, as the command's callback, on the main
 * thread, where they are told apart by type and passed to the matching view method.
 */
package com.draranex.teoricocorreos.presentation.view.stories

import com.draranex.teoricocorreos.domain.command.base.PresenterCallback
import com.draranex.teoricocorreos.domain.command.stories.DoCommandsQuestions
import com.draranex.teoricocorreos.domain.exceptions.BaseError
import com.draranex.teoricocorreos.domain.model.*
import com.draranex.teoricocorreos.presentation.view.base.BasePresenter

class MainPresenterImpl(
    var doCommandsQuestions: DoCommandsQuestions,
    var view: MainPresenter.View
) : BasePresenter(), MainPresenter.Presenter, PresenterCallback<Any, BaseError> {

    init {
        doCommandsQuestions.setCallback(this)
    }

    override fun getQuestions() = request { getQuestions() }

    override fun getSimulacreAvailability(userId: String, deviceUid: String) = request { getSimulacreAvailability(userId, deviceUid) }

    override fun getSimulacre(userId: String, deviceUid: String) = request { getSimulacre(userId, deviceUid) }

    /**
     * The lambda has DoCommandsQuestions as its receiver, so getQuestions() inside it calls the
     * command's method, not this presenter's.
     */
    private fun request(command: DoCommandsQuestions.() -> Unit) {
        view.loading()
        doCommandsQuestions.command()
    }

    /**
     * Every failure, whichever request caused it, hides the progress and switches to the saved
     * bank.
     */
    override fun onError(error: BaseError) {
        view.loaded()
        view.loadOffline()
    }

    /**
     * Response types not listed below are dropped after the progress is hidden.
     */
    override fun onSuccess(response: Any) {
        view.loaded()
        when (response) {
            is QuestionsTema -> {
                view.onListLoaded(response)
                view.setUpdated()
            }
            is SimulacreAvailable -> view.onSimulacreAvailable(response)
            is SimulacreData -> view.onSimulacreLoaded(response)
        }
    }
}
