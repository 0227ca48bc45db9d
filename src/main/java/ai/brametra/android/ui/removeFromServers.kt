package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey
import androidx.compose.runtime.MutableState

/**
 * Removes the key from each server ticked in the dialog, one after another,
 * then calls [then] once every server has finished.
 */
suspend fun removeFromServers(
    servers: List<Server>,
    then: (() -> Unit)?,
    busy: MutableState<Boolean>,
    chosen: MutableMap<String, Boolean>,
    app: AppModel,
    key: ManagedKey,
    results: MutableMap<String, String?>,
    lockouts: MutableMap<String, Map<String, String>>,
    ran: MutableState<Boolean>,
) {
    busy.value = true
    // Only servers whose entry in chosen is explicitly true are used; missing or false entries are
    // skipped.
    val selected = servers.filter { chosen[it.id] == true }
    // Removals run one after another, each finishing before the next starts.
    for (srv in selected) removeFromServersDialogRemove(app, key, results, lockouts, srv, false)
    busy.value = false
    ran.value = true
    // then runs only if removeFromServersDialogFinished reports true, after busy and ran are set.
    if (removeFromServersDialogFinished(servers, chosen, results)) then?.invoke()
}
