@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Re-runs QrCodes.ServerPicker with its captured title, options, labels, current selection and
 * callbacks whenever the composition calls it.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

class ServersScreenLambda40(
    val title: String,
    val options: List<String?>,
    val labels: LinkedHashMap<String?, String?>,
    val onDismiss: (() -> Unit),
    val selected: String,
    val onSelect: ((String?) -> Unit),
    changed: Int,
    defaults: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Only the low 16 bits of the changed mask survive toShort.
     */
    val changedBits: Short = changed.toShort()
    private val changedMask: Int = changed
    /**
     * Only the low 8 bits of defaults survive toByte, so 0x101 becomes 1.
     */
    val defaultBits: Byte = defaults.toByte()

    override fun invoke(composer: Composer, int: Int) {
        // Bit 0 is forced on before the flags are updated, and defaultBits is passed through
        // unchanged as the final argument.
        val updateChangedFlags = Updater.updateChangedFlags(changedMask or 1)
        QrCodes.ServerPicker(
            title,
            options,
            labels,
            onDismiss,
            selected,
            onSelect,
            composer,
            updateChangedFlags,
            defaultBits.toInt(),
        )
    }
}
