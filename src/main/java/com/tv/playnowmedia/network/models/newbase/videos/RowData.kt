/*
 * A video from the categories response, changed in place; playlistID and playlistTitle stay out of
 * equals and copy.
 */
package com.tv.playnowmedia.network.models.newbase.videos

/** A video; duration and watchedDuration are in seconds. */
data class RowData(
    val id: String,
    val title: String,
    val videoUrl: String,
    val subtitleUrl: String?,
    var duration: Long?,
    var isFavourite: Boolean,
    var watchedDuration: Long
) {
    var playlistID: String? = null
    var playlistTitle: String? = null
}
