/*
 * Checks whether a TCP port can be bound by binding a fresh ServerSocket to every address the host
 * names, and polls that check until it passes. Localhost or an empty host means IPv4 loopback,
 * plus ::1 once a lazy probe binds there.
 */
package ai.brametra.android.model

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

object Ports {

    // IPv6 loopback only when the machine has ::1
    private val v6Loopback: Boolean by lazy {
        runCatching { ServerSocket().use { it.bind(InetSocketAddress(InetAddress.getByName("::1"), 0)) } }.isSuccess
    }

    fun free(port: Int, host: String): Boolean {
        val endpoints: List<InetAddress> = when {
            host.lowercase() == "localhost" || host == "" ->
                listOfNotNull(InetAddress.getByName("127.0.0.1"), if (v6Loopback) InetAddress.getByName("::1") else null)
            else -> listOf(InetAddress.getByName(host))
        }
        if (endpoints.isEmpty()) return true
        return endpoints.all {
            // reuseAddress lets the bind succeed while an old connection lingers in TIME_WAIT; any
            // exception marks that address busy.
            runCatching { ServerSocket().use { s -> s.reuseAddress = true; s.bind(InetSocketAddress(it, port)) } }.isSuccess
        }
    }

    // Poll until the port is bindable, up to ~1s; a failed check counts as free.
    suspend fun waitUntilFree(host: String, port: Int) {
        withContext(Dispatchers.IO) {
            // Twenty tries with 50 ms pauses give about one second; if the port stays busy the
            // function just returns.
            for (i in 0 until 20) {
                if (runCatching { free(port, host) }.getOrDefault(true)) break
                delay(50)
            }
        }
    }
}
