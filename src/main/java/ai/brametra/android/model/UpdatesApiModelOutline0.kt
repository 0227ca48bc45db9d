/*
 * Thin wrappers that set how activity starts from a PendingIntent may happen in the background,
 * and that add one visible line's bounds to a CursorAnchorInfo builder; each acts on the receiver
 * passed in.
 */
package ai.brametra.android.model

import android.app.ActivityOptions
import android.view.inputmethod.CursorAnchorInfo

/**
 * Sets the creator-side mode, unlike the sender-side setter below, and returns the setter's
 * result.
 */
internal fun ActivityOptions.creatorBackgroundStart(): ActivityOptions =
        this.setPendingIntentCreatorBackgroundActivityStartMode(
            ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
        )

object UpdatesApiModelOutline0 {

    fun backgroundStart(receiver: ActivityOptions) {
        receiver.setPendingIntentBackgroundActivityStartMode(
                4
            )
    }

    fun backgroundStartAllowed(receiver: ActivityOptions) {
        receiver.setPendingIntentBackgroundActivityStartMode(
                ActivityOptions
                    .MODE_BACKGROUND_ACTIVITY_START_ALLOWED
            )
    }

    // Passes the four coordinates through unchanged, in left, top, right, bottom order.
    fun addVisibleLineBounds(
        receiver: CursorAnchorInfo.Builder,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ) {
        receiver.addVisibleLineBounds(left, top, right, bottom)
    }
}
