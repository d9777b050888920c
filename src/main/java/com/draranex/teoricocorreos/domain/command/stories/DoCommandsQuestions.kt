/*
 * Runs the app's HTTP calls to the questions API. Each public method names a path under apiUrl,
 * starts the request on a new thread and parses the reply text into a model object. That object,
 * or a BaseError, is posted to the main thread and given to the one stored callback, so
 * setCallback must come before any request.
 */
package com.draranex.teoricocorreos.domain.command.stories

import android.os.*

import com.draranex.teoricocorreos.domain.command.base.PresenterCallback
import com.draranex.teoricocorreos.domain.exceptions.BaseError
import com.draranex.teoricocorreos.domain.model.*

import org.json.JSONObject

import java.net.*

class DoCommandsQuestions(private val apiUrl: String) {

    private lateinit var callback: PresenterCallback<Any, BaseError>

    fun setCallback(callback: PresenterCallback<Any, BaseError>) {
        this.callback = callback
    }

    fun getQuestions() = request("questions") { QuestionsTema(Question.list(it), it) }

    fun getSimulacreAvailability(userId: String, deviceUid: String) =
        request("simulacre/available?userId=$userId&deviceUid=$deviceUid") { SimulacreAvailable(JSONObject(it).getBoolean("available")) }

    fun getSimulacre(userId: String, deviceUid: String) =
        request("simulacre?userId=$userId&deviceUid=$deviceUid") { SimulacreData(Question.list(it)) }

    fun sendReport(preguntaId: String, report: String) =
        request("report", JSONObject().put("preguntaId", preguntaId).put("report", report)) { it }

    // A request with a body writes it as output, which HttpURLConnection sends as a POST; one
    // without a body is a GET. Any exception, whether in connecting, reading or parse, becomes a
    // BaseError.
    private fun request(path: String, body: JSONObject? = null, parse: (String) -> Any) = Thread {
        val result = try {
            val connection = URL(apiUrl + path).openConnection() as HttpURLConnection
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.write(body.toString().toByteArray())
            }
            parse(connection.inputStream.reader().readText())
        } catch (e: Exception) {
            BaseError(e.message)
        }
        // Posting to the main looper lets the callback update views.
        Handler(Looper.getMainLooper()).post {
            if (result is BaseError) callback.onError(result) else callback.onSuccess(result)
        }
    }.start()
}
