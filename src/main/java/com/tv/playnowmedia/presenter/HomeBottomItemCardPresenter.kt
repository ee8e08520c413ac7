/*
 * Builds focusable ImageCardViews for the home rows and fills them from a video or a see-more
 * item. Any other item leaves a reused card with its last text, since unbinding clears nothing.
 * For example, a favourite RowData with duration 630 and watchedDuration 45 reads "10:30 · watched
 * 0:45 · ★".
 */
package com.tv.playnowmedia.presenter

import android.view.ViewGroup
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.Presenter
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import com.tv.playnowmedia.network.models.seemore.SeeMoreModel

class HomeBottomItemCardPresenter : Presenter() {
    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val card = ImageCardView(parent.context)
        card.isFocusable = true
        card.isFocusableInTouchMode = true
        return ViewHolder(card)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {
        val card = viewHolder.view as ImageCardView
        if (item is RowData) {
            card.titleText = item.title
            // Null parts drop out, so a video with no duration, no watch time and no star gets
            // empty text.
            card.contentText = listOfNotNull(
                item.duration?.let { formatTime(it) },
                if (item.watchedDuration > 0) "watched ${formatTime(item.watchedDuration)}" else null,
                if (item.isFavourite) "★" else null
            ).joinToString(" · ")
        } else if (item is SeeMoreModel) {
            card.titleText = item.title
            card.contentText = item.playlistTitle
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}

    /**
     * Minutes are not split into hours: 3725 seconds gives "62:05".
     */
    private fun formatTime(seconds: Long) = "%d:%02d".format(seconds / 60, seconds % 60)
}
