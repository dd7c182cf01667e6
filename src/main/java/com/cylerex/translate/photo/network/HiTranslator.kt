/*
 * Sends texts to the translation server and returns their translations. The request body is built
 * first, then posted to the address in the translate_server_url string, with optional key and
 * secret headers. A non-200 status is turned into an IOException, and so is an answer that is not
 * JSON or has no "texts" array. Anything the server leaves null becomes the translate_fail string.
 * One instance per process is built lazily from the first caller's context.
 */
package com.cylerex.translate.photo.network

import android.content.Context
import com.cylerex.PhotoTranslateController
import com.photo.translation.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Client of the translation server whose address is the translate_server_url setting. Blocking:
 * call it off the main thread.
 */
class HiTranslator private constructor(context: Context) {

    /**
     * The application context is kept, not the caller's, because the single instance outlives
     * whichever screen first asked for it.
     */
    private val context: Context = context.applicationContext

    /**
     * Posts {"from","to","texts"} and returns one translation per text, in order; a text the server
     * could not translate comes back as the translate_fail string. A non-200 answer, a broken
     * answer or a connection failure is an IOException.
     */
    @Throws(IOException::class)
    fun postTranslateSingleMore(from: String, to: String, texts: List<String>): TransResponse {
        // For example, from "en", to "es" and texts ["Hello world."] give an object with those
        // three keys, and the list becomes a JSON array.
        val body = JSONObject()
            .put("from", from)
            .put("to", to)
            .put("texts", JSONArray(texts))
            .toString()

        // The cast only holds for http or https addresses; any other scheme in the setting fails
        // here with a ClassCastException.
        val connection = URL(context.getString(R.string.translate_server_url)).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            // If either timeout expires, a SocketTimeoutException is thrown, which is an
            // IOException, so callers handle it like any other failure.
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = READ_TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/json")
            // A header is added only when the controller holds a value; a null skips it.
            PhotoTranslateController.serverAppKey?.let { connection.setRequestProperty("appKey", it) }
            PhotoTranslateController.serverAppSecret?.let { connection.setRequestProperty("appSecret", it) }

            // The body must be written before responseCode is read, because reading the status
            // ends the request; use closes the stream.
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }

            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) {
                throw IOException("translation server answered HTTP $code")
            }
            // The whole answer is read as UTF-8 text before any parsing.
            val answer = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

            val translated = try {
                val array = JSONObject(answer).getJSONArray("texts")
                val fail = context.getString(R.string.translate_fail)
                // For example, {"texts":["Hola",null]} gives ["Hola", the translate_fail string].
                // The count is not checked against the texts sent.
                List(array.length()) { i -> if (array.isNull(i)) fail else array.getString(i) }
            } catch (e: JSONException) {
                // A missing "texts" key or malformed JSON ends up here, as does a non-string entry
                // that getString cannot convert.
                throw IOException("translation server gave a broken answer", e)
            }
            return TransResponse(TransResult(translated))
        } finally {
            // Runs on every path, including the thrown ones, so the connection is always released.
            connection.disconnect()
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_MS = 10_000
        private const val READ_TIMEOUT_MS = 60_000

        /**
         * Volatile, so a thread that skips the lock still sees a fully built instance.
         */
        @Volatile
        private var instance: HiTranslator? = null

        @JvmStatic
        fun getInstance(context: Context): HiTranslator =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from each making
                // an instance; later callers' contexts are ignored.
                instance ?: HiTranslator(context).also { instance = it }
            }
    }
}
