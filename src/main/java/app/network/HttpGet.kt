package app.network

import app.logging.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

internal fun get(address: String, param: Map<String, String?>): String {
    return StringBuilder(address).also {
        if (param.isNotEmpty()) {
            it.append("?")
        }
        // A null value is skipped. If every value is null, the URL ends with a bare "?".
        param.forEach body@ { entry ->
            // entries without a value are left out of the query
            val value = entry.value ?: return@body

            // The first written entry follows the '?' directly, and later ones are joined with
            // '&'.
            if (it.last() != '?') it.append("&")
            it.append("${entry.key}=${URLEncoder.encode(value, "UTF-8")}")
        }
    }.run {
        // Values are URL-encoded above, so the URL opens as written.
        val url = URL(this.toString())
        (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            useCaches = false
            // The connect timeout is only 1 second, while reading may take up to 45 seconds.
            connectTimeout = 1000
            readTimeout = 45000
        }.let { con ->
            // The connection is released even when connecting or reading fails.
            try {
                val before = System.currentTimeMillis()
                // Reading responseCode opens the connection, so the logged time covers connect and
                // response headers.
                val responseCode = con.responseCode
                Logger.log("Connect - ${System.currentTimeMillis() - before} ms - $this")

                // errorStream is non-null only for error responses, so the body is read either way.
                BufferedReader(
                    InputStreamReader(
                        con.errorStream ?: con.inputStream
                    )
                ).use { br ->

                    StringBuilder().also { sb ->

                        br.apply {

                            var line: String?

                            while (readLine().also { line = it } != null) {
                                // Every line gets a trailing newline, including the last one.
                                sb.append("$line\n")
                            }
                        }
                    }
                }.also {

                    // Non-2xx responses throw with the response body as the message.
                    if (200 > responseCode || 299 < responseCode) throw IOException(it.toString())
                }
            } finally {
                con.disconnect()
            }
        }.run {
            return toString()
        }
    }
}
