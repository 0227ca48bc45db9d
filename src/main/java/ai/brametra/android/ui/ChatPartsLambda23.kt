/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * Composer. This is the function shape Compose uses to restart a composable's group. The first
 * constructor captures a ChoiceItem call and the second a SelectionHandleIcon call; invoke picks
 * the branch from the stored kind.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigChoice
import androidx.compose.foundation.text.selection.SelectionHandleIcon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Re-runs a composable with the arguments it was first called with: [ChoiceItem] for a
 * [ConfigChoice], or [SelectionHandleIcon] for a [Modifier].
 */
@Suppress("UNCHECKED_CAST")
class ChatPartsRestart : (Composer, Int) -> Unit {
    /**
     * 0 for the ChoiceItem call and 1 for SelectionHandleIcon; invoke treats any value other than
     * 0 as the second case.
     */
    private val kind: Byte
    private val target: Any
    private val flag: Boolean
    private val action: Function0<*>
    /**
     * Only the low eight bits of the caller's changed flags survive the Byte conversion.
     */
    private val changed: Byte

    constructor(choice: ConfigChoice, selected: Boolean, onSelect: () -> Unit, changed: Int) {
        kind = 0
        target = choice
        flag = selected
        action = onSelect
        this.changed = changed.toByte()
    }

    /**
     * Here action must return Boolean, because invoke casts it to () -> Boolean before passing it
     * on.
     */
    constructor(modifier: Modifier, action: Function0<*>, flag: Boolean, changed: Int) {
        kind = 1
        target = modifier
        this.action = action
        this.flag = flag
        this.changed = changed.toByte()
    }

    /**
     * The stored flags, not the incoming ones, are passed on, with the lowest bit set so the
     * replayed call runs instead of being skipped.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        when (kind.toInt()) {
            0 -> ChoiceItem(
                target as ConfigChoice,
                flag,
                action as () -> Unit,
                composer,
                updateChangedFlags(changed.toInt() or 1),
            )
            else -> SelectionHandleIcon(
                target as Modifier,
                action as () -> Boolean,
                flag,
                composer,
                updateChangedFlags(changed.toInt() or 1),
            )
        }
    }
}
