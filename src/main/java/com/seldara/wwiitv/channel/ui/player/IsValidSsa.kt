/*
 * Moves the blocking SSA header check onto Dispatchers.IO so callers can suspend.
 */
package com.seldara.wwiitv.channel.ui.player

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun isValidSsa(uri: Uri): Boolean {
    return withContext(Dispatchers.IO) {
        hasScriptInfoHeader(uri)
    }
}
