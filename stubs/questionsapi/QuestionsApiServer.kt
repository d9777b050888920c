// Stand-in for the questions API server, which can't be had here: the JDK's HttpServer, on localhost.
package questionsapi

import com.sun.net.httpserver.HttpServer

import org.json.*

import java.io.File
import java.net.InetSocketAddress

class QuestionsApiServer(port: Int) {

    private val bank = JSONObject(File("stubs/questions.json").readText())
    private val simulacreTaken = HashSet<String>()
    val reports = ArrayList<JSONObject>()
    private val server = HttpServer.create(InetSocketAddress("localhost", port), 0)

    init {
        server.createContext("/") { exchange ->
            val userAndDevice = exchange.requestURI.query
            val answer = when (exchange.requestURI.path) {
                "/questions" -> bank
                "/simulacre/available" -> JSONObject().put("available", userAndDevice !in simulacreTaken)
                "/simulacre" -> {
                    simulacreTaken += userAndDevice
                    val questions = bank.getJSONArray("questions")
                    JSONObject().put("questions", JSONArray((0 until questions.length()).shuffled().take(20).map(questions::get)))
                }
                else -> JSONObject(exchange.requestBody.reader().readText()).also { println("Report: $it"); reports += it }
            }
            val body = answer.toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
