/*
 * Shows one piece of server-related text, or a server tile, picked by a small integer variant. One
 * class can then stand in for many separate composable blocks.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/**
 * Only variant 13 and the fallback read server null-safely. Every other variant assumes a non-null
 * server and throws NullPointerException through !! if it is given null.
 */
class KeysScreenKtLambda17(val server: Server?, val variant: Byte) {
    @Composable
    operator fun invoke() {
        // Any variant not from 0 to 17 falls to the else branch and shows the set-up caption. For
        // example, 42 or -1 gives "Set Up" followed by the display name.
        when (variant.toInt()) {
            0 -> Text(server!!.displayName)
            1 -> Text("This phone may not be able to log in to ${server!!.displayName} afterwards.")
            2 -> Text("It's taken out of ${server!!.user}'s authorized_keys on ${server!!.displayName}, so it can't log in there any more.")
            3 -> Text(server!!.displayName)
            4 -> Text(server!!.displayName)
            // Variants 5 and 7 show the host key fingerprint in a monospace font, so every
            // character takes the same width.
            5 -> Text(server!!.hostKeyFingerprint, fontFamily = FontFamily.Monospace)
            6 -> Text("Edit ${server!!.displayName}")
            7 -> Text(server!!.hostKeyFingerprint, fontFamily = FontFamily.Monospace)
            8 -> Text(if (server!!.aiEnabled) "On" else "Off: SSH and files only")
            9 -> Text("Remove Nimbo from ${server!!.displayName}?")
            10 -> Text("${server!!.displayName} is SSH and files only now.")
            11 -> Text("Password for ${server!!.user}")
            12 -> Text("Remove ${server!!.displayName}?")
            13 -> Text(server?.displayName ?: "")
            14 -> Text(server!!.address)
            15 -> Text(server!!.displayName)
            16 -> Text(server!!.address)
            17 -> ServerTile(server!!, 36.dp)
            else -> Text("Set Up " + (server?.displayName ?: ""))
        }
    }
}
