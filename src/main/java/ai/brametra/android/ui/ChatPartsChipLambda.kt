/*
 * Replays one OptionChip or Swatch call when Compose recomposes. The constructor stores that
 * call's arguments in untyped fields, and invoke casts them back and makes the call again with the
 * given Composer. The class id picks the call: 0 or 1 for OptionChip, and any other id for Swatch.
 * Fields stored for one kind but read as the other fail with ClassCastException.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigOption

import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater

/** Recomposition lambda shared by [OptionChip] (class ids 0 and 1) and [Swatch] (any other id). */
private class ChatPartsChipLambda(
    @JvmField val target: Any?,
    @JvmField val values: Any?,
    @JvmField val flag: Boolean,
    @JvmField val callback: Any?,
    changedFlags: Int,
    extraFlags: Int,
    private val classId: Byte,
) : (Composer, Int) -> Unit {
    /**
     * The value is narrowed to its low 16 bits, so an input above 32767 wraps; for example, 65537
     * is kept as 1. Invoke widens it back and sets bit 0 before passing it on.
     */
    private val changedFlags: Short = changedFlags.toShort()
    private val extraFlags: Byte = extraFlags.toByte()

    /**
     * In the Swatch form, the palette goes into target and the key into values. Class id 2 then
     * sends invoke to the else branch.
     */
    constructor(
        palette: ServerPalette,
        flag: Boolean,
        key: String,
        onClick: () -> Unit,
        changedFlags: Int,
        extraFlags: Int,
    ) : this(palette, key, flag, onClick, changedFlags, extraFlags, 2)

    override fun invoke(p1: Composer, p2: Int) {
        when (classId.toInt()) {
            0 -> {
                val option = target as ConfigOption
                val selected = values as List<ConfigOption>
                @Suppress("UNCHECKED_CAST")
                val onPick = callback as Function1<ConfigOption, Unit>
                OptionChip(option, selected, flag, onPick, p1, Updater.updateChangedFlags(changedFlags.toInt() or 1), extraFlags.toInt())
            }
            1 -> {
                val option = target as ConfigOption
                val selected = values as List<ConfigOption>
                @Suppress("UNCHECKED_CAST")
                val onPick = callback as Function1<ConfigOption, Unit>
                OptionChip(option, selected, flag, onPick, p1, Updater.updateChangedFlags(changedFlags.toInt() or 1), extraFlags.toInt())
            }
            else -> {
                val swatch = target as ServerPalette
                val key = values as String
                @Suppress("UNCHECKED_CAST")
                val onClick = callback as Function0<Unit>
                Swatch(swatch, flag, key, onClick, p1, Updater.updateChangedFlags(changedFlags.toInt() or 1), extraFlags.toInt())
            }
        }
    }
}
