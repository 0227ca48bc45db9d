/*
 * Turns an integer step into exactly one reconcile call on the given SyncService, passing the same
 * account handle, so each run performs a single pass.
 */
package ai.brametra.android.sync

import uniffi.hewy_core.SyncAccountInterface

/** One reconcile pass of a sync, chosen by [step]. */
class SyncStep(
    private val service: SyncService,
    private val sai: SyncAccountInterface,
    private val step: Int,
) {

    suspend fun run() {
        // Steps 0 to 8 map one to one; any other value, including 9 or negatives, falls to the
        // else branch and reconciles chat looks.
        when (step) {
            0 -> service.reconcileServers(sai)
            1 -> service.reconcileWatchedPlan(sai)
            2 -> service.reconcilePasswords(sai)
            3 -> service.reconcileApiKeys(sai)
            4 -> service.reconcileRemovedKeys(sai)
            5 -> service.reconcileSshKeys(sai)
            6 -> service.reconcileChatConnections(sai)
            7 -> service.reconcileForwards(sai)
            8 -> service.reconcileSnippets(sai)
            else -> service.reconcileChatLooks(sai)
        }
    }
}
