/*
 * Writes a label naming a managed key, offering either to import it or to log in with it.
 */
package ai.brametra.android.ui

import ai.brametra.android.sync.ManagedKey
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class KeysScreenKtLambda36(val key: ManagedKey, val variant: Byte) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Only variant 1 gives the log-in label. Variant 0 and any other value give the import
        // label, which ends in an ellipsis.
        when (variant.toInt()) {
            0 -> Text("Import ${key.name}\u2026")
            1 -> Text("Log In with ${key.name}")
            else -> Text("Import ${key.name}\u2026")
        }
    }
}
