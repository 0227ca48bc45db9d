package ai.brametra.android.model

import ai.brametra.android.HewyApp
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.InetAddress
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import uniffi.hewy_core.PacketSink
import uniffi.hewy_core.PacketTunnel
import uniffi.hewy_core.TunnelMode
import uniffi.hewy_core.tunnelAddresses

/**
 * It puts Android's tunnel and the SSH channel together.
 *
 * Android's VpnService only hands us one thing: the tunnel file descriptor
 * through which the whole device's packets leave. We move packets either way
 * between that descriptor and core's packet tunnel.
 */
class HewyVpnService : VpnService() {

    val app: AppModel get() = (application as HewyApp).model

    /** The descriptor Android handed us — read and written from two threads. */
    var tun: ParcelFileDescriptor? = null
    var tunnel: PacketTunnel? = null
    var work: Job? = null

    override fun onDestroy() {
        work?.cancel()
        close()
        super.onDestroy()
    }

    /** Android took the VPN away: reset the state and stop. */
    override fun onRevoke() {
        // The state is cleared before stopping, so no error is left showing.
        app.vpn._state.update { Vpn.State() }
        stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, start: Int): Int {
        when (intent?.action) {
            ACTION_START -> begin()
            ACTION_STOP -> stop()
        }
        // Not sticky.
        return START_NOT_STICKY
    }

