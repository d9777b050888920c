/*
 * Keeps the question bank for the whole app. setQuestions holds the downloaded list in memory and
 * saves its raw JSON in private preferences, and loadOffline rebuilds the list from that JSON. The
 * same preferences keep the failed question ids and a random user id, which is made and saved on
 * its first read.
 */
package com.draranex.teoricocorreos

import android.app.Application

import com.draranex.teoricocorreos.di.component.*
import com.draranex.teoricocorreos.domain.model.*

import java.util.UUID

class TeoricApplication : Application() {

    val component: ApplicationComponent = DaggerApplicationComponent(this)
    private val preferences by lazy { getSharedPreferences("teoric", MODE_PRIVATE) }
    private var questions = emptyList<Question>()
    var simulacre = emptyList<Question>()

    fun setQuestions(questionsTema: QuestionsTema) {
        questions = questionsTema.questions
        preferences.edit().putString("bank", questionsTema.json).apply()
    }

    fun loadOffline() {
        preferences.getString("bank", null)?.let { questions = Question.list(it) }
    }

    var failedIds: Set<String>
        get() = preferences.getStringSet("failed", emptySet())!!
        set(value) = preferences.edit().putStringSet("failed", value).apply()

    val userId: String
        get() = preferences.getString("userId", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("userId", it).apply() }

    /**
     * Some codes are modes: -1 gives the failed ids, -5 the last simulacre, and -6 twenty shuffled
     * questions (a bank of 8 gives all 8). Other codes filter by tema, and an empty result becomes
     * null.
     */
    fun getQuestionsByTema(tema: Int): List<Question>? = when (tema) {
        -1 -> failedIds.let { ids -> questions.filter { it.id in ids } }
        -5 -> simulacre
        -6 -> questions.shuffled().take(20)
        else -> questions.filter { it.tema == tema }
    }.ifEmpty { null }
}
