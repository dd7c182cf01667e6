// Stand-in for the translation server: answers HiTranslator on 127.0.0.1 by handing each text to Debian's apertium.
package translation

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Locale
import java.util.MissingResourceException
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * POST /translate with `{"from":"en","to":"es","texts":[...]}` answers 200
 * `{"texts":[...]}`: one entry per text, in order, null where apertium could not translate it
 * (no such pair, or a non-zero exit). A body that is not such JSON answers 400, another method 405.
 */
object TranslationServer {
    private var server: HttpServer? = null

    /** Starts serving on 127.0.0.1:[port] with daemon threads; later calls do nothing. */
    @JvmStatic
    @Synchronized
    fun start(port: Int) {
        if (server != null) return
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext("/translate", ::handle)
        httpServer.executor = Executors.newCachedThreadPool { task ->
            Thread(task, "translation-server").apply { isDaemon = true }
        }
        // The server's dispatcher thread takes its daemon status from the thread that starts it.
        thread(isDaemon = true) { httpServer.start() }.join()
        server = httpServer
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val (status, body) = try {
                answer(exchange)
            } catch (e: Exception) {
                500 to JSONObject().put("error", e.toString())
            }
            reply(exchange, status, body)
        } finally {
            exchange.close()
        }
    }

    private fun answer(exchange: HttpExchange): Pair<Int, JSONObject> {
        if (exchange.requestMethod != "POST") return 405 to JSONObject().put("error", "POST only")
        val request = try {
            JSONObject(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        } catch (e: JSONException) {
            return 400 to JSONObject().put("error", e.message)
        }
        val texts = request.optJSONArray("texts") ?: return 400 to JSONObject().put("error", "no texts")
        val from = request.optString("from")
        val to = request.optString("to")
        val answers = JSONArray()
        for (i in 0 until texts.length()) {
            val text = if (texts.isNull(i)) null else texts.optString(i)
            answers.put(text?.let { translate(from, to, it) } ?: JSONObject.NULL)
        }
        return 200 to JSONObject().put("texts", answers)
    }

    private fun reply(exchange: HttpExchange, status: Int, body: JSONObject) {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** `apertium -u <from3>-<to3>` with the text on stdin; null on a non-zero exit or a failure. */
    private fun translate(from: String, to: String, text: String): String? {
        val pair = "${threeLetter(from) ?: return null}-${threeLetter(to) ?: return null}"
        return try {
            val process = ProcessBuilder("apertium", "-u", pair)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
            val writer = thread(isDaemon = true) {
                runCatching { process.outputStream.use { it.write(text.toByteArray(Charsets.UTF_8)) } }
            }
            val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
            writer.join()
            if (process.waitFor() == 0) output.trim() else null
        } catch (e: Exception) {
            null
        }
    }

    private fun threeLetter(code: String): String? = try {
        Locale(code).isO3Language.takeIf { it.isNotEmpty() }
    } catch (e: MissingResourceException) {
        null
    }
}
