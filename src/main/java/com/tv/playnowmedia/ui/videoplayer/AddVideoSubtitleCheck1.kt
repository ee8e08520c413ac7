/*
 * Stores in the caller's shared boolean holder whether the subtitle URL, passed through the
 * activity's ensureHttpsPrefix, is reachable.
 */
package com.tv.playnowmedia.ui.videoplayer

import kotlin.jvm.internal.Ref

internal class AddVideoSubtitleCheck1(
    private val isAccessible: Ref.BooleanRef,
    private val activity: NewVideoPlayerActivity,
    private val subtitleUrl: String
) {
    suspend operator fun invoke() {
        // The Ref lets the caller read the result after this suspending call returns.
        isAccessible.element = activity.isUrlAccessible(
            activity.ensureHttpsPrefix(subtitleUrl)
        )
    }
}