    private fun begin() {
        // Only one tunnel exists at a time; any earlier job and descriptor end before the new ones
        // start.
        work?.cancel()
        close()

        val vpn = app.vpn
        val state = vpn.state.value
        // Without a server or mode nothing is launched, and the service just stops.
        val server = state.serverID ?: return done()
        val mode = state.mode ?: return done()

        work = app.scope.launch {
            try {
                val connection = app.connection(server)
                val session = connection.session(false)
                    ?: throw IllegalStateException(
                        connection.status.value.message ?: "Couldn't connect to the server.",
                    )
                val addr = tunnelAddresses()

                // The prefix length is the number of set bits in the netmask.
                val prefix = InetAddress.getByName(addr.netmask).address
                    .sumOf { Integer.bitCount(it.toInt() and 0xFF) }

                val builder = Builder()
                    .setSession(app.store.server(server)?.displayName ?: "Hewy")
                    .setMtu(addr.mtu.toInt() and 0xFFFF)
                    .addAddress(addr.address, prefix)
                    // Hewy's own traffic stays out of its own tunnel.
                    .addDisallowedApplication(packageName)
                    .setBlocking(true)

                var networks: List<String> = emptyList()
                if (mode == TunnelMode.EVERYTHING) {
                    builder
                        .addRoute("0.0.0.0", 0)
                        .addAddress(addr.address6, addr.prefix6.toInt() and 0xFF)
                        .addRoute("::", 0)
                        .addDnsServer(addr.dns)
                } else {
                    val (routes, shared) = vpn.networks(session.serverNetworks())
                    networks = shared
                    if (routes.isEmpty()) {
                        throw IllegalStateException(
                            "${app.store.server(server)?.displayName ?: "The server"} " +
                                "has no network of its own to send.",
                        )
                    }
                    // Each route is "address/prefix"; malformed ones are skipped.
                    routes
                        .mapNotNull { route ->
                            val parts = route.split('/').takeIf { it.size == 2 }
                                ?: return@mapNotNull null
                            val length = parts[1].toIntOrNull()?.takeIf { it in 0..32 }
                                ?: return@mapNotNull null
                            Cidr(parts[0], length)
                        }
                        .forEach { builder.addRoute(it.address, it.prefix) }
                }

                val pfd = builder.establish()
                    ?: throw IllegalStateException(
                        "Android didn't allow the VPN. Turn it on again to allow it.",
                    )
                // This is kept before the reader starts, so close() can always reach the
                // descriptor and stop the thread.
                tun = pfd

                val output = FileOutputStream(pfd.fileDescriptor)
                // Packets from core go back into the device through the descriptor.
                val sink = object : PacketSink {
                    override fun write(packets: List<ByteArray>) {
                        // Each write carries exactly one packet; packets are never joined into one
                        // write.
                        for (packet in packets) output.write(packet)
                    }
                }
                val channel = PacketTunnel(sink)
                tunnel = channel
                channel.route(session, mode)
                vpn._state.update { it.copy(phase = Vpn.Phase.ON, skipped = networks, problem = null) }

                // Reads the device's outgoing packets and hands them to the tunnel.
                val mtu = addr.mtu.toInt() and 0xFFFF
                // A plain thread is used because the descriptor is in blocking mode. Closing the
                // descriptor in close() makes the read throw, which ends this thread.
                val reader = Thread({
                    val input = FileInputStream(pfd.fileDescriptor)
                    // The buffer holds a packet up to the MTU, and at least 1500 bytes, plus 64
                    // bytes of slack, so each read returns one whole packet.
                    val buffer = ByteArray(maxOf(mtu, 1500) + 64)
                    try {
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            // The buffer is reused by the next read, so each packet gets its own
                            // copy of the first n bytes. A failure in receive drops that packet
                            // only and does not end the loop.
                            if (n > 0) runCatching { channel.receive(listOf(buffer.copyOf(n))) }
                        }
                    } catch (_: Exception) {
                        // The descriptor is gone; the thread ends.
                    }
                }, "vpn-packets")
                reader.start()

                watch(channel, server, mode)

                // This runs only once watch returns, which happens when core reports the tunnel is
                // no longer running. A job that was already cancelled leaves it to the newer one.
                if (!isActive) return@launch
                vpn._state.update {
                    val lastError = channel.status().lastError
                    Vpn.State(
                        serverID = server,
                        problem = "The VPN stopped" + (lastError?.let { ": $it" } ?: "."),
                    )
                }
                stop()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // A job that was already cancelled leaves the state and the service to the newer one.
                if (!isActive) return@launch
                vpn._state.update { Vpn.State(serverID = server, problem = PlainError.message(null, error)) }
                stop()
            }
        }
    }

    /**
     * While the tunnel is up: mirror what core reports, and when the tunnel is
     * no longer routed, reconnect the session with a growing backoff.
     */
    suspend fun watch(channel: PacketTunnel, server: String, mode: TunnelMode) {
        val vpn = app.vpn
        var status = channel.status()
        var backoff = 1_000L

        while (true) {
            vpn._state.update { it.copy(status = status) }
            if (!status.running) return
            if (status.routed) {
                status = channel.changed(status.version)
                continue
            }
            vpn._state.update { it.copy(phase = Vpn.Phase.RECONNECTING, problem = status.lastError) }
            delay(backoff)
            // The waits go 1, 2, 4, 8, 16, then 30 seconds, and stay at 30.
            backoff = (backoff * 2).coerceAtMost(30_000)

            val connection = app.connection(server)
            // A closed session is dropped and opened anew.
            val session = runCatching {
                // An open session is reused. Any failure here gives null, and the next pass tries
                // again after a longer wait.
                connection.session(false)?.takeUnless { it.isClosed() }
                    ?: run {
                        connection.disconnect()
                        connection.session(false)
                    }
            }.getOrNull()
            if (session != null) {
                runCatching { channel.route(session, mode) }
            }
            status = channel.status()
            if (status.routed) {
                vpn._state.update { it.copy(phase = Vpn.Phase.ON, problem = null) }
                // After a successful reconnect, the next outage starts again from one second.
                backoff = 1_000
            }
        }
    }

    fun stop() {
        work?.cancel()
        work = null
        close()
        stopSelf()
    }

    fun close() {
        // A failing stop() is ignored so that close() still runs. The tunnel is released before
        // the descriptor.
        tunnel?.let { runCatching { it.stop() }; it.close() }
        tunnel = null
        tun?.let { runCatching { it.close() } }
        tun = null
    }

    private fun done() = stopSelf()

    companion object {
        const val ACTION_START = "start"
        const val ACTION_STOP = "stop"
    }
}
