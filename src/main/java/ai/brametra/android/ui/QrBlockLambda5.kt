/*
 * Builds a composable lambda that, once composed, shows one of many text slots chosen by an
 * integer kind, with the string captured when the lambda is made. A single when dispatches on
 * kind, and each branch emits one Text or a small Column of Texts. Most branches force the string
 * non-null with !!, so a null fails only when the slot is composed, not when the lambda is built.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.WebAddress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Locale

// Small text slots shared by several screens (titles, labels, dialog bodies).
// [kind] picks which slot is built; [text] is the one string it shows or
// builds its copy around.
fun qrBlockText(text: String?, kind: Int): @Composable () -> Unit = {
    when (kind) {
        // If text is null, this throws NullPointerException during composition, as every other !!
        // branch does.
        0 -> Text(text!!)
        // Fits one line; anything longer is cut with an ellipsis.
        1 -> Text(
            text!!,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
        2 -> FenceCaption(text!!)
        3 -> Text(text!!)
        4 -> {
            // Contact links show just their address; anything else shows the
            // link without its query, cut to 200 characters.
            val scheme = text!!.substringBefore(':').lowercase(Locale.ROOT)
            Text(
                if (scheme in setOf("mailto", "tel", "sms", "smsto")) {
                    text.substringAfter(':', text).substringBefore('?')
                } else {
                    text.substringBefore('?').take(200)
                }
            )
        }
        5 -> AgentOutcome(text!!)
        6 -> Text(text!!)
        // Kinds 7 to 10 interpolate text without !!, so a null here is printed as the word null
        // rather than throwing.
        7 -> Text("$text will be able to read and use any site its tabs go to. Ask Before Acting still applies.")
        8 -> Text("Let $text act on its pages without asking?")
        9 -> Text("It can follow links, fill in forms and press buttons on $text in this chat's tabs. It never sees or types passwords, and Stop takes it back to Can Look.")
        10 -> Text("Let $text drive on any site?")
        11 -> Text("Open in " + WebAddress.appFor(text!!) + "?")
        12 -> {
            Text(
                "Allow access for: All users, or a list that includes " +
                    (if (text!!.isEmpty()) "your user" else text) +
                    ". If it's only Administrators, the login fails later.",
                style = MaterialTheme.typography.bodySmall,
            )
            QrCodes.SharingRow("Allow full disk access for remote users")
            Text(
                "Recommended, so agents and Brightwing can open Desktop, Documents and Downloads. macOS blocks those over SSH otherwise.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        13 -> Text(text!!, style = MaterialTheme.typography.bodyMedium)
        14 -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(
                text!!,
                fontFamily = FontFamily.Monospace,
                maxLines = 6,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                "It isn't a web or email link, so it may open another app.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        15 -> Text(text!!)
        // Only whether text is null matters here; its content is never shown.
        16 -> Text(if (text != null) "Account" else "Sign In\u2026")
        17 -> Text(text!!)
        18 -> Text(text!!)
        // Null stands for the unfiltered choice and gets its own label.
        19 -> Text(text ?: "All Servers")
        20 -> Text(text!!)
        21 -> Text(text!!)
        22 -> Text(text!!)
        23 -> Text(text!!)
        24 -> Text(text!!)
        25 -> Text(
            "No $text usage counted in this period.",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        26 -> Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The same captured string names the server in all three paragraphs.
            Text("The tunnel sends this phone's traffic to $text over SSH, and $text sends it on. It's your server: you chose it, and you can turn the tunnel off at any time.")
            Text("Brightwing collects nothing from it. No record of the sites you visit or of your traffic is kept, and none of it goes to Brightwing, brightwing.example or anyone else.")
            Text(
                "$text itself, and the networks it uses, can see where your connections go, as with anything a server sends.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Unlike kind 1, this branch sets no overflow, so the single line is clipped rather than
        // ellipsized.
        27 -> Text(
            text!!,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
        )
        else -> Text(text!!)
    }
}
