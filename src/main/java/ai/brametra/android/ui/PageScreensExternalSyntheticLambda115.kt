/*
 * Composable callback that renders AgentActivityList with the held list and title, using changed
 * flags from Updater.updateChangedFlags(1); both classId branches make the same call.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.BrowserAgent
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class PageScreensExternalSyntheticLambda115(
    private val list: List<*>,
    private val title: String,
    changed: Int,
    private val classId: Byte,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        val first = this.list
        val second = this.title
        when (this.classId.toInt()) {
            0 -> {
                // The cast to List<BrowserAgent.LogEntry> is unchecked, so a list of another
                // element type fails only when an element is read.
                callComposable(p1, Updater.updateChangedFlags(1)) { AgentActivityList(first as List<BrowserAgent.LogEntry>, second) }
            }
            else -> {
                callComposable(p1, Updater.updateChangedFlags(1)) { AgentActivityList(first as List<BrowserAgent.LogEntry>, second) }
            }
        }
    }

}
