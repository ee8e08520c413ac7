/*
 * Robolectric tests of NewVideoPlayerActivity against the stub server. They cover subtitle
 * detection and the result returned on back press and after the last episode. They also cover the
 * cases the completion handler ignores, and the helper functions reached through the
 * NewMobilePlayerActivity alias. Each test sets the shared companion fields itself, then waits for
 * the player's media item to carry the expected URL before checking.
 */
package com.tv.playnowmedia.ui.videoplayer

import android.app.Activity
import android.net.Uri
import com.google.android.exoplayer2.Player
import com.seldara.wwiitv.channel.ui.player.NewMobilePlayerActivity
import com.seldara.wwiitv.channel.ui.player.checkSubtitleUrl1
import com.seldara.wwiitv.channel.ui.player.isValidSsa
import com.seldara.wwiitv.channel.ui.player.isValidWebVtt
import com.seldara.wwiitv.channel.ui.player.requestUrlAccessible
import com.tv.playnowmedia.StubApi
import com.tv.playnowmedia.common.utils.VideoAction
import com.tv.playnowmedia.network.models.newbase.videos.RowData
import com.tv.playnowmedia.waitUntil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class NewVideoPlayerActivityTest {
    private val subtitles = "http://localhost:8080/subtitles/"
    /**
     * Two chapters, so the first end of playback has a next episode and the second does not.
     */
    private val chapters = listOf(video("v1"), video("v2"))

    private fun video(id: String, subtitleUrl: String? = null) =
        RowData(id, "Episode", "http://localhost:8080/videos/$id.mp4", subtitleUrl, 600L, false, 0L)

    @Before
    fun startStub() = StubApi.start()

    private fun play(video: RowData, chapterList: List<RowData> = chapters): NewVideoPlayerActivity {
        NewVideoPlayerActivity.movieListDetail = video
        NewVideoPlayerActivity.movieChaptersList = chapterList
        // indexOf matches by equality, so video must be in chapterList, or the index becomes -1.
        NewVideoPlayerActivity.selectedChapterPos = chapterList.indexOf(video)
        val activity = Robolectric.buildActivity(NewVideoPlayerActivity::class.java).setup().get()
        // Waits until playVideo's coroutine has set the media item.
        waitUntil { activity.exoplayer?.currentMediaItem?.playbackProperties?.uri.toString() == video.videoUrl }
        return activity
    }

    /**
     * Mime types of the subtitle tracks when the list holds only this one video.
     */
    private fun subtitleTypes(subtitleUrl: String): List<String?> {
        val video = video("v1", subtitleUrl)
        return play(video, listOf(video)).exoplayer!!.currentMediaItem!!.playbackProperties!!.subtitles.map { it.mimeType }
    }

    @Test
    fun addsReachableSubtitleByItsFirstLine() {
        // A VTT or SSA file gets its type; notes.txt passes neither check and missing.vtt is
        // unreachable, so both get no track.
        assertEquals(listOf("text/vtt"), subtitleTypes(subtitles + "en.vtt"))
        assertEquals(listOf("text/x-ssa"), subtitleTypes(subtitles + "en.ssa"))
        assertEquals(emptyList<String>(), subtitleTypes(subtitles + "notes.txt"))
        assertEquals(emptyList<String>(), subtitleTypes(subtitles + "missing.vtt"))
    }

    @Test
    fun backPressReportsAndReturnsTheResult() {
        val activity = play(chapters[0])
        // The back press only reports; the activity finishes once the handler has the response.
        activity.onBackPressed()
        waitUntil { activity.isFinishing }
        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("v1", result.getStringExtra("VideoIDLabel"))
        // nextVideoPos is expected to be the current chapter index, 0 for the first.
        assertEquals(0, result.getIntExtra("nextVideoPos", -1))
        assertTrue(result.getBooleanExtra("VideoProgressLabel", false))
        // No duration comes back, so HomeActivity would leave the card's duration as it was.
        assertFalse(result.hasExtra("VideoDurationLabel"))
    }

    @Test
    fun playbackEndPlaysNextEpisodeThenReturnsAfterTheLast() {
        val activity = play(chapters[0])
        // Calls the listener directly instead of playing to the end.
        activity.onPlaybackStateChanged(Player.STATE_ENDED)
        waitUntil { activity.exoplayer?.currentMediaItem?.playbackProperties?.uri.toString() == chapters[1].videoUrl }
        assertEquals(1, NewVideoPlayerActivity.selectedChapterPos)
        assertFalse(activity.isFinishing)
        // The second end falls on the last chapter and is expected to finish with v2's id.
        activity.onPlaybackStateChanged(Player.STATE_ENDED)
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("v2", shadowOf(activity).resultIntent.getStringExtra("VideoIDLabel"))
    }

    @Test
    fun completionDoesNothingWhileAnAdRunsOrForOtherActions() {
        val activity = play(chapters[0])
        // A 200 response with an empty body, so only the action, its source and the ad flag can
        // decide.
        val response = Response.success("".toResponseBody())
        // While an ad runs, a completion is expected to do nothing, on chapter 0 and again on
        // chapter 1.
        activity.isNewVastStarted = true
        VideoCompletedResultHandler(VideoAction.VIDEO_COMPLETED.value, false, activity)(response)
        // Index 1 is the last chapter, which would otherwise finish the activity.
        NewVideoPlayerActivity.selectedChapterPos = 1
        VideoCompletedResultHandler(VideoAction.VIDEO_COMPLETED.value, false, activity)(response)
        activity.isNewVastStarted = false
        // Any other action is expected to be ignored even with no ad running.
        VideoCompletedResultHandler("video_started", false, activity)(response)
        // An unchanged movieListDetail and an open activity show that none of the three calls
        // acted.
        assertEquals(chapters[0], NewVideoPlayerActivity.movieListDetail)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun mobilePlayerFunctionsWorkThroughTheActivity() = runBlocking {
        // Null, so onCreate plays nothing and only the helpers are exercised.
        NewVideoPlayerActivity.movieListDetail = null
        // Typed as the alias, which names the same class.
        val activity: NewMobilePlayerActivity = Robolectric.buildActivity(NewVideoPlayerActivity::class.java).setup().get()
        val vtt = subtitles + "en.vtt"
        val ssa = subtitles + "en.ssa"
        val missing = subtitles + "missing.vtt"
        assertEquals("https://cdn.example/en.vtt", activity.ensureHttpsPrefix("cdn.example/en.vtt"))
        assertEquals(vtt, activity.ensureHttpsPrefix(vtt))
        val isAccessible = Ref.BooleanRef()
        // The same BooleanRef is reused, so the missing URL must set it back to false.
        checkSubtitleUrl1(activity, isAccessible, vtt)
        assertTrue(isAccessible.element)
        checkSubtitleUrl1(activity, isAccessible, missing)
        assertFalse(isAccessible.element)
        assertTrue(isValidWebVtt(Uri.parse(vtt)))
        assertFalse(isValidWebVtt(Uri.parse(ssa)))
        assertTrue(isValidSsa(Uri.parse(ssa)))
        assertFalse(isValidSsa(Uri.parse(vtt)))
        // Called directly with a new client, without the activity.
        assertTrue(requestUrlAccessible(vtt, OkHttpClient()))
        assertFalse(requestUrlAccessible(missing, OkHttpClient()))
    }
}
