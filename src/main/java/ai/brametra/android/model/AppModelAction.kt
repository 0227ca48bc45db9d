/*
 * Runs one of several small app actions, chosen by the byte given at construction, each reading or
 * resetting state held by AppModel, its sync service, its connections or its mute settings. Ids 0
 * and 3 return a value (the wren drawing and the sync device id); every other id returns Unit. Id
 * 8 and any id above 9 fall to the last branch.
 */
package ai.brametra.android.model

import ai.brametra.android.sync.AccountState
import ai.brametra.android.sync.SyncService
import ai.brametra.android.ui.WrenDrawing
import kotlinx.coroutines.launch

// The plain callbacks AppModel hands out; classId picks which one runs.
internal class AppModelAction(
    private val model: AppModel,
    private val classId: Byte,
) : (() -> Any?) {
    override operator fun invoke(): Any? = when (classId) {
        // Reads the whole bundled asset as UTF-8 text and builds the drawing from it; `use` closes
        // the asset stream even if reading fails.
        0.toByte() -> WrenDrawing(model.context.assets.open("pixel-wren/wren.json").use { String(it.readBytes(), Charsets.UTF_8) })
        1.toByte() -> {
            model.shared.value = null
            Unit
        }
        2.toByte() -> {
            val sync = model.sync
            // The defaults setting is sent before syncKeysEverywhere runs, so the send is issued
            // ahead of the key push.
            sync.send("setting", "api_key_defaults", SyncService.defaultsJson(sync.app.apiKeys.defaults.value))
            model.syncKeysEverywhere()
            Unit
        }
        3.toByte() -> model.sync.deviceId
        4.toByte() -> {
            // Only connections that already have a daemon are retried.
            for (connection in model.connections.values) {
                if (connection.daemon != null) {
                    connection.scope.launch { connection.reconnect() }
                }
            }
            // The reconnects are only launched in each connection's own scope, so syncNow starts
            // without waiting for any of them.
            model.sync.syncNow()
            Unit
        }
        5.toByte() -> {
            model.sync._newRecoveryCode.value = null
            Unit
        }
        6.toByte() -> {
            model.sync._recovered.value = false
            Unit
        }
        7.toByte() -> {
            model.sync.syncNow()
            Unit
        }
        9.toByte() -> {
            val sync = model.sync
            val createAnswer = sync.createAnswer
            if (createAnswer != null) {
                // Someone is waiting on the answer: hand it over instead of adding the account here.
                createAnswer.complete(true)
            } else {
                val account = sync.account
                // With no pending answer, the account is saved, adopted and synced only while the
                // state is AskingToAdd; otherwise this branch does nothing.
                if (account != null && sync._state.value is AccountState.AskingToAdd) {
                    sync.save(account)
                    sync.adopt(account)
                    sync.syncNow()
                }
            }
            Unit
        }
        else -> {
            // Clears the notification mute.
            val mute = model.mute
            // The stored value and the in-memory flow are both set to 0, so a later read of the
            // preference agrees with the flow.
            mute.prefs.edit().putLong("mute_until", 0L).apply()
            mute._until.value = 0L
            Unit
        }
    }
}
