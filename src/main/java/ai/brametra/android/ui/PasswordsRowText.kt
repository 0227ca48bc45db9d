package ai.brametra.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// A saved password row's text: its name (kind 0) or its address (any other kind).
internal class PasswordsRowText(
    private val row: SavedPasswordRow,
    private val kind: Byte,
) {

    @Composable
    operator fun invoke() {
        // Only kind 0 shows the name. Every other kind falls through to the address.
        when (kind.toInt()) {
            0 -> Text(text = row.name)
            else -> Text(text = row.address)
        }
    }
}
