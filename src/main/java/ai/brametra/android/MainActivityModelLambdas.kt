/*
 * Bundles several callbacks over one AppModel, with kind picking one of them: building an
 * AddServerViewModel, reloading the mute deadline on resume, applying a mute choice, resolving a
 * chat end's title, and computing a connection's relay state. Kinds 1 and the default, 2 and 6,
 * and 3 and 4 run identical bodies. A cast throws if obj has the wrong type for the kind.
 */
package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.NotificationMute
import ai.brametra.android.model.`RelayState$NeedsUpdate`
import ai.brametra.android.model.`RelayState$Off`
import ai.brametra.android.model.`RelayState$Relayed`
import ai.brametra.android.model.`RelayState$Unknown`
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.ui.AddServerViewModel
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

/** Callbacks over the app model; [kind] selects which one runs. */
class MainActivityModelLambdas(private val model: AppModel, private val kind: Byte) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        return when (kind.toInt()) {
            // The argument is ignored.
            0 -> AddServerViewModel(model)
            1 -> {
                val scope = obj as LifecycleResumePauseEffectScope
                // Reload the mute deadline from the stored preferences.
                val mute = model.mute
                // A missing "mute_until" key yields 0L.
                mute._until.value = mute.prefs.getLong("mute_until", 0L)
                // Registers an empty pause handler, and its result is what invoke returns for this
                // kind.
                scope.onPauseOrDispose { }
            }
            2 -> {
                val choice = obj as NotificationMute.Choice
                model.mute.choose(choice)
                Unit
            }
            3 -> {
                val end = obj as ChatConnection.End
                val sessionInfo = model.connection(end.serverId).session(end.sessionId)
                // The session's title wins; a missing session, a null title or a blank one like "
                // " falls back to the end's own title.
                sessionInfo?.title?.takeIf { !it.isBlank() } ?: end.title
            }
            4 -> {
                val end = obj as ChatConnection.End
                val sessionInfo = model.connection(end.serverId).session(end.sessionId)
                sessionInfo?.title?.takeIf { !it.isBlank() } ?: end.title
            }
            5 -> {
                val chatConnection = obj as ChatConnection
                val relay = model.relay
                val relayKeys = relay.relayKeys
                val unrelayed = relay._unrelayed.value
                // Comparing with true makes a null relayOff count as not off.
                if (chatConnection.relayOff == true) {
                    `RelayState$Off`.INSTANCE
                } else {
                    val ends = listOf(chatConnection.a, chatConnection.b)
                    // Without relay keys on either end, report the servers that are known to lack relay support.
                    if (ends.any { (relayKeys[it.serverId] ?: it.relayKeys) == null }) {
                        // Collecting into a set keeps a server id that both ends share from
                        // appearing twice.
                        val outdated = ends.map { it.serverId }.filter { unrelayed.contains(it) }.toSet()
                        if (outdated.isEmpty()) {
                            `RelayState$Unknown`.INSTANCE
                        } else {
                            // Servers absent from the store drop out, so names can be empty even
                            // when outdated is not; ids with names "Zed" and "Alpha" give
                            // ["Alpha", "Zed"].
                            val names = outdated.mapNotNull { relay.app.store.server(it)?.displayName }.sorted()
                            `RelayState$NeedsUpdate`(names)
                        }
                    } else {
                        `RelayState$Relayed`.INSTANCE
                    }
                }
            }
            6 -> {
                val choice = obj as NotificationMute.Choice
                model.mute.choose(choice)
                Unit
            }
            else -> {
                val scope = obj as LifecycleResumePauseEffectScope
                // Reload the mute deadline from the stored preferences.
                val mute = model.mute
                mute._until.value = mute.prefs.getLong("mute_until", 0L)
                scope.onPauseOrDispose { }
            }
        }
    }
}
