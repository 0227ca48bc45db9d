/*
 * Flags the dictation's limit once the recorder reports the maximum file size, ignoring every
 * other info code.
 */
package ai.brametra.android.model

import android.media.MediaRecorder

class ReachedLimitListener(private val dictation: Dictation) : MediaRecorder.OnInfoListener {
    override fun onInfo(recorder: MediaRecorder?, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            dictation._reachedLimit.value = true
        }
    }
}
