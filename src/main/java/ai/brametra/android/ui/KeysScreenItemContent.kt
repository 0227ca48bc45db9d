/*
 * Adds one clickable ListItem per KeyRow to a lazy list, reading the current servers and devices
 * states for each item. Clicking an item calls onOpen with the key's fingerprint through a
 * KeysScreenAction of kind 0.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/** One clickable list item per key, with the servers it opens and the devices holding it. */
internal fun LazyListScope.keysScreenItemContent(
    rows: List<KeyRow>,
    app: AppModel,
    onOpen: (String) -> Unit,
    servers: State<List<Server>>,
    devices: State<List<Device>>,
) {
    items(rows) { row ->
        val key = row.key
        // A server is listed only when app.access has an entry for its id and that entry's has
        // check is true for this fingerprint; a missing entry counts as not linked.
        val linkedServers = servers.value.filter { server ->
            app.access.get(server.id)?.has(key.fingerprint) == true
        }
        val isDefaultKey = app.keys.holds(key.fingerprint)
        val holderDevices = QrCodes.holders(key, row.ownKey, isDefaultKey, devices.value, app.sync.deviceId)
        // Remembered per callback and key.
        val open = remember(onOpen, key) { KeysScreenAction(onOpen, key, 0) }
        ListItem(
            headlineContent = { KeyRowHeadline(row, key) },
            modifier = Modifier.clickable(onClick = open),
            supportingContent = { KeyRowTooltip(key, holderDevices, linkedServers) },
        )
    }
}
