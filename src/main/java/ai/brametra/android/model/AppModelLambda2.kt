/*
 * Runs one of several one-argument callbacks over a shared AppModel, chosen by classId in invoke.
 * Each branch casts its argument to the type it expects, so a classId paired with the wrong
 * argument type throws ClassCastException. Branches that return nothing of their own fall through
 * to Unit. The callbacks cover login retries, removed-key tombstones, notification muting,
 * saved-server lookup, session titles, relay state and the host of an opened page.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.`sameName$plain`
import ai.brametra.android.sync.ChatConnection
import ai.brametra.android.ui.AddServerViewModel
import android.content.SharedPreferences
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import kotlinx.coroutines.flow.MutableStateFlow

/** One-argument callbacks of [AppModel]; [classId] selects which one runs. */
class AppModelLambda2(
    private val model: AppModel,
    private val classId: Byte,
) : Function1<Any?, Any?> {
    /**
     * Only branches 2, 3, 4, 6 and 11 reach the final return Unit; every other branch returns its
     * own value.
     */
    override fun invoke(it: Any?): Any? {
        when (classId) {
            // A null openingsSupported counts as false, because the comparison is with true.
            0.toByte() ->
                return model.connection(it as String).openingsSupported == true
            1.toByte() -> {
                return AddServerViewModel(model)
            }
            // An unknown server id does nothing, because the map lookup is null-safe.
            2.toByte() ->
                model.connections[it as String]?.loginTrigger(LoginRetry.Trigger.CHANGED)
            3.toByte() ->
                model.connections[it as String]?.loginTrigger(LoginRetry.Trigger.CHANGED)
            4.toByte() -> {
                val key = it as ApiKey
                val removedKeys = model.removedKeys
                // Remember the removed key with the time of removal in seconds.
                val tombstone = KeyTombstone(key.envName, System.currentTimeMillis() / 1000L)
                // A new map replaces the stored one, so a fingerprint that already has a tombstone
                // gets the new one. The time is whole seconds, so 5_250 ms gives 5.
                removedKeys.save(removedKeys._all.value + (key.fingerprint to tombstone))
                removedKeys.onChange(key.fingerprint, tombstone)
                // Runs after the tombstone is saved and announced, then reaches every open
                // connection.
                model.connections.values.forEach { mc -> mc.removeKeysNow() }
            }
            5.toByte() -> {
                val scope = it as LifecycleResumePauseEffectScope
                val mute = model.mute
                // Reload the mute deadline from preferences on resume.
                mute._until.value =
                    mute.prefs.getLong("mute_until", 0L)
                // The pause-or-dispose handler is empty, so only the resume step has an effect.
                return scope.onPauseOrDispose { }
            }
            6.toByte() ->
                model.mute.choose(it as NotificationMute.Choice)
            7.toByte() -> {
                // The first saved server whose displayName or name equals the wanted value, both
                // passed through sameName$plain, wins. Empty values never match, so an empty input
                // finds nothing. The result is id to displayName, or null.
                val wanted = (it as String).`sameName$plain`()
                return model.store.onSaved.value.firstOrNull {
                    (it.displayName.`sameName$plain`().isNotEmpty()
                        && it.displayName.`sameName$plain`() == wanted)
                        || (it.name.`sameName$plain`().isNotEmpty()
                        && it.name.`sameName$plain`() == wanted)
                }?.let { s -> s.id to s.displayName }
            }
            // The live session title wins unless it is missing or blank. A session title of "  "
            // falls back to the End's own title.
            8.toByte() ->
                return (model.connection(
                    (it as ChatConnection.End).serverId
                ).session(it.sessionId)?.title
                    ?.takeIf { t -> t.isNotBlank() } ?: it.title)
            9.toByte() ->
                return (model.connection(
                    (it as ChatConnection.End).serverId
                ).session(it.sessionId)?.title
                    ?.takeIf { t -> t.isNotBlank() } ?: it.title)
            10.toByte() -> {
                val proof = model.relay.relayKeys
                val unrelayed = model.relay._unrelayed.value
                val mine = it as ChatConnection
                if (mine.relayOff == true) return `RelayState$Off`.INSTANCE
                // Off wins first. Relayed needs keys for both ends, taken from the proof map by
                // serverId or else from the end itself. Otherwise the ids of either end that
                // appear in unrelayed are collected, even an end that has keys. No such id gives
                // Unknown. Example: a lacks keys and only b's id is unrelayed, so NeedsUpdate
                // lists b's name.
                val offending = listOf(mine.a, mine.b)
                val lacking = offending.filter {
                    (proof[it.serverId] ?: it.relayKeys) == null
                }
                if (lacking.isEmpty()) return `RelayState$Relayed`.INSTANCE
                val ids = offending.map { it.serverId }.filter {
                    it in unrelayed
                }.toSet()
                if (ids.isEmpty()) return `RelayState$Unknown`.INSTANCE
                return `RelayState$NeedsUpdate`(
                    ids.mapNotNull { model.relay.app.store.server(it)?.displayName }.sorted()
                )
            }
            11.toByte() ->
                model.mute.choose(it as NotificationMute.Choice)
            12.toByte() -> {
                val scope = it as LifecycleResumePauseEffectScope
                val mute = model.mute
                // Reload the mute deadline from preferences on resume.
                mute._until.value =
                    mute.prefs.getLong("mute_until", 0L)
                return scope.onPauseOrDispose { }
            }
            else -> {
                // Null when there is no such page or it has no url.
                val item = model.openings.page(it as String)
                return item?.url?.let { u -> WebAddress.shortHost(u) }
            }
        }
        return Unit
    }
}
