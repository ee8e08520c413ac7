/*
 * Probes a URL with a blocking HEAD request and treats only a 2xx response as accessible.
 */
package com.seldara.wwiitv.channel.ui.player

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request

fun requestUrlAccessible(url: String, client : OkHttpClient): Boolean {
    val request = Request.Builder()
        .url(url)
        .head() // Use HEAD method
        .build()

    return try {
        // The execute call blocks the calling thread, and use closes the response.
        client.newCall(request).execute().use { response ->
            Log.e("addVideointoPlayer", "isUrlAccessible response = "+ response.isSuccessful + " 1688" )

            response.isSuccessful
        }
    } catch (e: Exception) {
        // Exceptions from the call become false rather than propagating.
        false
    }
}
