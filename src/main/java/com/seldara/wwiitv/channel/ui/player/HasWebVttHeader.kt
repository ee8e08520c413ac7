package com.seldara.wwiitv.channel.ui.player

import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

/**
 * Blocking network read; callers go through isValidWebVtt.
 */
fun hasWebVttHeader(uri: Uri): Boolean {
    return try {
        val url = URL(uri.toString())
        val reader = BufferedReader(InputStreamReader(url.openStream()))
        val firstLine = reader.use { it.readLine() }
        // Case-sensitive prefix match after an optional byte-order mark; an empty stream gives
        // null, hence false.
        firstLine?.removePrefix("\uFEFF")?.startsWith("WEBVTT") == true
    } catch (e: Exception) {
        false // If any exception occurs, consider the subtitle invalid
    }
}
