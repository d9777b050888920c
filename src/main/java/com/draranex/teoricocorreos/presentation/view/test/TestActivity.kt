/*
 * Runs a question test for one tema. onCreate reads the tema from the intent, titles the screen,
 * copies that tema's questions from the application, wires a TestAdapter and TestController over
 * an event list, and then starts the game. The adapter's storyEvents hold the shown items,
 * including AdEvent banners: loadBannerAd fills their AdViews, and the lifecycle methods resume,
 * pause and destroy them. Leaving goes through a confirmation dialog and an interstitial ad.
 * Question reports go to the injected presenter, and playAgain repeats the wiring with a new event
 * list.
 */
package com.draranex.teoricocorreos.presentation.view.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.draranex.teoricocorreos.R
import com.draranex.teoricocorreos.di.component.ApplicationComponent
import com.draranex.teoricocorreos.di.module.TestModule
import com.draranex.teoricocorreos.domain.model.Question
import com.draranex.teoricocorreos.domain.model.events.AdEvent
import com.draranex.teoricocorreos.domain.model.events.StoryEvent
import com.draranex.teoricocorreos.presentation.util.DialogCallback
import com.draranex.teoricocorreos.presentation.util.FeedbackUtil
import com.draranex.teoricocorreos.presentation.view.base.BaseActivity
import com.draranex.teoricocorreos.presentation.view.base.BasePresenter
import com.draranex.teoricocorreos.presentation.view.main.MainActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jcolom.stories.presentation.view.game.TestAdapter
import com.jcolom.stories.presentation.view.game.TestController

import javax.inject.Inject

class TestActivity: BaseActivity(), ((StoryEvent) -> Unit), TestPresenter.View {

    companion object {
        private const val TEMA_SELECTED = "TEMA_SELECTED"

        /**
         * Stores the tema under TEMA_SELECTED, where onCreate reads it back with 0 as the default,
         * so an intent without it opens "EXAMEN REAL".
         */
        fun newIntent(context: Context, tema: Int): Intent {
            val intent = Intent(context, TestActivity::class.java)
            intent.putExtra(TEMA_SELECTED, tema)
            return intent
        }
    }

    private lateinit var testRecyclerView: RecyclerView
    private lateinit var adapter: TestAdapter
    var titolTema = ""
    var tema = 0
    private lateinit var questions: List<Question>
    private lateinit var testController: TestController
    /**
     * Set only in onAdLoaded inside onBackPressed, so reading it before an interstitial has loaded
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var interstitialAd: InterstitialAd

    @Inject
    lateinit var presenter: TestPresenter.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        testRecyclerView = findViewById(R.id.test_recyclerview)

        // The title comes from getTitol before any questions load, so it is set even when the
        // screen then closes for lack of questions.
        tema = intent.getIntExtra(TEMA_SELECTED, 0)
        titolTema = getTitol(tema)
        setTitle(titolTema)

        try {
            try {
                // A null result makes `!!` throw NullPointerException, which leads to MainActivity
                // and a no-questions toast, once.
                questions = ArrayList(getTeoricApplication().getQuestionsByTema(tema)!!)
            }catch (e: NullPointerException) {
                startActivity(Intent(this, MainActivity::class.java))
                Toast.makeText(this, getString(R.string.no_questions), Toast.LENGTH_LONG).show()
                finish()
                return
            }
            // The order matters: the adapter needs the questions, the controller needs the
            // adapter, the adapter then gets the controller back, and initGame runs only once both
            // are linked.
            testRecyclerView.layoutManager = LinearLayoutManager(this)

            val gameEvents = ArrayList<StoryEvent>()
            adapter = TestAdapter(this, questions, gameEvents, this)
            testRecyclerView.adapter = adapter
            testController = TestController(this, questions, adapter)
            adapter.setGameController(testController)
            testController.initGame(tema)
        }catch (e: UninitializedPropertyAccessException) {
            startActivity(Intent(this, MainActivity::class.java))
            Toast.makeText(this, getString(R.string.no_questions), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * Builds a new adapter and controller over the same questions with an empty event list, so the
     * previous run's events are dropped from the RecyclerView.
     */
    fun playAgain() {
        val gameEvents = ArrayList<StoryEvent>()
        adapter = TestAdapter(this, questions, gameEvents, this)
        testRecyclerView.adapter = adapter
        testController = TestController(this, questions, adapter)
        adapter.setGameController(testController)
        testController.initGame(tema)
    }

    override fun initializePresenter() {
        // The cast needs the injected implementation to extend BasePresenter, as TestPresenterImpl
        // does; otherwise it throws ClassCastException.
        basePresenter = presenter as BasePresenter
    }

    override fun initializeInjection(component: ApplicationComponent) {
        // Builds a subcomponent from a TestModule bound to this activity and fills the @Inject
        // fields, so presenter is set by this call.
        component
            .plus(TestModule(this))
            .inject(this)
    }
    fun sendReport(preguntaId: String, report: String) {
        presenter.sendReport(preguntaId, report)
    }

