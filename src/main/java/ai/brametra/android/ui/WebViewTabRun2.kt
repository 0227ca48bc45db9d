/*
 * Adapts app model, connection, sync, forwarding and terminal types to suspend calls for the UI
 * layer, mostly as thin extensions that pass one field or argument through. A few of them do real
 * work. They wrap callbacks into suspension, poll shared state with fixed delays until a condition
 * holds, or run an endless timer loop. Functions declared to return Nothing never finish normally
 * and run until their coroutine is cancelled. The notice loop keeps its per-episode state in
 * shared preferences, so it survives restarts and is shared with whoever writes "since".
 */
package ai.brametra.android.ui

import ai.brametra.android.HewyApp
import ai.brametra.android.HewyMessagingService
import ai.brametra.android.MainActivity
import ai.brametra.android.R
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatConfig
import ai.brametra.android.daemon.DraftChat
import ai.brametra.android.daemon.ModelLine
import ai.brametra.android.daemon.PendingMessage
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AvailableUpdate
import ai.brametra.android.model.BillingReturn
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.ConnectionRelay
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.FileAttachments
import ai.brametra.android.model.Forwards
import ai.brametra.android.model.LinkAsk
import ai.brametra.android.model.LoginOrder
import ai.brametra.android.model.LoginTried
import ai.brametra.android.model.OpeningsSync
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Updates
import ai.brametra.android.model.returned
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.sync.SyncPausedNotice
import ai.brametra.android.sync.SyncService
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import uniffi.hewy_core.DaemonSession
import uniffi.hewy_core.SshSession
import uniffi.hewy_core.SshTerminal
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume

/**
 * evaluateJavascript reports its result through a callback, so this suspends until the callback
 * resumes it with that string, which may be null.
 */
private suspend fun WebViewTab.evaluate(script: String): String? =
    suspendCancellableCoroutine { c -> web.evaluateJavascript(script) { c.resume(it) } }

private suspend fun HewyMessagingService.push(script: String) {
    (application as HewyApp).model.push.update(script)
}

private suspend fun AppModel.returned(br: BillingReturn) {
    gate.returned(br)
}

/**
 * Collecting never completes here, which is why the return type is Nothing; each value emitted by
 * shown opens a draft through nav.
 */
private suspend fun AppModel.forward(nav: NavHostController): Nothing {
    browserAgent.shown.collect { nav.openDraft(it) }
}

private suspend fun ChatConfig.decide(line: ModelLine.Connect) {
    decide(line.pick)
}

private suspend fun DraftChat.loadOptions(daemonId: String) {
    loadOptions(daemonId)
}

private suspend fun SessionModel.deliver(m: PendingMessage) {
    deliver(m)
}

/**
 * Polls every 50 ms for the page's openingId and returns as soon as it is set; if the server stops
 * sharing openings, it also returns, without one.
 */
private suspend fun BrowserAgent.waitOpening(item: PageItem) {
    while (sharesOpenings(item.serverId)) {
        if (openings.page(item.id)?.openingId != null) return
        delay(50)
    }
}

private suspend fun ConnectionRelay.relay(ask: LinkAsk) {
    handle(ask.message, ask.serverID)
}

/**
 * EmptyCoroutineContext adds nothing, so the function runs with the list on the caller's
 * dispatcher.
 */
private suspend fun <T, R> ((CopyOnWriteArrayList<T>) -> R).computeWith(list: CopyOnWriteArrayList<T>): R =
    withContext(EmptyCoroutineContext) { this@computeWith(list) }

private suspend fun Forwards.startAndWait(forward: SavedForward) {
    startAndWait(forward)
}

private suspend fun Forwards.stopAndWait(id: String) {
    stopAndWait(id, null)
}

private suspend fun OpeningsSync.add(openingId: String) {
    add(openingId)
}

// Runs a no-op command to check that the session still answers.
private suspend fun SshSession.alive(): Boolean = runCatching { exec("true") }.isSuccess

/**
 * Disconnect errors are swallowed so that close always runs afterwards.
 */
private suspend fun DaemonSession.shutdown() {
    runCatching { disconnect() }
    close()
}

/**
 * Attach failures are discarded; callers get no error and must read the session's own state.
 */
private suspend fun SessionModel.tryAttach() {
    runCatching { attach() }
}

private suspend fun ServerConnection.establish(tried: LoginTried) {
    establish(tried.untried)
}

/**
 * Tries only this one offer, and the status text names the phone's own key differently from a
 * named offer.
 */
