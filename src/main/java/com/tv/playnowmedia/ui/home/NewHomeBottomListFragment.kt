/*
 * Shows video categories as Leanback rows of cards and turns focus and clicks into callbacks that
 * carry the row index, the item index and the row size. The host supplies the five callback
 * lambdas, either through the second constructor or the public properties, before onCreate runs.
 * onCreate builds the category adapter and turns on progress. showNewDataList must come after
 * onCreate, since every add goes through that nullable adapter and is skipped while it is null.
 * The refresh methods hand the same category adapter to Utils helpers that update cards already on
 * screen.
 */
package com.tv.playnowmedia.ui.home

import android.os.Bundle
import androidx.leanback.app.RowsSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import com.tv.playnowmedia.R
import com.tv.playnowmedia.network.models.newbase.videos.CategoryVideoMain
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import com.tv.playnowmedia.network.models.seemore.SeeMoreModel
import com.tv.playnowmedia.presenter.CustomListRowPresenter
import com.tv.playnowmedia.presenter.HomeBottomItemCardPresenter
import com.tv.playnowmedia.utils.Utils

class NewHomeBottomListFragment : RowsSupportFragment {
    private var categoryAdapter: ArrayObjectAdapter? = null
    private var movieItemAdapter: ArrayObjectAdapter? = null
    /**
     * Arguments are the item, its row index, its index in the row, the row size and the number of
     * rows.
     */
    var onItemSelect: ((RowData, Int, Int, Int, Int) -> Unit)? = null
    var onProgressVisibilityChangeListener: ((Boolean) -> Unit)? = null
    var onItemClick: ((RowData, Int, Int, Int) -> Unit)? = null
    var onSeeMoreClick: ((SeeMoreModel, Int, Int, Int) -> Unit)? = null
    var onSeeMoreSelect: ((SeeMoreModel, Int, Int, Int) -> Unit)? = null

    constructor()
    constructor(
        onItemSelect: (RowData, Int, Int, Int, Int) -> Unit,
        onProgressVisibilityChangeListener: (Boolean) -> Unit,
        onItemClick: (RowData, Int, Int, Int) -> Unit,
        onSeeMoreClick: (SeeMoreModel, Int, Int, Int) -> Unit,
        onSeeMoreSelect: (SeeMoreModel, Int, Int, Int) -> Unit
    ) : this() {
        this.onItemSelect = onItemSelect
        this.onProgressVisibilityChangeListener = onProgressVisibilityChangeListener
        this.onItemClick = onItemClick
        this.onSeeMoreClick = onSeeMoreClick
        this.onSeeMoreSelect = onSeeMoreSelect
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

            // Row shadows and the dimming select effect are turned off, so focus changes do not
            // alter row appearance.
            val rowPres = CustomListRowPresenter(0, false).apply {
                shadowEnabled = false
                isSelectEffectEnabled = false
            }
            categoryAdapter = ArrayObjectAdapter(rowPres)
            // Progress is shown here and hidden only by showNewDataList once it adds at least one
            // row.
            onProgressVisibilityChangeListener?.invoke(true)


        requireContext().let {
            if (Utils.isFireTV(it))
                setAlignment(60)
            else
                setAlignment(40)
        }

        // selRow stays 0 when categoryAdapter is null and becomes -1 when the row is not found, so
        // callers receive the raw index.
        onItemViewSelectedListener = OnItemViewSelectedListener { _, item, _, row ->
            var selRow = 0
            categoryAdapter?.let { categoryAdapter ->
                selRow = categoryAdapter.indexOf(row)
            }
            // A row holding ten video cards plus a see-more card has size 11, and focusing the
            // see-more card reports position 10.
            val adapter = (row as ListRow).adapter as ArrayObjectAdapter
            val selPosition = adapter.indexOf(item)
            if (item is RowData) {
                onItemSelect?.invoke(item, selRow, selPosition, adapter.size(), categoryAdapter?.size() ?: 0)
            } else if (item is SeeMoreModel) {
                onSeeMoreSelect?.invoke(item, selRow, selPosition, adapter.size())
            }
        }

        // Mirrors the selection listener but omits the row count from the item-click callback.
        onItemViewClickedListener = OnItemViewClickedListener { _, item, _, row ->
            var selRow = 0
            categoryAdapter?.let {
                selRow = it.indexOf(row)
            }
            val adapter = (row as ListRow).adapter as ArrayObjectAdapter
            val selPosition = adapter.indexOf(item)
            if (item is RowData) {
                onItemClick?.invoke(item, selRow, selPosition, adapter.size())
            } else if (item is SeeMoreModel) {
                onSeeMoreClick?.invoke(item, selRow, selPosition, adapter.size())
            }
        }
    }

    fun showNewDataList(categoryVideoMains: List<CategoryVideoMain>) {
        categoryVideoMains.forEach {
            val videoData = it.data
            // Each category gets a fresh item adapter; the presenter is null when the fragment has
            // no context.
            movieItemAdapter = ArrayObjectAdapter(context?.let { it1 ->
                HomeBottomItemCardPresenter()
            })
            videoData.rows.forEach {
                // Each video is stamped with its category's id and title, so a clicked item can
                // name its playlist.
                it.playlistID = videoData.details.id
                it.playlistTitle = videoData.details.title
                movieItemAdapter?.add(it)
            }
            // Rows with more than 10 videos get a trailing "see more" card
            if (videoData.totalRows > 10) {
                // Falls back to an empty label when the fragment is detached.
                val more = context?.getString(R.string.see_more_text) ?: ""
                val data = SeeMoreModel(
                    more,
                    "",
                    videoData.details.title,
                    videoData.details.title,
                    videoData.details.id, videoData.details.type
                )
                movieItemAdapter?.add(data)
            }
            val header = HeaderItem(videoData.details.title)
            categoryAdapter?.add(ListRow(header, movieItemAdapter))
            // Assigned again on each pass, so the adapter and progress state change only if the
            // list is non-empty.
            adapter = categoryAdapter
            onProgressVisibilityChangeListener?.invoke(false)
        }
    }

    fun requestFocusFirstItem() {
        setSelectedPosition(0)
    }

    fun setFocusToRowPos(bottomRowPos: Int, itemPos: Int) {
        // Selects the row without smooth scrolling, then the task moves focus to itemPos once that
        // row's view holder is bound.
        setSelectedPosition(bottomRowPos, false, ListRowPresenter.SelectItemViewHolderTask(itemPos))
    }

    fun refreshFavStatus(videoID: String) {
        categoryAdapter?.apply { Utils.refreshItemsInRowForFavStatus(videoID, this) }
    }

    fun setVideoDuration(videoId: String, videoDuration: Long) {
        categoryAdapter?.apply { Utils.refreshItemsInRowForDurationStatus(videoId, videoDuration, this) }
    }

    /**
     * Each listed video triggers a separate pass of the helper over all category rows.
     */
    fun refreshWholeFavDatas(allVideos: List<RowData>) {
        allVideos.forEach { rowData ->
            categoryAdapter?.apply { Utils.refreshItemsInRowForFavStatus(rowData.id, this) }
        }
    }

    fun refreshWholeProgressStatus() {
        categoryAdapter?.apply { Utils.refreshVideoProgressDataInRow(this) }
    }
}
