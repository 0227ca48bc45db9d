/*
 * Composes one row of the lazy list of sessions, where each entry pairs a server with a session.
 * It wraps a ServersContentSessionTip for that pair in a remembered composable lambda and places
 * it inside QrCodes.InGroup, marking the row as first or last of the group. Like the server rows,
 * it checks change flags for the item scope and index and skips the row when nothing changed.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.Server
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.internal.rememberComposableLambda

internal class ServersContentSessionItem(
    private val items: ArrayList<Pair<Server, SessionInfo>>,
    private val attention: ArrayList<*>,
    private val onChat: (String, Any) -> Unit,
) : Function4<LazyItemScopeImpl, Int, Composer, Int, Unit> {

    override fun invoke(
        lazyItemScope: LazyItemScopeImpl,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val gapComposer = composer as GapComposer
        // Compose change flags for the item scope and the index
        val flags = changed or if (changed and 6 == 0) {
            if (gapComposer.changed(lazyItemScope)) 4 else 2
        } else 0
        var additionalFlags = flags or if (changed and 48 == 0) {
            if (gapComposer.changed(index)) 32 else 16
        } else 0
        if (gapComposer.shouldExecute(additionalFlags and 1, additionalFlags and 147 != 146)) {
            val pair = items[index]
            gapComposer.startReplaceGroup(-871335657)
            // first is true only for index 0, while last is measured against the size of attention
            // rather than items; with four entries in attention, index 3 is last.
            QrCodes.InGroup(
                index == 0,
                index == attention.size - 1,
                rememberComposableLambda(
                    -1083802674,
                    ServersContentSessionTip(
                        pair.second,
                        pair.first,
                        onChat,
                        2,
                    ),
                    composer,
                ),
                composer,
                384,
            )
            gapComposer.endReplaceGroup()
            return
        }
        gapComposer.skipToGroupEnd()
    }
}
