/*
 * Robolectric tests drive the real screens against a local questions server. A new server starts
 * on the api_url port for each test, since JUnit makes a new instance per test. The helpers launch
 * the start screen and wait for its requests, open a test by list position, read the test's rows,
 * answer questions and press dialog buttons. Replies arrive on a background thread and are posted
 * to the main looper, so checks first idle that looper.
 */
package com.draranex.teoricocorreos

import android.app.AlertDialog.BUTTON_NEGATIVE
import android.app.AlertDialog.BUTTON_POSITIVE
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*

import com.draranex.teoricocorreos.presentation.view.main.MainActivity
import com.draranex.teoricocorreos.presentation.view.test.TestActivity
import com.google.android.gms.ads.*

import org.junit.*
import org.junit.Assert.assertEquals
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

import questionsapi.QuestionsApiServer

import java.net.URL

fun app() = getApplication() as TeoricApplication

fun startServer() = QuestionsApiServer(URL(app().getString(R.string.api_url)).port)

/**
 * Idles the main looper up to 500 times, sleeping 10 ms between rounds, and stops once until()
 * holds, so it waits about five seconds at most. The default stops after one round.
 */
fun idle(until: () -> Boolean = { true }) {
    repeat(500) {
        shadowOf(getMainLooper()).idle()
        if (until()) return
        Thread.sleep(10)
    }
}

fun launchMain(): MainActivity {
    val intent = app().packageManager.getLaunchIntentForPackage(app().packageName)
    val main = buildActivity(MainActivity::class.java, intent).setup().get()
    // The progress turns GONE only when the availability reply ends the chain that the bank reply
    // starts. Offline, the error hides it at once.
    idle { main.findViewById<View>(R.id.progress).visibility == View.GONE }
    return main
}

@RunWith(RobolectricTestRunner::class)
class TeoricoCorreosTest {

    private val server = startServer()

    @After
    fun stopServer() = server.stop()

    /**
     * Clicks the tema at position, takes the intent the start screen sent and builds a
     * TestActivity with it, not yet created.
     */
    fun openTest(position: Int) = buildActivity(TestActivity::class.java, shadowOf(launchMain().apply {
        findViewById<ListView>(R.id.temas_list).performItemClick(null, position, 0)
    }).nextStartedActivity)

    fun startTest(position: Int) = openTest(position).setup().get()

    /**
     * Idles once so that pending work runs before the caller reads the children.
     */
    fun TestActivity.rows() = findViewById<ViewGroup>(R.id.test_recyclerview).also { idle() }

    // A question's row: the question, its answers, report.
    fun TestActivity.view(row: Int, child: Int) = (rows().getChildAt(row) as ViewGroup).getChildAt(child)

    /**
     * Each value is an answer index clicked on the last row. Child 0 is the question text, so
     * index i is child i+1. Each click appends the next row, so the values answer successive
     * questions.
     */
    fun TestActivity.answer(vararg answers: Int) = answers.forEach { view(rows().childCount - 1, it + 1).performClick() }

    fun clickDialog(button: Int) = getLatestAlertDialog().getButton(button).performClick().also { idle() }

    @Test
    fun startSimulacreAndOffline() {
        val main = launchMain()
        // Position 16 is the last of the 17 labels.
        assertEquals("EXAMEN ALEATORIO", main.findViewById<ListView>(R.id.temas_list).getItemAtPosition(16))
        main.findViewById<View>(R.id.simulacre_button).performClick()
        idle { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(-5, shadowOf(main).nextStartedActivity.getIntExtra("TEMA_SELECTED", 0))
        // A second start finds the button disabled, because the server has recorded this user and
        // device query.
        assertEquals(false, launchMain().findViewById<View>(R.id.simulacre_button).isEnabled)
        server.stop()
        // A restart loses the bank in memory.
        TeoricApplication::class.java.getDeclaredField("questions").apply { isAccessible = true }.set(app(), emptyList<Any>())
        // With the server down, the bank request fails and the bank saved in preferences is loaded
        // instead; the test data has 5 questions in tema 63.
        launchMain()
        assertEquals(5, app().getQuestionsByTema(63)!!.size)
    }

    @Test
    fun topicPlayedReportedAndAgain() {
        val test = startTest(0)
        test.answer(0, 0)
        // Row 0 is already answered, so its buttons have no listener and this click changes
        // nothing.
        test.view(0, 2).performClick()
        test.answer(0, 0, 0)
        // Rows 0 to 4 are the five questions, row 5 the banner and row 6 the result.
        val adView = test.view(5, 0) as AdView
        assertEquals("3 de 5 correctas. Jugar otra vez", (test.view(6, 0) as TextView).text)
        assertEquals(setOf("2", "5"), app().failedIds)
        // Position 13 is the failed-questions mode. With this data, a right first answer removes
        // id 2 and a wrong second answer keeps id 5.
        startTest(13).answer(1, 0)
        assertEquals(setOf("5"), app().failedIds)
        assertEquals(null, getLatestAlertDialog())
        // With two answers per question, child 3 of row 0 is its Reportar button.
        test.view(0, 3).performClick()
        (shadowOf(getLatestAlertDialog()).view as EditText).setText("Falta una")
        clickDialog(BUTTON_POSITIVE)
        // The report is sent from a background thread, so this waits until the server has stored
        // it.
        idle { server.reports.isNotEmpty() }
        assertEquals("{\"preguntaId\":\"1\",\"report\":\"Falta una\"}", server.reports[0].toString())
        test.view(6, 0).performClick()
        assertEquals(1, test.rows().childCount)
        // A banner failing for want of internet offers to close.
        adView.adListener.onAdFailedToLoad(LoadAdError(2, ""))
        clickDialog(BUTTON_POSITIVE)
        assertEquals(true, test.isFinishing)
    }

    @Test
    fun leavingATest() {
        val test = startTest(0)
        test.onBackPressed()
        clickDialog(BUTTON_NEGATIVE)
        assertEquals(false, test.isFinishing)
        test.onBackPressed()
        clickDialog(BUTTON_POSITIVE)
        assertEquals(true, test.isFinishing)
        // A tema without questions goes back once.
        val empty = openTest(2).create().get()
        assertEquals(MainActivity::class.java.name, shadowOf(empty).nextStartedActivity.component!!.className)
        // nextStartedActivity consumes each intent, so null here shows that only one activity was
        // started.
        assertEquals(null, shadowOf(empty).nextStartedActivity)
        assertEquals(empty.getString(R.string.no_questions), getTextOfLatestToast())
        assertEquals(true, empty.isFinishing)
    }
}

/** The start example (not a test): prints the main screen. */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        startServer()
        val main = launchMain()
        val list = main.findViewById<ListView>(R.id.temas_list)
        println(main.title)
        println((0 until list.count).map(list::getItemAtPosition))
        println("Simulacro: " + main.findViewById<View>(R.id.simulacre_button).isEnabled)
    }
}
