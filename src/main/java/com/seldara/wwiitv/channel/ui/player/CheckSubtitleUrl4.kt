/*
 * Prefixes the URL through the activity, checks that it is accessible, and overwrites the caller's
 * shared boolean holder with the result.
 */
package com.seldara.wwiitv.channel.ui.player

import kotlin.jvm.internal.Ref

suspend fun checkSubtitleUrl4(activity: NewMobilePlayerActivity, isAccessible: Ref.BooleanRef, subtitleUrl: String) {
    val formattedSubtitleUrl = activity.ensureHttpsPrefix(subtitleUrl)
    isAccessible.element =
        activity.isUrlAccessible(formattedSubtitleUrl)
}
