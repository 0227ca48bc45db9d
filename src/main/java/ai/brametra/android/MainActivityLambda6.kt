/*
 * Performs one app-wide action chosen by classId: clearing state, syncing, reconnecting or
 * building a model-backed object. Most branches return Unit, but 4 returns the sync device id, 6 a
 * new UsageStore and 7 a new OtaLooks, so callers must know which id they hold. Any id above 15 or
 * below 0 falls to the final branch.
 */
package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.LoginRetry
import ai.brametra.android.model.OtaLooks
import ai.brametra.android.model.UsageStore
import ai.brametra.android.sync.AccountState
import ai.brametra.android.sync.SyncService
import ai.brametra.android.ui.PaywallKtGated111

import android.content.SharedPreferences

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// No-argument actions for MainActivity; classId selects which one runs.
class MainActivityLambda6(
    val model: AppModel,
    val classId: Byte,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (classId) {
            0.toByte() -> {
                // Returns at once; the block runs later on model.scope.
                model.scope.launch(
                    block = PaywallKtGated111(model, 1) as suspend CoroutineScope.() -> Unit,
                )
                Unit
            }
            1.toByte() -> {
                model.shared.value = null
                Unit
            }
            2.toByte() -> {
                // Branches 2 and 9 do the same thing: they remove keys on every connection
                // immediately.
                for (c in model.connections.values) c.removeKeysNow()
                Unit
            }
            3.toByte() -> {
                // Pushes the current API key defaults, serialized by SyncService.defaultsJson, as
                // the api_key_defaults setting.
                model.sync.send(
                    "setting",
                    "api_key_defaults",
                    SyncService.defaultsJson(model.sync.app.apiKeys.defaults.value),
                )
                Unit
            }
            4.toByte() -> {
                model.sync.deviceId
            }
            5.toByte() -> {
                // Restart every connection that has a daemon, then run a full sync.
                for (c in model.connections.values) {
                    if (c.daemon != null) {
                        // Each reconnect runs on its connection's own scope, so syncNow below
                        // starts without waiting for any of them.
                        c.scope.launch { c.reconnect() }
                    }
                }
                model.sync.syncNow()
                Unit
            }
            6.toByte() -> {
                // Builds a new UsageStore on each call.
                UsageStore(model.context, model)
            }
            7.toByte() -> {
                // The bundled chat-wren rig.
                OtaLooks(
                    model.context,
                    model.context.assets.open("pixel-wren/wren.json").use {
                        it.readBytes().decodeToString()
                    },
                )
            }
            8.toByte() -> {
                model.loginsChanged()
                Unit
            }
            9.toByte() -> {
                for (c in model.connections.values) c.removeKeysNow()
                Unit
            }
            10.toByte() -> {
                model.sync._newRecoveryCode.value = null
                Unit
            }
            11.toByte() -> {
                model.sync._recovered.value = false
                Unit
            }
            12.toByte() -> {
                model.sync.syncNow()
                Unit
            }
            13.toByte() -> {
                val mute = model.mute
                // Branches 13 and 15 clear the mute in preferences and in the in-memory flow.
                // Observers see 0 at once, and the cleared value is still there after a restart.
                mute.prefs.edit().putLong("mute_until", 0L).apply()
                mute._until.value = 0L
                Unit
            }
            14.toByte() -> {
                // A pending createAnswer takes priority and is completed with true. Only when
                // there is none is an account in the AskingToAdd state saved, adopted and synced,
                // in that order.
                val answer = model.sync.createAnswer
                if (answer != null) {
                    answer.complete(true)
                } else {
                    val account = model.sync.account
                    if (account != null && model.sync._state.value is AccountState.AskingToAdd) {
                        model.sync.save(account)
                        model.sync.adopt(account)
                        model.sync.syncNow()
                    }
                }
                Unit
            }
            15.toByte() -> {
                val mute = model.mute
                mute.prefs.edit().putLong("mute_until", 0L).apply()
                mute._until.value = 0L
                Unit
            }
            else -> {
                // Triggers a pulled login for each saved entry whose connection is not CONNECTED;
                // connected ones are left alone.
                for (s in model.store.onSaved.value) {
                    val c = model.connection(s.id)
                    if (c.status.value.state != ConnectionState.CONNECTED) c.loginTrigger(LoginRetry.Trigger.PULLED)
                }
                Unit
            }
        }
    }
}
