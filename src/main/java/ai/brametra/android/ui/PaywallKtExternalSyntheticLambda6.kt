/*
 * Holds two `MutableState`s and a selector byte, and casts the single argument to the type each
 * selector expects. Most bodies store the argument in `state1` and set `state` to a paired value.
 * Selectors 2 and 3 read both states instead. Every path returns `Unit`.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntSize

// Shared one-argument state callbacks; classId selects which call site's body runs.
class PaywallKtExternalSyntheticLambda6(
    public val state1: MutableState<Any?>,
    public val state: MutableState<Any?>,
    private val classId: Byte
) : (Any?) -> Any? {
    public override operator fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                state1.`value` = p1 as String
                state.`value` = true
            }
            1 -> {
                state1.`value` = p1 as String
                // Stores the argument and switches the second state to `SignedOutView.RECOVER`.
                state.`value` = SignedOutView.RECOVER
            }
            2 -> {
                val layer = p1 as GraphicsLayerScope
                // Uses `state1` as one uniform scale for both axes, with `state` as the
                // translation, and reapplies both on every call.
                layer.scaleX = (state1.`value` as Number).toFloat()
                layer.scaleY = (state1.`value` as Number).toFloat()
                layer.translationX = (state.`value` as Offset).x
                layer.translationY = (state.`value` as Offset).y
            }
            3 -> {
                val focus = p1 as FocusState
                // Clears the flag only when focus is lost, the flag is set and the text is
                // non-empty. For example, losing focus with "abc" and the flag `true` sets it to
                // `false`, while empty text leaves it `true`.
                if (!focus.isFocused && (state1.`value` as Boolean) && (state.`value` as TextFieldValue).text.length > 0) {
                    state1.`value` = false
                }
            }
            4 -> {
                state1.`value` = p1 as String
                state.`value` = null
            }
            else -> {
                // Any unlisted selector treats the argument as an `IntSize` and splits it into
                // width and height.
                val size = p1 as IntSize
                state1.`value` = size.width
                state.`value` = size.height
            }
        }
        return Unit
    }
}
