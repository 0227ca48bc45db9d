package ai.brametra.android.sync

import uniffi.hewy_core.SyncAccountInterface

/**
 * One leaf of the "Sync Now" pass: reconciles a single entity class with the
 * sync account. [classId] selects which of the eight classes is reconciled.
 */
internal suspend fun SyncService.syncOneClass(classId: Byte, sai: SyncAccountInterface) {
    // Any id outside 0 to 6, including negative or above 7, falls through to reconcileChatLooks.
    when (classId.toInt()) {
        0 -> reconcileServers(sai)
        1 -> reconcilePasswords(sai)
        2 -> reconcileApiKeys(sai)
        3 -> reconcileSshKeys(sai)
        4 -> reconcileChatConnections(sai)
        5 -> reconcileForwards(sai)
        6 -> reconcileSnippets(sai)
        else -> reconcileChatLooks(sai) // 7
    }
}
