/*
 * Contract through which the test screen forwards question reports.
 */
package com.draranex.teoricocorreos.presentation.view.test

interface TestPresenter {
    interface View
    interface Presenter {
        fun sendReport(preguntaId: String, report: String)
    }
}
