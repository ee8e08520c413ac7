/*
 * Checks on the IO dispatcher whether a remote file is an SSA/ASS subtitle by reading only its
 * first line and matching the "[Script Info]" header.
 */
package com.tv.playnowmedia.ui.videoplayer

import android.net.Uri
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SsaFileValidation(private val uri: Uri) {
    suspend operator fun invoke(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val readBuffer = BufferedReader(
                    InputStreamReader(
                        URL(uri.toString()).openStream()
                    )
                )
                // use closes the reader even if readLine throws; an empty stream yields null,
                // which fails the check.
                val firstLine = readBuffer.use { it.readLine() }
                firstLine != null && firstLine.startsWith("[Script Info]")
            } catch (e: Exception) {
                // Open or read errors give false instead of being thrown.
                false
            }
        }
    }
}
