/*
 * Shows Compose text about the servers for a key. With classId 0 it gives a deletion notice that
 * names any servers that still accept the key; any other value lists those servers or says none is
 * known.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class KeyActionsLambda21(private val list: ArrayList<Server>, private val classId: Byte) {
    @Composable
    operator fun invoke() {
        when (classId) {
            0.toByte() -> {
                // An empty list leaves the suffix empty, so the notice ends after the sentence
                // about devices.
                val extra = if (list.isEmpty()) "" else
                    " ${list.joinToString(", ") { "${it.displayName} · ${it.user}" }} still let it in: " +
                        "remove it there first (Keys → Access) if it shouldn't."
                Text("It's removed from Hewy on all your devices, and its private key from those that hold it.$extra")
            }
            else -> if (list.isEmpty()) {
                Text("No server yet, as far as Hewy has checked.")
            } else {
                list.forEach { server -> Text("${server.displayName} · ${server.user}") }
            }
        }
    }
}
