package ai.brametra.android.model

import ai.brametra.android.sync.isoSeconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uniffi.hewy_core.LoginKey
import uniffi.hewy_core.SshSession
import uniffi.hewy_core.sshLogIn

class ServerConnection(val app: AppModel, val serverID: String, val scope: CoroutineScope) {
    val _status = MutableStateFlow(ConnectionStatus())
    var job: Job? = null

    /** Signs in to [server] over SSH, through [via] if given, offering [offers] or, when
     *  null, this phone's usual offers. Returns the session and whether the login
     *  used none of the offered keys. */
    internal suspend fun logIn(
        server: Server,
        via: SshSession?,
        offers: List<LoginOrder.Offer>?,
        detail: String?,
    ): Pair<SshSession, Boolean> {
        val login = app.deviceLogin()
        val offered = offers ?: loginOffers(server, login)
        // A stored password goes along only on the first round, never with an explicit list of
        // offers.
        val login1 = SshLogin(
            host = server.host,
            port = server.port,
            hostKey = server.hostKey,
            user = server.user,
            keys = offered.map { LoginKey(it.publicLine, it.private_) },
            signer = login.signer,
            password = if (offers == null) app.passwords.get(serverID)?.login else null,
            via = via,
        )
        _status.update { it.copy(text = detail ?: if (offers == null) "Trying your keys…" else "Trying more keys…") }
        // Only on a first round that offers more keys than the limit.
        val announce = if (offered.size > (if (login1.password != null) 4 else 5) && offers == null)
            // Shows the slower-progress text only if the login is still running after 4 seconds.
            scope.launch { delay(4_000); _status.update { it.copy(text = "Still working — this can take a few seconds…") } }
        else null
        val report = try {
            sshLogIn(
                login1.host, login1.port.toUShort(), login1.hostKey, login1.user,
                login1.keys, login1.signer, login1.password, login1.via,
            )
        } finally {
            // Cancelled in finally so the delayed text can't appear after the login returns or
            // throws.
            announce?.cancel()
        }
        // Keys the server refused are dropped from the keys known to open this account.
        val refusedFingerprints = report.refused.mapNotNull { offered.getOrNull(it.toInt())?.fingerprint }
        val record = app.access.get(serverID)
        if (record != null) {
            val known = record.logins[server.user]
            // The record is rewritten only when a listed key was actually refused, so a refusal of
            // an unlisted key causes no write.
            if (!known.isNullOrEmpty() && known.any { it in refusedFingerprints }) {
                val updated = AccessRecord(
                    isoSeconds(System.currentTimeMillis()),
                    record.logins + (server.user to known.filter { it !in refusedFingerprints }),
                )
                app.access.put(serverID, updated)
                app.access.onChange(serverID, updated)
            }
        }

        val loggedIn = report.loggedIn ?: run {
            val refused = report.refused.map { it.toInt() }
            val unusable = report.unusable.map { it.toInt() }
            val untried = report.untried.map { it.toInt() }
            val stopped = report.stopped
            val now = System.currentTimeMillis()
            // Only on a first round: keys known here but not held on this phone are listed as
            // obtainable elsewhere, never offered.
            val houseKeys = if (offers == null) app.keys.held().let { held ->
                app.keys.keys.value
                    .filter { it.fingerprint != login.fingerprint && it.fingerprint !in held }
                    .sortedBy { it.name.lowercase() }
                    .map { it.fingerprint to it.name }
            } else emptyList()
            // Offers still worth trying: untried ones, or ones neither refused nor unusable.
            val hereNames = offered.indices.filter { it in untried || !(it in refused || it in unusable) }
            throw LoginRefused(LoginTried(
                offered.indices.map { i ->
                    when {
                        i in refused -> LoginTried.Row(offered[i].fingerprint, "${if (offered[i].isDevice) "This phone's key" else offered[i].name}: refused", null)
                        i in unusable -> if (offered[i].isDevice)
                            LoginTried.Row(offered[i].fingerprint, "This phone's key: unlocking was cancelled", null)
                        else LoginTried.Row(offered[i].fingerprint, "${offered[i].name}: couldn't be read on this phone", LoginTried.Copy.AGAIN)
                        else -> LoginTried.Row(offered[i].fingerprint, "${if (offered[i].isDevice) "This phone's key" else offered[i].name}: Not tried yet", null)
                    }
                } + houseKeys.map { (fingerprint, name) ->
                    LoginTried.Row(fingerprint, "$name: not on this phone", LoginTried.Copy.FROM_ELSEWHERE)
                },
                report.passwordRefused,
                stopped,
                hereNames.map(offered::get),
                now,
            ))
        }
        // Remember which offered key let us in on this server.
        val used = loggedIn.used.toInt()
        // A position at or past the end of the offers means no offered key was used, so nothing is
        // remembered.
        if (used < offered.size) {
            val fingerprint = offered[used].fingerprint
            val store = app.loginKeys.store
            // Skips the write when the remembered key is already this one.
            if (store.getString(serverID, null) != fingerprint) {
                store.edit().putString(serverID, fingerprint).apply()
            }
        }
        // The flag is true exactly when no offered key opened the session.
        return loggedIn.session to (used >= offered.size)
    }

    /** Calls agents.login for the given agent. */
    suspend fun login(key: String) =
        call("agents.login", buildJsonObject { put("agent", key) })

    /** Calls agents.login_cancel for the given agent; failures are ignored. */
    suspend fun loginCancel(key: String) {
        // Any failure of the call is swallowed; the caller gets no result.
        runCatching { call("agents.login_cancel", buildJsonObject { put("agent", key) }) }
    }

    /** Every key to offer for a login, in order: the key last remembered for this
     *  server, keys known to open this account, this phone's key, then the rest. */
    internal fun loginOffers(server: Server, login: DeviceLogin): List<LoginOrder.Offer> {
        val phone = LoginOrder.Offer(login.fingerprint, login.publicLine, null, "This phone's key")
        val house = app.keys.held().let { held ->
            app.keys.keys.value.filter { it.fingerprint != login.fingerprint && it.fingerprint in held }
        }.sortedBy { it.name.lowercase() }.map {
            LoginOrder.Offer(it.fingerprint, it.publicLine, app.keys.privateKey(it.fingerprint).orEmpty(), it.name)
        }
        // Keys the access record lists for this account go ahead of the others.
        val accountKeys = app.access.get(serverID)?.logins?.get(server.user)?.toSet()
        // With no access record, every held key lands in others.
        val (accountHouse, others) = house.partition { it.fingerprint in accountKeys.orEmpty() }
        val practice = app.loginKeys.store.getString(serverID, null)
        // Example: remembered B, account keys [A, B], others [C] gives [B, A, B, phone, C], and
        // distinctBy keeps first occurrences, leaving [B, A, phone, C].
        val all = (listOfNotNull((listOf(phone) + house).firstOrNull { it.fingerprint == practice })
            + accountHouse + listOf(phone) + others)
        return all.distinctBy { it.fingerprint }
    }

}
