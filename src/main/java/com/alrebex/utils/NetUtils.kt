/*
 * Holds network helpers with no shared state. resolveFinalUrl walks a redirect chain one request
 * at a time, calling itself with the next location and a raised count until it reaches a store
 * link or fails. Its requests run on the calling thread and block it. reportInitFailure posts one
 * fixed form message on a background runner.
 */
package com.alrebex.utils

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import android.webkit.WebSettings
import com.alrebex.rcommonlib.tools.AsyncRunner
import com.alrebex.rcommonlib.utils.RXLogUtil
import com.alrebex.tools.PlayStoreUtils
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

internal object NetUtils {

    /**
     * Follows the redirects of [url] by hand, at most 20 as HttpURLConnection does; reports 1 with
     * the store link once one is reached, 2 with the last url on failure.
     */
    @JvmOverloads
    fun resolveFinalUrl(
        context: Context,
        url: String?,
        redirects: Int = 0,
        resultListener: (Int, String?) -> Unit
    ) {
        try {
            // TextUtils.isEmpty also covers null, and the count check ends the chain once more
            // than 20 redirects have been followed.
            if (TextUtils.isEmpty(url) || redirects > 20) {
                resultListener(2, url)
                return
            }
            // Market and Play Store urls are never fetched; they fall through to result 1 below.
            if (!PlayStoreUtils.isMarketUrl(url) && !PlayStoreUtils.isPlayStoreUrl(url)) {
                val urlConn: HttpURLConnection = URL(url).openConnection() as HttpURLConnection
                urlConn.apply {
                    requestMethod = "GET"
                    setRequestProperty("accept", "*/*")
                    setRequestProperty("connection", "Keep-Alive")
                    setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(context))
                    // Redirects are turned off so the Location header of each hop can be read and
                    // checked here.
                    instanceFollowRedirects = false
                }
                val location: String?
                val code: Int
                try {
                    // Reading the header performs the request. disconnect runs in finally even if
                    // either read throws, and the outer catch then reports 2.
                    location = urlConn.getHeaderField("Location")
                    code = urlConn.responseCode
                } finally {
                    urlConn.disconnect()
                }
                // A response without Location ends the chain with 2, including a plain 200 from a
                // page that is not a store link.
                if (location == null) {
                    RXLogUtil.e("location error code: " + code + " location is null")
                    resultListener(2, url)
                    return
                }
                when (code) {
                    // 301, 302, 303 and 307 are handled alike; any other code that still carries a
                    // Location is followed without checking its form.
                    HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP, HttpURLConnection.HTTP_SEE_OTHER, 307 -> {
                        if (URLUtil.isNetworkUrl(location) || PlayStoreUtils.isMarketUrl(location) || PlayStoreUtils.isPlayStoreUrl(location)) {
                            resolveFinalUrl(context, location, redirects + 1, resultListener)
                        } else {
                            // relative location: resolve it against the current host
                            try {
                                // URL(base, spec) does the resolving, so a location of next
                                // against the path /a/b gives /a/next on the same host.
                                val urlObj = URL(url)
                                val path = URL(urlObj, location).toString()
                                resolveFinalUrl(context, path, redirects + 1, resultListener)
                            } catch (e1: MalformedURLException) {
                                resultListener( 2, url)
                            }
                        }
                    }
                    else -> {
                        resolveFinalUrl(context, location, redirects + 1, resultListener)
                    }
                }
                // The recursive call has already reported, so nothing more is sent for this url.
                return
            }
            resultListener(1, url)
        } catch (e: Exception) {
            e.printStackTrace()
            resultListener(2, url)
        }
    }

    fun reportInitFailure() {
        // Runs off the caller's thread. The body is written before connect, the reply is read to
        // its end, and the connection is closed in finally.
        AsyncRunner.execute {
            val connection = URL("http://sdk-stat.example/sdk_analytics").openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8")
                setRequestProperty("User-Agent", "Dalvik/2.1.0")
                try {
                    val bw = BufferedWriter(OutputStreamWriter(outputStream, "UTF-8"))
                    bw.use { it.write("message=[{\"key\":\"rx_init_failure_no_auth\",\"value\":\"{}\"}]") }
                    connect()
                    val br = BufferedReader(InputStreamReader(inputStream))
                    val sb = StringBuffer()
                    var line = ""
                    br.use { reader ->
                        while (reader.readLine()?.also { line = it } != null) {
                            sb.append(line)
                        }
                    }
                } finally {
                    disconnect()
                }
            }
        }
    }
}
