package com.tv.playnowmedia.ui.videoplayer

import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WebVttFileValidation(private val uri: Uri) {
    suspend operator fun invoke(): Boolean {
        // Opening and reading the URL happen off the main thread.
        return withContext(Dispatchers.IO) {
            try {
                val readBuffer = BufferedReader(
                    InputStreamReader(
                        URL(uri.toString()).openStream()
                    )
                )
                val firstLine = readBuffer.use { it.readLine() }
                // The file must begin with WEBVTT, after an optional byte-order mark. An empty file
                // gives null and fails.
                firstLine != null && firstLine.removePrefix("\uFEFF").startsWith("WEBVTT")
            } catch (e: Exception) {
                // Open or read errors mean invalid rather than a thrown exception.
                false
            }
        }
    }
}
