/*
 * Moves the blocking WebVTT header check onto Dispatchers.IO so callers can suspend.
 */
package com.seldara.wwiitv.channel.ui.player

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun isValidWebVtt(uri: Uri): Boolean {
    return withContext(Dispatchers.IO) {
        hasWebVttHeader(uri)
    }
}
