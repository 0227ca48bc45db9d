package ai.brametra.android.model

import kotlinx.coroutines.delay

/** Calls [answer] once the approval's time has run out. */
internal suspend fun expireAfter(answer: () -> Unit) {
    // 310 seconds, the same limit watchCard checks against approval.asked.
    delay(310_000)
    answer()
}
