/*
 * Tells whether a URL answers a HEAD request with a 2xx status, using the supplied OkHttp client.
 */
package com.tv.playnowmedia.ui.videoplayer

import android.util.Log
import okhttp3.OkHttpClient
import okhttp3.Request

internal class UrlAccessProbe(
    private val url: String,
    private val client: OkHttpClient
) {
    suspend operator fun invoke(): Boolean {
        val request = Request.Builder()
            .url(url)
            .head()
            .build()
        return try {
            // execute is a blocking call that runs on the caller's thread, and use closes the
            // response once the status has been read.
            client.newCall(request).execute().use { response ->
                Log.e(
                    "addVideointoPlayer",
                    "isUrlAccessible response = ${response.isSuccessful} 1688"
                )
                response.isSuccessful
            }
        } catch (e: Exception) {
            // Errors during the call give false rather than an exception.
            false
        }
    }
}
