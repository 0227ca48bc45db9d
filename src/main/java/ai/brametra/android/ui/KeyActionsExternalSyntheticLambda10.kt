/*
 * Renders one line of a key's dialog text picked by classId: an export or delete title, the
 * monospace fingerprint, the key type, the public line with a copy button, or a copy title for any
 * other value.
 */
package ai.brametra.android.ui

import ai.brametra.android.sync.ManagedKey

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

// Shared body for several key dialog texts; classId selects which one is shown.
class KeyActionsExternalSyntheticLambda10(private val key: ManagedKey, private val classId:Byte) {
    @Composable
    operator fun invoke() {
        when(this.classId.toInt()) {
            0 -> Text(text = "Export " + key.name)
            1 -> Text(text = "Delete " + key.name + "?")
            2 -> Text(
                text = key.fingerprint,
                fontFamily = FontFamily.Monospace
            )
            // The hardware note is appended only when key.enclave is true; otherwise the type text
            // stands alone.
            3 -> Text(text = keyType(key.algorithm) + if (key.enclave) " · in a device's secure hardware, can't be copied" else "")
            4 -> {
                Text(
                    text = key.publicLine,
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall
                )
                // The copy button receives the same publicLine string that is displayed above it.
                CopyButton(key.publicLine)
            }
            else -> Text(text = "Copy " + key.name)
        }
    }
}
