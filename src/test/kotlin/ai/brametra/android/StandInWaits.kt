package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.hewy_core.StandInServers
import uniffi.hewy_core.fetchHostKey

/** Turns the main looper (where the app's model works) until [condition] holds; fails after [millis]. */
fun waitOnMainLooper(what: String, millis: Long, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Sets the stand-in host up as a server this device was added to: its key in the host's authorized_keys. */
suspend fun AppModel.keyOn(host: String, port: Int = 22) {
    val line = deviceKey().publicKeyLine
    val server = StandInServers.host(host, port)
    synchronized(server) { if (line !in server.authorizedKeys) server.authorizedKeys += line }
}

/**
 * Stores a server [name] for [host] whose host key is the one [keyOf] presents, as adding one does,
 * with this device's key on the host unless [withKey] is false.
 */
fun AppModel.stored(name: String, host: String, keyOf: String = host, withKey: Boolean = true): Server {
    val identity = runBlocking { fetchHostKey(keyOf, 22u, null) }
    val server = Server(name = name, host = host, user = "me", hostKey = identity.line, hostKeyFingerprint = identity.fingerprint)
    if (withKey) blocking("the device key") { keyOn(host) }
    store.save(store.onSaved.value + server)
    return server
}

/** Stores a server for [host], set up for this device's key, and connects to it through the core's stand-in. */
fun AppModel.connectedTo(host: String, millis: Long): ServerConnection {
    blocking("the device key") { keyOn(host) }
    val server = Server(name = host, host = host, user = "me", hostKey = "", hostKeyFingerprint = "")
    store.save(store.onSaved.value + server)
    val connection = connection(server.id)
    connection.connect(true)
    waitOnMainLooper("the connection", millis) {
        check(connection.status.value.message == null) { connection.status.value.toString() }
        connection.status.value.state == ConnectionState.CONNECTED
    }
    return connection
}
