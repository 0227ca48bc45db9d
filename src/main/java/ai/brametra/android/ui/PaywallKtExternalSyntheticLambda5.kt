/*
 * Holds one Compose `MutableState` and a selector byte, and runs one fixed body per call to
 * `invoke`, chosen by `classId`. Most bodies overwrite the state with `true`, `false`, `null` or a
 * reset value and return `Unit`. Selector 8 instead reads the state and returns it, and selector
 * 14 acts on a held `WebView`. Each selector assumes a particular type in the state, so the caller
 * must pair each state with the matching selector.
 */
package ai.brametra.android.ui

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.input.TextFieldValue

// Shared no-argument state callbacks; classId selects which call site's body runs.
class PaywallKtExternalSyntheticLambda5(
    public val state: MutableState<Any?>,
    private val classId: Byte
) : () -> Any? {
    public override operator fun invoke(): Any? {
        when (classId.toInt()) {
            0 -> { state.`value` = true; return Unit }
            1 -> { state.`value` = false; return Unit }
            // Flips the stored flag; the cast throws if the state holds `null` or anything other
            // than a `Boolean`.
            2 -> { state.`value` = !(state.`value` as Boolean); return Unit }
            3 -> { state.`value` = null; return Unit }
            4 -> { state.`value` = null; return Unit }
            5 -> { state.`value` = false; return Unit }
            6 -> { state.`value` = null; return Unit }
            7 -> { state.`value` = false; return Unit }
            // Returns the stored `String` unless it equals "about:blank", which maps to `null`; a
            // `null` state also yields `null`.
            8 -> return if (state.`value` as String? != "about:blank") state.`value` as String? else null
            9 -> { state.`value` = true; return Unit }
            10 -> { state.`value` = false; return Unit }
            // Resets to a `TextFieldValue` holding the empty text.
            11 -> { state.`value` = TextFieldValue(text = ""); return Unit }
            12 -> { state.`value` = true; return Unit }
            13 -> { state.`value` = null; return Unit }
            // The safe call makes this a no-op when no `WebView` is held; the state itself is left
            // unchanged.
            14 -> { (state.`value` as WebView?)?.stopLoading(); return Unit }
            15 -> { state.`value` = null; return Unit }
            16 -> { state.`value` = null; return Unit }
            17 -> { state.`value` = false; return Unit }
            18 -> { state.`value` = null; return Unit }
            19 -> { state.`value` = null; return Unit }
            // Resets to `Offset.Zero` rather than `null`, so later reads can cast it to `Offset`.
            20 -> { state.`value` = Offset.Zero; return Unit }
            21 -> { state.`value` = null; return Unit }
            22 -> { state.`value` = null; return Unit }
            23 -> { state.`value` = null; return Unit }
            24 -> { state.`value` = true; return Unit }
            25 -> { state.`value` = false; return Unit }
            26 -> { state.`value` = true; return Unit }
            27 -> { state.`value` = false; return Unit }
            // Any selector above 28, or a negative one, falls to the branch below and clears the
            // state to `null`.
            28 -> { state.`value` = false; return Unit }
            else -> { state.`value` = null; return Unit }
        }
    }
}
