/*
 * Contract between a screen and its presenter: the presenter fetches questions and the simulacre
 * availability or data for a user and device, and the view gets loading signals and each result
 * through callbacks.
 */
package com.draranex.teoricocorreos.presentation.view.stories

import com.draranex.teoricocorreos.domain.model.QuestionsTema
import com.draranex.teoricocorreos.domain.model.SimulacreAvailable
import com.draranex.teoricocorreos.domain.model.SimulacreData

interface MainPresenter {
    interface View {
        fun loading()
        fun loaded()
        fun setUpdated()
        fun onListLoaded(response: QuestionsTema)
        fun loadOffline()
        fun onSimulacreAvailable(response: SimulacreAvailable)
        fun onSimulacreLoaded(response: SimulacreData)
    }

    interface Presenter {
        fun getQuestions()
        fun getSimulacreAvailability(userId: String, deviceUid: String)
        fun getSimulacre(userId: String, deviceUid: String)
    }
}
