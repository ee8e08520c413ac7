/*
 * Reads only the first line from a subtitle URL and reports whether it starts with the SSA/ASS
 * header.
 */
package com.seldara.wwiitv.channel.ui.player

import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

fun hasScriptInfoHeader(uri: Uri): Boolean {
    return try {
        // This is a blocking network read, so isValidSsa runs it on the IO dispatcher.
        val url = URL(uri.toString())
        val reader = BufferedReader(InputStreamReader(url.openStream()))
        // The use call closes the stream after one line; an empty stream gives null, hence false.
        val firstLine = reader.use { it.readLine() }
        firstLine?.startsWith("[Script Info]") == true
    } catch (e: Exception) {
        false // If any exception occurs, consider the subtitle invalid
    }
}
