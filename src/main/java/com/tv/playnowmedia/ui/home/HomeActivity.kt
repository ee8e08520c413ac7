/*
 * Loads the categories, shows them in the home fragment, opens the player for a clicked video and
 * then applies what the player returns. The player receives its video through
 * NewVideoPlayerActivity's companion fields, not the intent, so they are set before
 * startActivityForResult. categories keeps the loaded list for later clicks, and playedRow
 * remembers the clicked row so that focus can return to it.
 */
package com.tv.playnowmedia.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tv.playnowmedia.R
import com.tv.playnowmedia.network.ApiService
import com.tv.playnowmedia.network.models.newbase.videos.CategoryVideoMain
import com.tv.playnowmedia.ui.videoplayer.NewVideoPlayerActivity
import kotlinx.coroutines.launch

class HomeActivity : FragmentActivity() {
    val homeFragment = NewHomeBottomListFragment()
    private var categories: List<CategoryVideoMain> = emptyList()
    private var playedRow = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val progressBar = requireViewById<ProgressBar>(R.id.progress_bar)
        homeFragment.onProgressVisibilityChangeListener = { visible ->
            progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
        // row indexes categories directly, so the fragment's rows must line up one to one with the
        // list; the whole category becomes the chapter list, and position is the clicked index in
        // it.
        homeFragment.onItemClick = { video, row, position, _ ->
            playedRow = row
            NewVideoPlayerActivity.movieListDetail = video
            NewVideoPlayerActivity.movieChaptersList = categories[row].data.rows
            NewVideoPlayerActivity.selectedChapterPos = position
            startActivityForResult(Intent(this, NewVideoPlayerActivity::class.java), PLAYER_REQUEST)
        }
        // commitNow attaches the fragment at once, before the load below can call into it.
        supportFragmentManager.beginTransaction().replace(R.id.home_container, homeFragment).commitNow()
        lifecycleScope.launch {
            // The request runs off the main thread; the lines after it run on the main thread once
            // the list arrives.
            categories = ApiService.create(this@HomeActivity).getCategories()
            homeFragment.showNewDataList(categories)
            homeFragment.requestFocusFirstItem()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries data and answers the player request is applied.
        if (requestCode != PLAYER_REQUEST || resultCode != RESULT_OK || data == null) return
        val videoId = data.getStringExtra("VideoIDLabel")
        // The hasExtra check means the 0 default is never used; a missing id skips the duration
        // update.
        if (videoId != null && data.hasExtra("VideoDurationLabel")) {
            homeFragment.setVideoDuration(videoId, data.getLongExtra("VideoDurationLabel", 0L))
        }
        if (data.getBooleanExtra("VideoProgressLabel", false)) homeFragment.refreshWholeProgressStatus()
        // nextVideoPos defaults to 0, which puts focus on the first item of the played row.
        homeFragment.setFocusToRowPos(playedRow, data.getIntExtra("nextVideoPos", 0))
    }

    companion object {
        private const val PLAYER_REQUEST = 1
    }
}
