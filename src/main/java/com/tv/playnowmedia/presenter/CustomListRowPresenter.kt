/*
 * Leanback row presenter whose property only forwards to the inherited select-effect flag.
 */
package com.tv.playnowmedia.presenter

import androidx.leanback.widget.ListRowPresenter

class CustomListRowPresenter(focusZoomFactor: Int, useFocusDimmer: Boolean) :
    ListRowPresenter(focusZoomFactor, useFocusDimmer) {
    var isSelectEffectEnabled: Boolean
        @JvmName("isSelectEffectOn") get() = selectEffectEnabled
        /**
         * Renamed so the setter doesn't clash with the inherited setSelectEffectEnabled.
         */
        @JvmName("setSelectEffectOn") set(value) {
            selectEffectEnabled = value
        }
}
