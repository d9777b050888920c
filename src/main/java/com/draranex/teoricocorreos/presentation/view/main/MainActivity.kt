/*
 * Runs the start screen: it lists the temas, downloads the question bank on start and works
 * through its presenter. When the bank arrives, it is stored in the application and the simulacre
 * availability is requested, which enables or disables the simulacre button. A failure falls back
 * to the saved bank. Tapping a tema opens the test screen with that tema's code, and the simulacre
 * button fetches a simulacre, stores it and opens the test with code -5.
 */
package com.draranex.teoricocorreos.presentation.view.main

import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.*

import com.draranex.teoricocorreos.R
import com.draranex.teoricocorreos.di.component.ApplicationComponent
import com.draranex.teoricocorreos.domain.model.*
import com.draranex.teoricocorreos.presentation.view.base.BaseActivity
import com.draranex.teoricocorreos.presentation.view.stories.*
import com.draranex.teoricocorreos.presentation.view.test.TestActivity

class MainActivity : BaseActivity(), MainPresenter.View {

    /**
     * Pairs of code and label in list order. The code, not the position, goes to the test screen:
     * position 13, for example, opens code -1, the failed questions.
     */
    private val temas = listOf(
        63 to "1. Prod. y Servicios",
        64 to "2. Valores añadidos y servicios ad.",
        65 to "3. Paquetería, Ecommerce..",
        66 to "4. Oficinas de Correos",
        67 to "5. Procesos de admisión",
        68 to "6. Procesos de tratamiento y transporte",
        69 to "7. Procesos de entrega.",
        70 to "8. Herramientas corporativas",
        71 to "9. Correos: marco legal..",
        72 to "10. El cliente: atención y calidad.",
        73 to "11. Igualdad y violencia de género",
        74 to "12. Conocimientos de digitalización",
        0 to "EXAMEN REAL",
        -1 to "PREG. FALLADAS",
        -2 to "EXAMEN FÁCIL",
        -3 to "EXAMEN DÍFICIL",
        -6 to "EXAMEN ALEATORIO"
    )
    private lateinit var presenter: MainPresenterImpl
    /**
     * Falls back to an empty string when Android returns no ANDROID_ID.
     */
    private val deviceUid get() = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.simulacre_button).setOnClickListener {
            presenter.getSimulacre(getTeoricApplication().userId, deviceUid)
        }
        val temasList = findViewById<ListView>(R.id.temas_list)
        temasList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, temas.map { it.second })
        temasList.setOnItemClickListener { _, _, position, _ -> startActivity(TestActivity.newIntent(this, temas[position].first)) }
        // initializeInjection has already set the presenter inside super.onCreate, so it can be
        // used here.
        presenter.getQuestions()
    }

    override fun initializeInjection(component: ApplicationComponent) {
        // The presenter is built by hand and registers itself as the command's callback.
        presenter = MainPresenterImpl(component.doCommandsQuestions(), this)
    }

    override fun initializePresenter() {
        basePresenter = presenter
    }

    override fun getActivityLayout() = R.layout.activity_main

    override fun loading() {
        findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun loaded() {
        findViewById<View>(R.id.progress).visibility = View.GONE
    }

    override fun setUpdated() = Toast.makeText(this, "Preguntas actualizadas", Toast.LENGTH_SHORT).show()

    /**
     * Saves the bank, then chains the availability request. That request shows the progress again,
     * so the progress stays visible until both calls end.
     */
    override fun onListLoaded(response: QuestionsTema) {
        getTeoricApplication().setQuestions(response)
        presenter.getSimulacreAvailability(getTeoricApplication().userId, deviceUid)
    }

    /**
     * Runs on any failure, including those of the simulacre calls, so the saved bank is reloaded
     * then too.
     */
    override fun loadOffline() {
        getTeoricApplication().loadOffline()
        Toast.makeText(this, "Sin conexión: preguntas guardadas", Toast.LENGTH_SHORT).show()
    }

    override fun onSimulacreAvailable(response: SimulacreAvailable) {
        findViewById<View>(R.id.simulacre_button).isEnabled = response.available
    }

    /**
     * The intent carries only -5, which getQuestionsByTema maps to this stored list.
     */
    override fun onSimulacreLoaded(response: SimulacreData) {
        getTeoricApplication().simulacre = response.questions
        startActivity(TestActivity.newIntent(this, -5))
    }
}
