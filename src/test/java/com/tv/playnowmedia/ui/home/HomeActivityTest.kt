/*
 * Robolectric tests that launch HomeActivity against the stub API on a 1920×1080 landscape screen.
 * They check the home rows, the item callbacks, the favourite refresh and how the player's result
 * is applied. Each test waits for the progress bar to hide before reading rows. Cards are read
 * only after their grid has laid them out. Expected titles, counts and times follow the stub API's
 * category data.
 */
package com.tv.playnowmedia.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ImageCardView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import com.tv.playnowmedia.R
import com.tv.playnowmedia.StubApi
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import com.tv.playnowmedia.ui.videoplayer.NewVideoPlayerActivity
import com.tv.playnowmedia.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1920dp-h1080dp-land")
class HomeActivityTest {
    private lateinit var activity: HomeActivity
    /**
     * A getter, so it reads the activity set in launch rather than one captured at construction.
     */
    private val fragment get() = activity.homeFragment

    @Before
    fun launch() {
        StubApi.start()
        // setup runs the lifecycle through resume, so the category load has already been launched.
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    private fun progressBar() = activity.requireViewById<View>(R.id.progress_bar)

    /**
     * A hidden progress bar is taken as the sign that the rows are shown.
     */
    private fun waitForRows() = waitUntil { progressBar().visibility == View.GONE }

    /**
     * The fragment's adapter holds ListRows; this returns one row's item adapter.
     */
    private fun items(row: Int) = ((fragment.adapter as ArrayObjectAdapter).get(row) as ListRow).adapter as ArrayObjectAdapter

    private fun grid(row: Int) = (fragment.getRowViewHolder(row) as ListRowPresenter.ViewHolder).gridView

    private fun card(row: Int, position: Int): ImageCardView {
        // A view holder can exist before layout ends, so the wait also requires that no layout is
        // pending.
        waitUntil { grid(row).findViewHolderForAdapterPosition(position) != null && !grid(row).isLayoutRequested }
        return grid(row).findViewHolderForAdapterPosition(position)!!.itemView as ImageCardView
    }

    @Test
    fun showsCategoryRowsWithSeeMoreCardAndFocusesFirstItem() {
        waitForRows()
        assertEquals(2, fragment.adapter.size())
        // Row 0 holds 13 items with the See more card last, at 12; row 1 has only 2 videos and no
        // such card.
        assertEquals(13, items(0).size())
        assertEquals(2, items(1).size())
        assertEquals("Episode 1", card(0, 0).titleText)
        // Only the duration shows, so v1 starts unwatched and not a favourite.
        assertEquals("10:30", card(0, 0).contentText)
        assertEquals("See more", card(0, 12).titleText)
        assertEquals("Featured", card(0, 12).contentText)
        assertEquals("Episode 14", card(1, 1).titleText)
        // Focus starts on the first row and on its first item.
        assertEquals(0, fragment.selectedPosition)
        assertEquals(0, grid(0).selectedPosition)
    }

    @Test
    fun selectAndClickCallbacksGiveRowPositionAndSizes() {
        val calls = mutableListOf<String>()
        // Each callback logs a line; the filter and distinct below keep only the expected lines,
        // each once, because focus moves can fire selects more than once.
        fragment.onItemSelect = { video, row, position, rowSize, rows -> calls += "select ${video.id} $row $position $rowSize $rows" }
        fragment.onSeeMoreSelect = { more, row, position, rowSize -> calls += "selectMore ${more.playlistID} $row $position $rowSize" }
        fragment.onSeeMoreClick = { more, row, position, rowSize -> calls += "clickMore ${more.playlistID} $row $position $rowSize" }
        waitForRows()
        fragment.setFocusToRowPos(0, 12)
        card(0, 12).performClick()
        fragment.setFocusToRowPos(1, 1)
        card(1, 1).performClick()
        // For the See more card rowSize is 13, the whole row; v14's line ends with its row size 2
        // and then another 2.
        val expected = listOf("selectMore c1 0 12 13", "clickMore c1 0 12 13", "select v14 1 1 2 2")
        assertEquals(expected, calls.filter { it in expected }.distinct())
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(NewVideoPlayerActivity::class.java.name, started.component?.className)
        assertEquals("v14", NewVideoPlayerActivity.movieListDetail?.id)
        // Row 1 has no See more card, so its items equal the category's rows list handed to the
        // player.
        assertEquals(items(1).unmodifiableList<RowData>(), NewVideoPlayerActivity.movieChaptersList)
        assertEquals(1, NewVideoPlayerActivity.selectedChapterPos)
    }

    @Test
    fun favouriteRefreshFlipsTheMarkOnTheCards() {
        waitForRows()
        // Flips v1 to favourite, adding the star.
        fragment.refreshFavStatus("v1")
        assertEquals("10:30 · ★", card(0, 0).contentText)
        // After this call v1 is expected to show without a star and v2 with one.
        fragment.refreshWholeFavDatas(listOf(items(0).get(0) as RowData, items(0).get(1) as RowData))
        assertEquals("10:30", card(0, 0).contentText)
        assertEquals("11:00 · ★", card(0, 1).contentText)
    }

    @Test
    fun playerResultUpdatesDurationProgressAndFocus() {
        waitForRows()
        // Clicking row 1's first card records the request that the result must answer.
        card(1, 0).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        (items(1).get(1) as RowData).watchedDuration = 45
        val result = Intent().putExtra("VideoIDLabel", "v13").putExtra("VideoDurationLabel", 95L)
            .putExtra("VideoProgressLabel", true).putExtra("nextVideoPos", 1)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result)
        // The returned 95 seconds become v13's duration and read as 1:35.
        assertEquals("1:35", card(1, 0).contentText)
        assertEquals("17:00 · watched 0:45", card(1, 1).contentText)
        // Focus may settle later, so the test waits for row 1, item 1, taken from nextVideoPos.
        waitUntil { fragment.selectedPosition == 1 && grid(1).selectedPosition == 1 }
    }
}
