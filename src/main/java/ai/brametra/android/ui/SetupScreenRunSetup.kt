package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import uniffi.hewy_core.DaemonRelease
import uniffi.hewy_core.SshSession

/**
 * Runs the chosen setup steps on the session; the sudo password is only sent when an
 * administrator step was chosen and a password was typed.
 */
suspend fun SshSession.setupScreenRunSetup(
    chosen: SnapshotStateList<String>,
    agents: SnapshotStateList<String>,
    binary: ByteArray,
    release: DaemonRelease?,
    sudo: MutableState<String>,
    needsAdmin: Boolean,
): Any? =
    runSetup(
        chosen.toList(),
        agents.toList(),
        binary,
        release?.sha256,
        release?.version,
        sudo.value.takeIf { needsAdmin && it.isNotEmpty() },
    )
