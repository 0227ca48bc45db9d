package ai.brametra.android.model

import uniffi.hewy_core.ForwardStatus
import uniffi.hewy_core.PortForward

/** A port forward the core is running, as [Forwards] holds it. */
class CoreForward(private val forward: PortForward) {
    fun status(): ForwardStatus = forward.status()

    /** Waits for a status newer than [since]. */
    suspend fun changed(since: ULong): ForwardStatus = forward.changed(since)

    suspend fun stop() = forward.stop()

    fun close() = forward.close()
}
