package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Turns the main looper (where the app's model works) until [condition] holds; fails after [millis]. */
fun waitOnMainLooper(what: String, millis: Long, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Stores a server for [host] and connects to it through the core's stand-in. */
fun AppModel.connectedTo(host: String, millis: Long): ServerConnection {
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
