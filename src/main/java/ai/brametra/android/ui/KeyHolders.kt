package ai.brametra.android.ui

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.sync.ManagedKey
import uniffi.hewy_core.SyncDevice

/** Which other devices hold a key and still count as current, and the wren's state and mark for a session. */
object KeyHolders {

    /**
     * Order follows privateOn. This device, repeated ids and ids with no matching device are
     * dropped before the staleness check.
     */
    fun current(
        key: ManagedKey,
        devices: List<SyncDevice>,
        thisDeviceId: String?,
        presence: Map<String, Long>?,
        now: Long = System.currentTimeMillis() / 1000,
    ): List<SyncDevice> = key.privateOn
        .filter { it != thisDeviceId }
        .distinct()
        .mapNotNull { id -> devices.firstOrNull { it.id == id } }
        .filter { inUse(it, presence, now) }

    fun currentIds(
        devices: List<SyncDevice>,
        thisDeviceId: String?,
        presence: Map<String, Long>?,
    ): Set<String> {
        // Seconds since the epoch, the same unit as the presence values and addedAt.
        val now = System.currentTimeMillis() / 1000
        return devices
            .filter { it.id != thisDeviceId && inUse(it, presence, now) }
            .map { it.id }
            .toSet()
    }

    /** Without presence data every device counts; otherwise only one seen (or added) within the last 30 days. */
    fun inUse(device: SyncDevice, presence: Map<String, Long>?, now: Long): Boolean {
        presence ?: return true
        // A device missing from the map is never in use, however recently added. Only an entry
        // holding null falls back to addedAt.
        if (!presence.containsKey(device.id)) return false
        val last = presence[device.id] ?: device.addedAt.toLong()
        // The window is 30 × 86,400 = 2,592,000 seconds, and a device seen exactly that long ago
        // still counts.
        return last >= now - 30L * 24 * 60 * 60
    }

    /** Who holds a key, in words; null when no current device has it. */
    fun names(
        key: ManagedKey,
        devices: List<SyncDevice>,
        thisDeviceId: String?,
        presence: Map<String, Long>?,
    ): String? {
        val names = current(key, devices, thisDeviceId, presence)
            .map { AgentOps.title(it.name, it.platform) }
            .ifEmpty { return null }
        return when (names.size) {
            1 -> names[0]
            2 -> "${names[0]} or ${names[1]}"
            else -> "${names.dropLast(1).joinToString(", ")} or ${names.last()}"
        }
    }

    /** The wren's mark for a status: the bang beats the failed badge, which beats the unread dot. */
    fun of(info: SessionInfo, state: WrenState, watched: Boolean): WrenMark? = when {
        // The order of checks sets precedence, so a session needing you never shows FAILED or
        // UNREAD.
        state == WrenState.NEEDS_YOU -> WrenMark.BANG
        info.status == "error" -> WrenMark.FAILED
        info.isUnread && !watched -> WrenMark.UNREAD
        state == WrenState.ASLEEP -> WrenMark.ASLEEP
        else -> null
    }

    fun of(info: SessionInfo, powered: Boolean = true, imprinted: Boolean = false): WrenState = when {
        // Checked first, so an unpowered or closed session is ASLEEP even with pending approvals
        // or questions.
        !powered || info.status == "closed" -> WrenState.ASLEEP
        imprinted || info.pendingApprovals > 0 || info.pendingQuestions > 0 ||
            info.status == "needs_approval" -> WrenState.NEEDS_YOU
        info.working -> WrenState.WORKING
        else -> WrenState.IDLE
    }

    /**
     * Runs [ciphertextHeld] first; only when it returns true is [send] run, and the result is true.
     * When it returns false nothing is sent and the result is false.
     */
    suspend fun sendAfterUnlock(
        ciphertextHeld: suspend () -> Boolean,
        send: suspend () -> Unit,
    ): Boolean {
        // ciphertextHeld runs exactly once, and send never runs unless it returned true.
        if (!ciphertextHeld()) return false
        send()
        return true
    }

}
