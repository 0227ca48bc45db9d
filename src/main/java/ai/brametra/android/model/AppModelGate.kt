package ai.brametra.android.model

import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.daemon.decodeSession
import ai.brametra.android.sync.AccountState
import ai.brametra.android.sync.CoreAccounts
import ai.brametra.android.sync.SyncService
import androidx.core.content.edit
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import uniffi.hewy_core.AccountSubscription
import uniffi.hewy_core.AuthorizedKey
import uniffi.hewy_core.PairingOffer
import uniffi.hewy_core.SshSession

// Reads the signed-in account's subscription as an Entitlement; null while signed out.
internal suspend fun AppModel.entitlement(): Entitlement? {
    // Being signed out returns null instead of failing. Only a signed-in state with no account
    // object raises the error.
    if (sync.state.value !is AccountState.SignedIn) return null
    val account = sync.account ?: error("Sign in first.")
    val sub: AccountSubscription = account.subscription()
    return Entitlement(
        active = sub.active,
        until = sub.periodEndsAt?.toLong(),
        source = sub.source,
        plan = sub.plan,
        inTrial = sub.inTrial,
        trialAvailable = sub.trialAvailable,
        billingRetry = sub.billingRetry,
        willRenew = sub.willRenew,
        checkedAt = 0L,
    )
}

// Forks the chat on the daemon of the server it lives on and hands the new chat's id to
// the caller.
internal suspend fun SessionModel.fork(onForked: (id: String) -> Unit) {
    val reply = connection.call(
        "session.fork",
        buildJsonObject { put("session_id", JsonPrimitive(id)) },
    )
    // A reply with no session key throws here. One whose session cannot be decoded ends in the
    // error below.
    val forked = decodeSession(reply["session"]!!)
        ?: error("The daemon's answer had no chat in it.")
    // From here on, id names the fork, shadowing this chat's own id, so the calls below all refer
    // to the new chat.
    val id = forked.id
    // Show the fork in the list at once.
    connection.upsertSessions(listOf(forked))
    connection.model(forked)
    // Announce the new chat the same way a newly made chat is announced.
    connection.app.chatMade(connection.serverID, id)
    onForked(id)
}

// Sets the chat's compaction threshold on the daemon (null turns compaction off) and stores
// the same choice in the chat defaults.
internal suspend fun SessionModel.setCompactAt(percent: Int?) {
    val reply = connection.call(
        "session.set_compact",
        buildJsonObject {
            put("session_id", JsonPrimitive(id))
            // JsonNull keeps the key in the request, so the daemon gets an explicit off rather
            // than a missing field.
            put("compact_at", percent?.let { JsonPrimitive(it) } ?: JsonNull)
        },
    )
    // If the reply carries no chat, the local summary is left as it was.
    reply["session"]?.let(::decodeSession)?.let(this::summaryChanged)
    val prefs = connection.app.chatDefaults
    val override = if (percent != null) CompactChoice.At(percent) else CompactChoice.Off
    prefs.prefs.edit {
        when (override) {
            CompactChoice.Unset -> remove("compact_at")
            // -1 marks compaction as off, which differs from a removed key meaning no choice
            // stored.
            CompactChoice.Off -> putInt("compact_at", -1)
            is CompactChoice.At -> putInt("compact_at", override.percent)
        }
    }
}

// Runs the given block against an open SSH session.
internal suspend fun <T> onSession(session: SshSession, block: suspend (SshSession) -> T): T =
    block(session)

// Completes pairing from an offer as this Android device.
internal suspend fun SyncService.pair(offer: PairingOffer) =
    (accounts as CoreAccounts).paired(offer, dataDir!!, deviceName, "android")

// Removes an authorized key from the server by its line.
internal suspend fun ServerConnection.removeAuthorizedKey(key: AuthorizedKey) {
    removeKey(key.line, true)
}

// Starts a billing checkout for the signed-in account.
internal suspend fun AppModel.checkout(plan: String) =
    (sync.account ?: error("Sign in first.")).billingCheckout(plan, "hewy")
