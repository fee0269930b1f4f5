package app.network

import app.logging.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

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
            it.append("${entry.key}=${value}")
        }
    }.run {
        // The multi-argument URI constructor quotes illegal characters, such as spaces in values,
        // before the connection opens.
        val url = URL(this.toString())
        (URI(
            url.protocol,
            url.userInfo,
            url.host,
            url.port,
            url.path,
            url.query,
            url.ref
        ).toURL().openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            useCaches = false
            // The connect timeout is only 1 second, while reading may take up to 45 seconds.
            connectTimeout = 1000
            readTimeout = 45000
        }.let { con ->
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
            ).let { br ->

                StringBuilder().also { sb ->

                    br.apply {

                        var line: String?

                        while (readLine().also { line = it } != null) {
                            // Every line gets a trailing newline, including the last one.
                            sb.append("$line\n")
                        }
                        close()
                    }
                }
            }.also {

                con.disconnect()
                // Non-2xx responses throw after disconnecting, with the response body as the
                // message.
                if (200 > responseCode || 299 < responseCode) throw IOException(it.toString())
            }
        }.run {
            return toString()
        }
    }
}
