/*
 * Handles a Retrofit response for the given action; it implements a function type, so it can be
 * passed directly as a callback. Only the video-completed action matters, and the response body is
 * never read. When opened from a back press, or when the selected chapter is the last one in the
 * static chapter list, it builds a result intent from the static movie detail and the player
 * state, sets RESULT_OK, sends playback end and triggers back navigation. Otherwise it plays the
 * next episode unless the activity's isNewVastStarted flag is set.
 */
package com.tv.playnowmedia.ui.videoplayer

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.tv.playnowmedia.common.utils.VideoAction
import okhttp3.ResponseBody
import retrofit2.Response

internal class VideoCompletedResultHandler(
    private val action: String,
    private val isFromBackPress: Boolean,
    private val activity: NewVideoPlayerActivity
) : (Response<ResponseBody>) -> Unit {
    override fun invoke(response: Response<ResponseBody>) {
        if (action == VideoAction.VIDEO_COMPLETED.value) {
            if (isFromBackPress) {
                val resultIntent = Intent()
                // The player's milliseconds are added in whole seconds only when the stored detail
                // has no positive duration; for example, 125400 ms gives 125.
                if ((NewVideoPlayerActivity.movieListDetail?.duration ?: 0L) <= 0L) {
                    resultIntent.putExtra(
                        "VideoDurationLabel",
                        (activity.exoplayer?.duration ?: 0L) / 1000
                    )
                }
                resultIntent.putExtra("VideoIDLabel", NewVideoPlayerActivity.movieListDetail?.id)
                // When the player is null, the comparison with false fails, so no progress flag is
                // added.
                if (activity.exoplayer?.isPlayingAd == false) {
                    resultIntent.putExtra("VideoProgressLabel", true)
                }
                resultIntent.putExtra("nextVideo", Gson().toJson(NewVideoPlayerActivity.movieListDetail))
                resultIntent.putExtra("nextVideoPos", NewVideoPlayerActivity.selectedChapterPos)
                // The result is set before back navigation closes the activity.
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.sendPlaybackEnd()
                activity.onBackPressedDispatcher.onBackPressed()
            } else {
                // Without a chapter list the video is finished like the last episode
                var isLastEpisode = true
                val chaptersList = NewVideoPlayerActivity.movieChaptersList
                if (chaptersList != null) {
                    val lastChapterIndex = chaptersList.size - 1
                    // With 5 chapters the last index is 4, and any other selected position counts
                    // as not last; an empty list gives -1.
                    if (NewVideoPlayerActivity.selectedChapterPos != lastChapterIndex) {
                        isLastEpisode = false
                    } else {
                        isLastEpisode = true
                    }
                }
                if (!isLastEpisode) {
                    // While isNewVastStarted is set, completion does nothing: there is neither a
                    // next episode nor an exit.
                    if (!activity.isNewVastStarted) {
                        activity.nextPlayEpisode()
                        return
                    }
                    return
                } else if (!activity.isNewVastStarted) {
                    val resultIntent = Intent()
                    if ((NewVideoPlayerActivity.movieListDetail?.duration ?: 0L) <= 0L) {
                        resultIntent.putExtra(
                            "VideoDurationLabel",
                            (activity.exoplayer?.duration ?: 0L) / 1000
                        )
                    }
                    if (activity.exoplayer?.isPlayingAd == false) {
                        resultIntent.putExtra("VideoProgressLabel", true)
                    }
                    resultIntent.putExtra("VideoIDLabel", NewVideoPlayerActivity.movieListDetail?.id)
                    resultIntent.putExtra("nextVideo", Gson().toJson(NewVideoPlayerActivity.movieListDetail))
                    resultIntent.putExtra("nextVideoPos", NewVideoPlayerActivity.selectedChapterPos)
                    activity.setResult(Activity.RESULT_OK, resultIntent)
                    activity.sendPlaybackEnd()
                    activity.onBackPressedDispatcher.onBackPressed()
                    return
                } else {
                    return
                }
            }
        } else {
            // Other actions need no follow-up here.
            return
        }
    }

}
