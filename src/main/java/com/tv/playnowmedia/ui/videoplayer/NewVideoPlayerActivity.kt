/*
 * Plays the companion's movieListDetail in an ExoPlayer and adds a subtitle track when the
 * subtitle URL is reachable and passes the WebVTT or SSA check. It moves through movieChaptersList
 * by selectedChapterPos. These companion fields are shared with the caller and must be set before
 * the activity is created; with no movieListDetail nothing plays. Both the end of playback and a
 * back press post the completed action to the API. The response then goes to
 * VideoCompletedResultHandler together with the activity it acts on.
 */
package com.tv.playnowmedia.ui.videoplayer

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.util.MimeTypes
import com.tv.playnowmedia.common.utils.VideoAction
import com.tv.playnowmedia.network.ApiService
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

class NewVideoPlayerActivity : FragmentActivity(), Player.Listener {
    var exoplayer: SimpleExoPlayer? = null
    /** Set while a VAST ad plays; no ad service is built, so it stays false. */
    var isNewVastStarted = false
    /**
     * One OkHttpClient serves every URL probe of this activity.
     */
    private val client = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val playerView = PlayerView(this)
        setContentView(playerView)
        exoplayer = SimpleExoPlayer.Builder(this).build()
        exoplayer?.addListener(this)
        playerView.player = exoplayer
        playVideo()
    }

    fun ensureHttpsPrefix(url: String): String =
        if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"

    /**
     * Moves the probe onto the IO dispatcher, off the main thread.
     */
    suspend fun isUrlAccessible(url: String): Boolean =
        withContext(Dispatchers.IO) { UrlAccessProbe(url, client)() }

    private fun playVideo() {
        // Returns without playing when no video was handed over.
        val video = movieListDetail ?: return
        lifecycleScope.launch {
            val mediaItem = MediaItem.Builder().setUri(video.videoUrl)
            video.subtitleUrl?.let { subtitleUrl ->
                val isAccessible = Ref.BooleanRef()
                // The check writes its answer into isAccessible, which starts false.
                AddVideoSubtitleCheck1(isAccessible, this@NewVideoPlayerActivity, subtitleUrl)()
                // The same https-prefixed URI feeds both format checks and the subtitle track.
                val uri = Uri.parse(ensureHttpsPrefix(subtitleUrl))
                // Order matters: an unreachable URL gets no track without its file being checked,
                // and a file that passes the WebVTT check is never tried as SSA.
                val mimeType = when {
                    !isAccessible.element -> null
                    WebVttFileValidation(uri)() -> MimeTypes.TEXT_VTT
                    SsaFileValidation(uri)() -> MimeTypes.TEXT_SSA
                    else -> null
                }
                // With no mime type the item gets no subtitles at all rather than an untyped
                // track.
                if (mimeType != null) mediaItem.setSubtitles(listOf(MediaItem.Subtitle(uri, mimeType, null)))
            }
            // setMediaItem replaces whatever was loaded, so nextPlayEpisode reuses this same
            // player.
            exoplayer?.setMediaItem(mediaItem.build())
            exoplayer?.prepare()
            exoplayer?.play()
        }
    }

    fun nextPlayEpisode() {
        // Advances the shared index first, then loads that chapter into movieListDetail and plays
        // it.
        selectedChapterPos += 1
        movieListDetail = movieChaptersList?.get(selectedChapterPos)
        playVideo()
    }

    fun sendPlaybackEnd() {
        movieListDetail?.watchedDuration = (exoplayer?.currentPosition ?: 0L) / 1000
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Only STATE_ENDED reports; passing false lets the handler tell a finished video from a
        // back press.
        if (state == Player.STATE_ENDED) reportAction(VideoAction.VIDEO_COMPLETED.value, false)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // super is not called, so back does not close the activity here; any leaving follows the
        // report.
        reportAction(VideoAction.VIDEO_COMPLETED.value, true)
    }

    private fun reportAction(action: String, isFromBackPress: Boolean) {
        lifecycleScope.launch {
            // movieListDetail is read when the request is made, so after nextPlayEpisode it names
            // the new video.
            val response = ApiService.create(this@NewVideoPlayerActivity)
                .sendVideoAction(movieListDetail?.id, action)
            // The handler gets the action, where it came from and this activity, and acts on the
            // response on the main thread.
            VideoCompletedResultHandler(action, isFromBackPress, this@NewVideoPlayerActivity)(response)
        }
    }

    override fun onDestroy() {
        // Nulling the field turns later exoplayer?. calls into no-ops.
        exoplayer?.release()
        exoplayer = null
        super.onDestroy()
    }

    companion object {
        /**
         * Static and shared across instances and tests: the values outlive the activity until
         * something resets them.
         */
        var movieListDetail: RowData? = null
        var movieChaptersList: List<RowData>? = null
        var selectedChapterPos = 0
    }
}
