/*
 * Helpers that connect the app model to daemon sessions, the sync account and Compose's text-menu
 * and drag internals. The session helpers send a named daemon call carrying the session id and
 * feed the decoded session back into the connection or session model. The account helpers read the
 * signed-in account and fail with "Sign in first." when it is missing. The two text-menu helpers
 * publish or start a menu session, suspend on its channel, and undo their setup in finally blocks,
 * so cancellation also clears the state.
 */
package ai.brametra.android.model

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.decodeSession
import ai.brametra.android.sync.AccountState
import ai.brametra.android.sync.CoreAccounts
import ai.brametra.android.sync.SyncService
import android.os.Looper
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.internal.FloatingTextActionModeCallback
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.material3.internal.Icons
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.PairingOffer
import uniffi.hewy_core.SshSession

private fun entitlementOf(m: AppModel): Entitlement? {
    // Being signed out gives null rather than an error, but a signed-in state with no account or
    // no subscription throws.
    if (m.sync.state.value !is AccountState.SignedIn) return null
    val s = m.sync.account?.subscription() ?: error("Sign in first.")
    return Entitlement(
        active = s.active,
        periodEndsAt = s.periodEndsAt?.toLong(),
        source = s.source,
        plan = s.plan,
        inTrial = s.inTrial,
        trialAvailable = s.trialAvailable,
        billingRetry = s.billingRetry,
        willRenew = s.willRenew,
        now = 0L,
    )
}

// Without a choice, the result is either cleared or null (nothing to change).
private fun envChoice(choice: KeyOption?, envChoices: LinkedHashMap<String, String>, clear: Boolean): Map<String, String>? {
    if (choice == null) return if (clear) emptyMap() else null
    // An empty map gives a one-entry map; otherwise the choices are copied in order and the chosen
    // env is added or overwritten, so the caller's map is left untouched. Example: {A=x} with B=y
    // gives {A=x, B=y}, and with A=z gives {A=z}.
    val copy = if (envChoices.isEmpty()) java.util.Collections.singletonMap(choice.env, choice.choice)
    else LinkedHashMap(envChoices).also { it[choice.env] = choice.choice }
    return copy
}

private suspend fun forkSession(s: SessionModel, openChat: (String) -> Unit) {
    val conn = s.connection
    val result = conn.call("session.fork", JsonObject(mapOf("session_id" to JsonPrimitive(s.id))))
    // A reply without "session" fails at !!, and a session that does not decode raises the error.
    val info = decodeSession(result["session"]!!) ?: error("The daemon's answer had no chat in it.")
    val id = info.id
    // The new chat is stored on the connection and given its model before the app is told, so
    // openChat receives an id the connection already holds.
    conn.upsertSessions(listOf(info))
    conn.model(info)
    conn.app.chatMade(conn.serverID, id)
    openChat(id)
}

private suspend fun setCompact(s: SessionModel, threshold: Int?) {
    val conn = s.connection
    val result =
        conn.call("session.set_compact", JsonObject(mapOf("session_id" to JsonPrimitive(s.id), "compact_at" to (threshold?.let { JsonPrimitive(it) } ?: JsonNull))))
    // The reply's session is optional; without it the local summary stays as it was.
    result["session"]?.let { decodeSession(it) }?.let { s.summaryChanged(it) }
    // Example: a threshold of 80 stores 80, and null stores -1.
    val choice: CompactChoice = if (threshold != null) CompactChoice.At(threshold) else CompactChoice.Off
    val editor = conn.app.chatDefaults.prefs.edit()
    // -1 stores compaction as turned off; a missing key means unset.
    when (choice) {
        CompactChoice.Unset -> editor.remove("compact_at")
        CompactChoice.Off -> editor.putInt("compact_at", -1)
        is CompactChoice.At -> editor.putInt("compact_at", choice.percent)
    }
    editor.apply()
}

private suspend fun addOpening(c: ServerConnection, params: JsonObject): Any? {
    return c.call("openings.add", params)
}

private suspend fun runWith(server: suspend (SshSession) -> Any?, s: SshSession): Any? {
    return server(s)
}

private suspend fun pairDevice(s: SyncService, offer: PairingOffer): Any? {
    // Needs the accounts to be CoreAccounts and dataDir to be set; otherwise the cast or !!
    // throws.
    return (s.accounts as CoreAccounts).paired(offer, s.dataDir!!, s.deviceName, "android")
}

private suspend fun removeAuthorizedKey(c: ServerConnection, key: AuthorizedKey) {
    c.removeKey(key.line, true)
}

private suspend fun billingCheckout(s: SyncService, plan: String): Any? {
    val acc = s.account ?: error("Sign in first.")
    return acc.billingCheckout(plan, "hewy")
}

private suspend fun sessionMenu(
    provider: AndroidTextContextMenuToolbarProvider,
    data: TextContextMenuDataProvider,
) {
    val view = provider.view
    val observer = provider.snapshotStateObserver
    val session = AndroidTextContextMenuToolbarProvider.TextContextMenuSessionImpl()
    var callback = AndroidTextContextMenuToolbarProvider.TextActionModeCallbackImpl(session, { provider.onCopy(data) }, { provider.onPaste(data) }, view)
    // An injector may swap in its own callback, and that callback is the one used to start the
    // action mode.
    provider.callbackInjector?.invoke(callback)?.let { callback = it }
    // The action mode has to be started and finished on the view's own thread.
    if (Looper.myLooper() != view.handler?.looper) {
        (provider.startActionModeRunnable ?: Runnable {
            view.startActionMode(FloatingTextActionModeCallback(callback), 1)?.let { provider.actionMode = it }
        }.also { provider.startActionModeRunnable = it }).let(view::post)
    } else {
        // If the view starts no action mode, this returns before the try, so no wait or cleanup
        // takes place.
        view.startActionMode(androidx.compose.foundation.text.contextmenu.internal.FloatingTextActionModeCallback(callback), 1)?.let<_, Unit> { provider.actionMode = it } ?: return
    }
    try {
        // Suspends until the session sends on its channel; cancellation also leads into the
        // finally block.
        session.channel.receive()
    } finally {
        observer.clear()
        if (Looper.myLooper() != view.handler?.looper) {
            (provider.finishActionModeRunnable ?: Runnable { provider.actionMode?.finish() }.also { provider.finishActionModeRunnable = it }).let(view::post)
        } else {
            provider.actionMode?.finish()
        }
        // A start that was posted but has not run yet is dropped, so no menu appears after the
        // session has ended.
        provider.startActionModeRunnable?.let(view::removeCallbacks)
        provider.actionMode = null
    }
}

private suspend fun basicSession(session: BasicTextContextMenuProvider.SessionImpl, out: androidx.compose.runtime.ParcelableSnapshotMutableState<Any?>) {
    try {
        // Callers see the session in out only while it waits, because finally resets out to null
        // even on cancellation.
        out.value = session
        session.channel.receive()
    } finally {
        out.value = null
    }
}

private suspend fun restartDrag(state: AnchoredDraggableState, block: suspend (AnchoredDraggableState, Any?) -> Unit) {
    // Each raw delta is forwarded to this state, and block receives the state along with the value
    // that restartable supplies.
    Icons.Filled.restartable({ state.dispatchRawDelta(it) }) { block(state, it) }
}
