/*
 * Player actions, each with the string sent in the action form field.
 */
package com.tv.playnowmedia.common.utils

enum class VideoAction(val value: String) {
    VIDEO_COMPLETED("video_completed")
}
