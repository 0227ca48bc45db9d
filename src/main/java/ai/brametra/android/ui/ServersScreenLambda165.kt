@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Calls QrCodes.OpenedRow again with the item, label, flags and callbacks it captured, so the
 * composition can re-run that row as a plain (Composer, Int) function.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.OpenedItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class ServersScreenLambda165(
    val item: OpenedItem,
    val label: String,
    val selected: Boolean,
    val expanded: Boolean,
    val onClick: () -> Unit,
    val onLongClick: () -> Unit,
    val onDelete: () -> Unit,
    changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Only the low 16 bits of changed are kept, because toShort drops the rest.
     */
    val changedBits: Short = changed.toShort()

    override fun invoke(composer: Composer, changedSlot: Int) {
        // Bit 0 is always set on the stored mask before it goes through
        // Updater.updateChangedFlags.
        val slotMarker: Int = changedBits.toInt() or 0b0000_0001

        callComposable(composer, Updater.updateChangedFlags(slotMarker)) {
            QrCodes.OpenedRow(item, label, selected, expanded, onClick, onLongClick, onDelete)
        }
    }
}
