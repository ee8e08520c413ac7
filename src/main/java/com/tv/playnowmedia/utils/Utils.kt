/*
 * Rebinds video cards in a Leanback rows adapter after their RowData objects have changed in
 * place. Each refresh walks every row's item adapter through updateVideos. Putting an item back in
 * its own place makes the adapter announce a change, so the presenter redraws that card. The
 * favourite and duration refreshes change only the video with the given id and rebind only it; the
 * progress refresh rebinds every video.
 */
package com.tv.playnowmedia.utils

import android.content.Context
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.tv.playnowmedia.network.models.newbase.videos.RowData

object Utils {
    fun isFireTV(context: Context) = context.packageManager.hasSystemFeature("amazon.hardware.fire_tv")

    fun refreshItemsInRowForFavStatus(videoID: String, rows: ArrayObjectAdapter) {
        updateVideos(rows) { if (it.id == videoID) it.isFavourite = !it.isFavourite; it.id == videoID }
    }

    fun refreshItemsInRowForDurationStatus(videoID: String, duration: Long, rows: ArrayObjectAdapter) {
        updateVideos(rows) { if (it.id == videoID) it.duration = duration; it.id == videoID }
    }

    fun refreshVideoProgressDataInRow(rows: ArrayObjectAdapter) {
        updateVideos(rows) { true }
    }

    /** Rebinds the card of every video for which update returns true. */
    private fun updateVideos(rows: ArrayObjectAdapter, update: (RowData) -> Boolean) {
        for (row in 0 until rows.size()) {
            // Every row must be a ListRow over an ArrayObjectAdapter, or the cast throws; see-more
            // items fail the RowData check and are skipped.
            val items = (rows.get(row) as ListRow).adapter as ArrayObjectAdapter
            for (position in 0 until items.size()) {
                val item = items.get(position)
                if (item is RowData && update(item)) items.replace(position, item)
            }
        }
    }
}
