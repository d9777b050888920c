/*
 * Models a quiz question and the reply objects built from the API's JSON.
 */
package com.draranex.teoricocorreos.domain.model

import org.json.JSONObject

class Question(val id: String, val tema: Int, val pregunta: String, val respuestas: List<String>, val correcta: Int) {
    companion object {
        /**
         * Reads the array under "questions". Each entry needs id, tema, pregunta, respuestas and
         * correcta, the index of the right answer, and a missing key throws JSONException.
         */
        fun list(json: String): List<Question> {
            val questions = JSONObject(json).getJSONArray("questions")
            return List(questions.length()) {
                val question = questions.getJSONObject(it)
                val respuestas = question.getJSONArray("respuestas")
                Question(question.getString("id"), question.getInt("tema"), question.getString("pregunta"),
                    List(respuestas.length()) { respuestas.getString(it) }, question.getInt("correcta"))
            }
        }
    }
}

/**
 * Keeps the raw JSON so that it can be saved for offline use.
 */
class QuestionsTema(val questions: List<Question>, val json: String)

class SimulacreAvailable(val available: Boolean)

class SimulacreData(val questions: List<Question>)