    /**
     * Scrolls to the last event in the adapter's list, so newly added items come into view.
     */
    fun scrollDown() {
        testRecyclerView.smoothScrollToPosition(adapter.storyEvents.size - 1)
    }

    /**
     * super is not called, so back never closes the screen by itself. It closes only when the user
     * confirms and the interstitial then fails to load or is dismissed, and a refusal keeps the
     * test open.
     */
    override fun onBackPressed() {
        FeedbackUtil().createConfirmationDialog(this, object: DialogCallback<Boolean> {
            override fun result(result: Boolean) {
                if (result) {
                    val adRequest = AdRequest.Builder().build()
                    InterstitialAd.load(this@TestActivity,"ca-app-pub-0000000000000000/0000000000", adRequest, object : InterstitialAdLoadCallback() {
                        override fun onAdFailedToLoad(adError: LoadAdError) {
                            finish()
                        }
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            this@TestActivity.interstitialAd = interstitialAd
                            interstitialAd.show(this@TestActivity)

                            //Al cerrar el anuncio se cierra la actividad.
                            interstitialAd.fullScreenContentCallback = object: FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    finish()
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Banner AdViews held by AdEvent items resume before super.onResume and pause before
     * super.onPause, in step with the activity.
     */
    override fun onResume() {
        for (event in adapter.storyEvents) {
            if (event is AdEvent) {
                event.adView.resume()
            }
        }
        super.onResume()
    }

    override fun onPause() {
        for (event in adapter.storyEvents) {
            if (event is AdEvent) {
                event.adView.pause()
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        // The adapter is missing when onCreate finished early without questions.
        if (::adapter.isInitialized) {
            for (event in adapter.storyEvents) {
                if (event is AdEvent) {
                    event.adView.destroy()
                }
            }
        }
        super.onDestroy()
    }

    /** Load a banner ad at `index` in the list of items. */
    fun loadBannerAd(index: Int) {
        // If the index isn't part of the RecyclerView items list, then no need to continue
        // executing the method.
        if (index >= adapter.storyEvents.size) {
            return
        }

        // Only continue if the item at `index` is a banner ad.
        if (adapter.storyEvents[index] !is AdEvent) {
            return
        }
        val adItem: AdEvent = adapter.storyEvents[index] as? AdEvent
                ?: throw ClassCastException("Expected item at index $index to be a banner ad ad.")

        val adView = adItem.adView

        Log.e("AD REQUEST", "LOADING AD ....")
        // Log the load result; on a code 2 (network) error offer to close the screen.
        adView.adListener =
            object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.e("AD REQUEST", "ON AD LOADED")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A positive dialog result finishes the activity, while a negative one leaves
                    // the test open without the banner. Other error codes are only logged.
                    if (loadAdError.code == 2) {
                        FeedbackUtil().createConfirmationDialog(this@TestActivity, getString(R.string.no_internet_connection), getString(R.string.retry), false, false ,object: DialogCallback<Boolean> {
                            override fun result(result: Boolean) {
                                if (result) {
                                    finish()
                                }
                            }
                        })
                    }
                    Log.e(
                        "TestActivity",
                        "The previous banner ad failed to load with error: " +
                                "${String.format(
                                    "domain: %s, code: %d, message: %s",
                                        loadAdError.domain,
                                        loadAdError.code,
                                        loadAdError.message
                                    )
                                }" +
                                ". Attempting to load the next banner ad in the items list."
                    )
                }
            }

        // Load the banner ad.
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Maps a tema to a screen title. 0 and the negative values are exam modes, and 63 to 74 are
     * the numbered topics, so 66 gives "4. Oficinas de Correos". Any other value falls back to
     * "Teórico Correos".
     */
    private fun getTitol(tema: Int): String {
        return when(tema) {
            0 -> "EXAMEN REAL"
            -1 -> "PREG. FALLADAS"
            -2 -> "EXAMEN FÁCIL"
            -3 -> "EXAMEN DÍFICIL"
            -5 -> "EXAMEN"
            -6 -> "EXAMEN ALEATORIO"
            63 -> "1. Prod. y Servicios"
            64 -> "2. Valores añadidos y servicios ad."
            65 -> "3. Paquetería, Ecommerce.."
            66 -> "4. Oficinas de Correos"
            67 -> "5. Procesos de admisión"
            68 -> "6. Procesos de tratamiento y transporte"
            69 -> "7. Procesos de entrega."
            70 -> "8. Herramientas corporativas"
            71 -> "9. Correos: marco legal.."
            72 -> "10. El cliente: atención y calidad."
            73 -> "11. Igualdad y violencia de género"
            74 -> "12. Conocimientos de digitalización"
            else -> "Teórico Correos"
        }
    }

    /**
     * onCreate's findViewById after super.onCreate expects this layout to contain
     * test_recyclerview.
     */
    override fun getActivityLayout(): Int {
        return R.layout.activity_test
    }

    /**
     * Handles StoryEvent callbacks, since the activity passes itself to TestAdapter as the
     * listener. It ignores every event.
     */
    override fun invoke(event: StoryEvent) {

    }
}
