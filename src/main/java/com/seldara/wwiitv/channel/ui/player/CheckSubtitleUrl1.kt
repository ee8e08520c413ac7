/*
 * Normalizes a subtitle URL through the activity and stores its accessibility result in the
 * caller's shared holder.
 */
package com.seldara.wwiitv.channel.ui.player

import kotlin.jvm.internal.Ref

suspend fun checkSubtitleUrl1(activity: NewMobilePlayerActivity, isAccessible: Ref.BooleanRef, subtitleUrl: String) {
    val formattedSubtitleUrl = activity.ensureHttpsPrefix(subtitleUrl)
    isAccessible.element = activity.isUrlAccessible(formattedSubtitleUrl)
}
