/*
 * Plays a test as a growing list of rows. TestController appends a question row, records each
 * answer, counts the right ones and updates the failed ids kept by the application. After every
 * fifth answer it adds a banner row, and after the last answer a result row. TestAdapter draws
 * each row from its event and sends answer clicks back to the controller. Both share the adapter's
 * storyEvents list, and setGameController must be called before the first answer click.
 */
package com.jcolom.stories.presentation.view.game

import android.graphics.Color
import android.view.ViewGroup
import android.widget.*

import androidx.recyclerview.widget.RecyclerView

import com.draranex.teoricocorreos.domain.model.Question
import com.draranex.teoricocorreos.domain.model.events.*
import com.draranex.teoricocorreos.presentation.util.*
import com.draranex.teoricocorreos.presentation.view.test.TestActivity
import com.google.android.gms.ads.*

class TestAdapter(
    private val activity: TestActivity,
    questions: List<Question>,
    val storyEvents: ArrayList<StoryEvent>,
    private val onEvent: (StoryEvent) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Set after construction, because the controller itself is built with this adapter.
    private lateinit var gameController: TestController

    fun setGameController(gameController: TestController) {
        this.gameController = gameController
    }

    override fun getItemCount() = storyEvents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        // Holders are reused between rows, so old children are cleared before this row's views are
        // built.
        row.removeAllViews()
        when (val event = storyEvents[position]) {
            is AdEvent -> {
                (event.adView.parent as? ViewGroup)?.removeView(event.adView)
                row.addView(event.adView)
            }
            is ResultEvent -> row.addView(Button(activity).apply {
                text = "${event.right} de ${event.total} correctas. Jugar otra vez"
                setOnClickListener { activity.playAgain() }
            })
            is QuestionEvent -> {
                row.addView(TextView(activity).apply { text = event.question.pregunta })
                event.question.respuestas.forEachIndexed { index, respuesta ->
                    val button = Button(activity)
                    button.text = respuesta
                    when {
                        // Only unanswered questions get click listeners. Once a question is
                        // answered, the right button turns green and a wrong pick red: with
                        // correcta 1 and answer 0, button 1 is green and button 0 red.
                        event.answer < 0 -> button.setOnClickListener {
                            gameController.answer(event, index)
                            // Redraws this row in its answered state. The captured position stays
                            // valid because the controller only ever appends rows.
                            notifyItemChanged(position)
                            onEvent(event)
                        }
                        index == event.question.correcta -> button.setBackgroundColor(Color.GREEN)
                        index == event.answer -> button.setBackgroundColor(Color.RED)
                    }
                    row.addView(button)
                }
                row.addView(Button(activity).apply {
                    text = "Reportar"
                    setOnClickListener {
                        FeedbackUtil().createReportDialog(activity, DialogCallback { activity.sendReport(event.question.id, it) })
                    }
                })
            }
        }
    }
}

class TestController(private val activity: TestActivity, private val questions: List<Question>, private val adapter: TestAdapter) {

    private var tema = 0
    private var answered = 0
    private var right = 0

    /**
     * Needs at least one question, since an empty list throws here. The tema only changes scoring
     * when it is -1.
     */
    fun initGame(tema: Int) {
        this.tema = tema
        addEvent(QuestionEvent(questions[0]))
    }

    /**
     * A right answer removes the id from the failed ids only in the failed-questions test (-1),
     * while a wrong one adds it in any test. Each change writes a whole new set to preferences.
     */
    fun answer(event: QuestionEvent, answer: Int) {
        event.answer = answer
        val application = activity.getTeoricApplication()
        if (answer == event.question.correcta) {
            right++
            if (tema == -1) application.failedIds -= event.question.id
        } else {
            application.failedIds += event.question.id
        }
        // The count is raised first. With 5 questions, the 5th answer adds the banner before the
        // result, so the rows are questions 1 to 5, the ad, then the result.
        if (++answered % 5 == 0) {
            addEvent(AdEvent(AdView(activity).apply {
                setAdSize(AdSize.BANNER)
                adUnitId = "ca-app-pub-0000000000000000/0000000000"
            }))
            // The ad's index is the last row, the one just added.
            activity.loadBannerAd(adapter.storyEvents.size - 1)
        }
        // After the last answer, answered equals questions.size, and the score row closes the
        // list.
        addEvent(if (answered < questions.size) QuestionEvent(questions[answered]) else ResultEvent(right, questions.size))
    }

    /**
     * Appends the event, tells the adapter of the one new row, then asks the activity to scroll
     * down.
     */
    private fun addEvent(event: StoryEvent) {
        adapter.storyEvents.add(event)
        adapter.notifyItemInserted(adapter.storyEvents.size - 1)
        activity.scrollDown()
    }
}