private suspend fun ServerConnection.trying(offer: LoginOrder.Offer) {
    establish(listOf(offer), "Trying ${if (offer.isDevice) "this phone's key" else offer.name}…")
}

private suspend fun Updates.install(update: AvailableUpdate) {
    install(update)
}

/**
 * Every ten minutes, posts at most one notice per pause episode. It needs unlock pending, a
 * recorded "since" of at least zero, "shown" still false, and an hour passed: since = T shows
 * nothing at T+50 min but fires on the first check at or after T+60 min.
 */
private suspend fun SyncService.notice(pausedNotice: SyncPausedNotice): Nothing {
    val prefs = pausedNotice.prefs
    while (true) {
        if (_needsUnlock.value) {
            val now = System.currentTimeMillis()
            val since = prefs.getLong("since", -1L)
            if (since >= 0 && !prefs.getBoolean("shown", false) && now - since >= 3_600_000L) {
                prefs.edit().putBoolean("shown", true).apply()  // one notice per pause episode
                val context: Context = pausedNotice.context
                // "shown" is already set, so if the permission is not granted (0), this episode
                // gets no notice at all.
                if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == 0) {
                    val manager = context.getSystemService(NotificationManager::class.java)
                    if (manager != null) {
                        // Creating a channel whose id already exists only refreshes its name and
                        // description, so repeating this each episode is harmless.
                        val channel = NotificationChannel("sync", "Sync", NotificationManager.IMPORTANCE_DEFAULT)
                        channel.description = "When syncing with your Quillo account needs you"
                        manager.createNotificationChannel(channel)
                        val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The same request code and notification id are used each time, so a later
                        // notice replaces the earlier one rather than stacking.
                        val activity = PendingIntent.getActivity(
                            context, 7301, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                        )
                        val builder = NotificationCompat.Builder(context, "sync")
                            .setSmallIcon(R.drawable.ic_notification)
                            .setColor(0xFF27A551.toInt())
                            .setContentTitle("Quillo sync is paused")
                            .setContentText("Tap to unlock with your master password.")
                            .setContentIntent(activity)
                            .setAutoCancel(true)
                        manager.notify(7301, builder.build())
                    }
                }
            }
        }
        // Because of this interval, the notice can appear up to ten minutes after the hour mark.
        delay(600_000)
    }
}

/**
 * Does nothing unless the given status is currently CONNECTED.
 */
private suspend fun DraftChat.load(state: MutableState<ConnectionStatus>) {
    if (state.value.state == ConnectionState.CONNECTED) load()
}

private suspend fun ServerConnection.load(state: MutableState<List<AgentInfo>?>) {
    AgentOps.`InstalledSection$load`(this, state)
}

private suspend fun AppModel.withdraw(fp: String) {
    sync.withdrawKeyRequest(fp)
}

/**
 * Wraps the device key into a ManagedKey with a fixed algorithm string and "device" kind, marked
 * as coming from sync.
 */
private suspend fun AppModel.load(state: MutableState<ManagedKey?>) {
    val k = deviceKey()
    state.value = ManagedKey(
        k.fingerprint, sync.deviceName, k.namedLine, "ecdsa-sha2-nistp256", "device",
        fromSync = true,
    )
}

/**
 * Sleeps until six seconds after at, then stamps now: with at = 1000 and the clock at 4000, it
 * waits 3000 ms; if that moment has passed, it only stamps.
 */
private suspend fun LoginTried.waitApplied(now: MutableLongState) {
    val wait = at + 6000L - System.currentTimeMillis()
    if (wait > 0) delay(wait)
    now.longValue = System.currentTimeMillis()
}

/**
 * Polls every 250 ms until the forward is running or has a problem, and returns true only if it is
 * running, even when a problem is also set.
 */
private suspend fun AppModel.runForward(saved: SavedForward): Boolean {
    val id = saved.id
    val forwards = forwards
    while (true) {
        if (forwards.status.value[id]?.running == true || forwards.problems.value[id] != null) {
            return forwards.status.value[id]?.running == true
        }
        delay(250)
    }
}

/**
 * Update errors are swallowed.
 */
private suspend fun ServerConnection.update() {
    runCatching { updateNow() }
}

private suspend fun ServerConnection.cancel(agent: AgentInfo) {
    loginCancel(agent.id)
}

/**
 * Falls back to "the server" when there is no server or it has no display name.
 */
private suspend fun List<*>.consuming(conn: ServerConnection, approved: Boolean) =
    FileAttachments.attachable(this, conn.server?.displayName ?: "the server", approved, 0)

private suspend fun SshTerminal.send(bytes: ByteArray) {
    write(bytes)
}
