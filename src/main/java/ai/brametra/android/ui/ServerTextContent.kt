/*
 * Draws a single piece of server UI, picked by a byte id that is fixed when the object is built.
 * Each id maps to a text line or, for one id, a tile. The text comes from the server's name, user,
 * address, host key fingerprint or AI flag. Callers construct the object once and then invoke it
 * from inside a composition.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

// Shared content for the texts and tiles that show a server; classId picks which one is drawn.
class ServerTextContent(
    private val server: Server?,
    private val classId: Byte
) {
    /**
     * Branches 13 and the fallback are the only ones that accept a null server and show an empty
     * name, while every other branch uses !! and throws a NullPointerException when server is
     * null. Ids 6 and 8 show the fingerprint in a monospace font. Id 9 with aiEnabled false shows
     * "Off: SSH and files only". Id 16 passes the server to QrCodes.ServerTile at 36.dp. Any id
     * outside 0–16, such as 17 or -1, shows "Set Up " followed by the name.
     */
    @Composable
    operator fun invoke(): Unit = when (classId) {
        (0).toByte() -> (
                Text(
                    text = server!!.displayName
                ))

        (1).toByte() -> (
                Text(
                    text = "This phone may not be able to log in to ${server!!.displayName} afterwards."
                ))

        (2).toByte() -> (
                Text(
                    text = "It's taken out of ${server!!.user}'s authorized_keys on " +
                            "${server.displayName}, so it can't log in there any more."
                ))

        (3).toByte() -> (
                Text(
                    text = server!!.displayName
                ))

        (4).toByte() -> (
                Text(
                    text = "Edit ${server!!.displayName}"
                ))

        (5).toByte() -> (
                Text(
                    text = server!!.displayName
                ))

        (6).toByte() -> (
                Text(
                    text = server!!.hostKeyFingerprint,
                    fontFamily = FontFamily.Monospace
                ))

        (7).toByte() -> (
                Text(
                    text = server!!.address
                ))

        (8).toByte() -> (
                Text(
                    text = server!!.hostKeyFingerprint,
                    fontFamily = FontFamily.Monospace
                ))

        (9).toByte() -> (
                Text(
                    text = if (server!!.aiEnabled) "On" else "Off: SSH and files only"
                ))

        (10).toByte() -> (
                Text(
                    text = "Remove Hewy from ${server!!.displayName}?"
                ))

        (11).toByte() -> (
                Text(
                    text = "${server!!.displayName} is SSH and files only now."
                ))

        (12).toByte() -> (
                Text(
                    text = "Password for ${server!!.user}"
                ))

        (13).toByte() -> (
                Text(
                    text = server?.displayName ?: ""
                ))

        (14).toByte() -> (
                Text(
                    text = "Remove ${server!!.displayName}?"
                ))

        (15).toByte() -> (
                Text(
                    text = server!!.displayName
                ))

        (16).toByte() -> (
                QrCodes.ServerTile(server = server!!, size = 36.dp))

        else -> (
                Text(
                    text = "Set Up ${server?.displayName ?: ""}"
                ))
    }
}
