/*
 * Suspends while checking the subtitle URL, after ensureHttpsPrefix, with the activity's
 * isUrlAccessible, and writes the answer into the shared Ref.
 */
package com.tv.playnowmedia.ui.videoplayer

import kotlin.jvm.internal.Ref

internal class AddVideoSubtitleCheck4(
    private val isAccessible: Ref.BooleanRef,
    private val activity: NewVideoPlayerActivity,
    private val subtitleUrl: String
) {
    suspend operator fun invoke() {
        isAccessible.element = activity.isUrlAccessible(
            activity.ensureHttpsPrefix(subtitleUrl)
        )
    }
}
