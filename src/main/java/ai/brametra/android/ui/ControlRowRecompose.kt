@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Recomposition lambda that serves two widgets through one set of fields. Each constructor fixes
 * classId and packs its arguments into the shared Any? slots, and invoke casts them back to rerun
 * either QrCodes.SettingRow or a Material RadioButton. Only the constructors set classId, so the
 * casts in each branch always match the types that were stored.
 */
package ai.brametra.android.ui

import androidx.compose.material3.CardKt
import androidx.compose.material3.RadioButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.Modifier

class ControlRowRecompose : (Composer, Int) -> Unit {
    private val classId: Byte
    private val labelOrOnClick: Any?
    private val detailOrModifier: Any?
    private val checked: Boolean
    private val enabled: Boolean
    private val callbackOrColors: Any?
    private val defaults: Byte

    constructor(label: String, detail: String, checked: Boolean, enabled: Boolean, onCheckedChange: Function1<Boolean, Unit>, changed: Int, defaults: Int) {
        this.classId = 0
        this.labelOrOnClick = label
        this.detailOrModifier = detail
        this.checked = checked
        this.enabled = enabled
        this.callbackOrColors = onCheckedChange
        // Only the low eight bits of defaults are kept; a small value such as 3 passes through
        // unchanged.
        this.defaults = defaults.toByte()
    }

    constructor(selected: Boolean, onClick: Function0<Unit>, modifier: Modifier, enabled: Boolean, colors: RadioButtonColors, changed: Int) {
        this.classId = 1
        this.checked = selected
        this.labelOrOnClick = onClick
        this.detailOrModifier = modifier
        this.enabled = enabled
        this.callbackOrColors = colors
        // The changed flags go into the defaults byte, which is later ORed with 1 and passed
        // through updateChangedFlags to RadioButton.
        this.defaults = changed.toByte()
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        when (classId.toInt()) {
            0 -> {
                val label = labelOrOnClick as String
                val detail = detailOrModifier as String
                val onCheckedChange = callbackOrColors as Function1<Boolean, Unit>
                // The setting row gets a fixed updated flag value plus the stored defaults, which
                // are widened back to Int.
                callComposable(composer, Updater.updateChangedFlags(7)) { SettingRow(label, detail, checked, if (defaults.toInt() and 8 != 0) true else enabled, onCheckedChange) }
            }
            else -> {
                val onClick = labelOrOnClick as Function0<Unit>
                val modifier = detailOrModifier as Modifier
                val colors = callbackOrColors as RadioButtonColors
                callComposable(composer, Updater.updateChangedFlags(defaults.toInt() or 1)) { androidx.compose.material3.RadioButton(checked, onClick, modifier, enabled, colors) }
            }
        }
    }
}
