package ai.brametra.android.model

import kotlinx.coroutines.flow.Flow
import uniffi.hewy_core.ForwardStatus
import uniffi.hewy_core.PortForward

/** A port forward the core is running, as [Forwards] holds it. */
class CoreForward(private val forward: PortForward, val session: Session) {
    /** The session the forward runs on; the forward dies when [connected] turns false. */
    class Session(val connected: Flow<Boolean>)

    fun status(): ForwardStatus = forward.status()

    /** Waits for a status newer than [since]. */
    suspend fun changed(since: ULong): ForwardStatus = forward.changed(since)

    suspend fun stop() = forward.stop()

    fun close() = forward.close()
}
