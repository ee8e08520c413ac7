/*
 * Data for a see-more card; the card shows title and playlistTitle.
 */
package com.tv.playnowmedia.network.models.seemore

data class SeeMoreModel(
    val title: String,
    val imageUrl: String,
    val playlistTitle: String,
    val headerTitle: String,
    val playlistID: String,
    val playlistType: String
)
