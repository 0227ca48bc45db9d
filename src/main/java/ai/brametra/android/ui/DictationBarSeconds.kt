/*
 * Publishes whole seconds elapsed since startedAt each second, so 61,500ms gives 61; when
 * reachedLimit or still is true it publishes nothing.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.delay

internal suspend fun ProduceStateScope<Int>.countSeconds(reachedLimit: Boolean, still: Boolean, startedAt: Long) {
    while (!reachedLimit && !still) {
        value = ((System.currentTimeMillis() - startedAt) / 1_000L).toInt()
        delay(1_000L)
    }
}
