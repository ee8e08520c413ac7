/*
 * Second name for NewVideoPlayerActivity in this package; it is the same class.
 */
package com.seldara.wwiitv.channel.ui.player

typealias NewMobilePlayerActivity = com.tv.playnowmedia.ui.videoplayer.NewVideoPlayerActivity
