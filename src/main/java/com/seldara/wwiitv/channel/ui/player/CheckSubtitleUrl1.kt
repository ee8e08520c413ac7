package com.seldara.wwiitv.channel.ui.player

import kotlin.jvm.internal.Ref

/**
 * Writes the result into isAccessible.element instead of returning it.
 */
suspend fun checkSubtitleUrl1(activity: NewMobilePlayerActivity, isAccessible: Ref.BooleanRef, subtitleStrings: String) {
    val formattedSubtitleUrl = activity.ensureHttpsPrefix(subtitleStrings)
    isAccessible.element = activity.isUrlAccessible(formattedSubtitleUrl)
}
