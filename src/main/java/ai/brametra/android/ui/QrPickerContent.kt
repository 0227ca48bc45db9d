/*
 * Holds a title, list, selected value and pick callback, and composes QrCodes.Picker with them,
 * passing the list as string pairs.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composable

internal class QrPickerContent(
    private val title: String,
    private val list: List<Any>,
    private val selected: String?,
    private val onPick: (Any) -> Unit,
) {
    @Composable
    fun Content() = QrCodes.Picker(title, @Suppress("UNCHECKED_CAST") (list as List<Pair<String, String>>), selected, onPick)
}
