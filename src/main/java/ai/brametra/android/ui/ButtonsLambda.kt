/*
 * Packs many small callbacks into one two-argument function whose behaviour is fixed by the byte
 * given at construction. For ids 14 and 15 the arguments are two IntRects, and the result is
 * written into the shared state without touching any composer. For every other id the arguments
 * are a GapComposer and the changed flags, and the branch either renders or skips. All branches
 * share the single MutableState: button branches hand it to an action object that writes to it
 * later, the text field reads and edits it, and the dialog branch reads its content from it.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda6`
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.AndroidDialog_androidKt

/** Dialog buttons, floating buttons and a text field over one state, chosen by [classId]; cases
 *  14 and 15 record a popup's transform origin, the last one lays out a dialog's content. */
class ButtonsLambda(
    val state: MutableState<Any?>,
    val classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Dispatches on classId through an if-chain, and every branch returns Unit. Any id outside 0
     * to 15, including a negative byte, takes the final dialog branch. Each branch casts its
     * arguments, so passing the wrong argument types for an id throws ClassCastException.
     */
    override fun invoke(firstArg: Any?, secondArg: Any?): Any? {
        // Composer.Empty is the sentinel that rememberedValue returns when this position has
        // nothing stored yet, which happens on first composition.
        val empty = Composer.Empty
        if (classId.toInt() == 0) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            // The body runs only when the composer decides this group must execute, judging from
            // the changed flags. Otherwise skipToGroupEnd keeps what the previous composition
            // produced.
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The click action is remembered without keys. It is built once on first
                // composition and the same instance is reused afterwards, so it keeps the state it
                // captured then even if this lambda is later rebuilt around another state.
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // ResetStateAction with id 1 cancels the Job held in the state, if any, and
                    // leaves the stored value in place.
                    onClick = ResetStateAction(state, 1)
                    composer.updateRememberedValue(onClick)
                }
                // TextButton gets the remembered action and a fixed composable from
                // ComposableSingletonsCommonKt as its content. The trailing integers are passed to
                // the library call unchanged.
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$1748517053`, composer, 805306374, 510)
            } else {
                // Skipped: the composer moves past this group, leaving the previously composed
                // button as it was.
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 1) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Id 0 clears the state to null when clicked.
                    onClick = ResetStateAction(state, 0)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_1323781388`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 2) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The floating button's label and icon are both fixed composables; only its click
                // action involves the state.
                val text = ComposableSingletonsCommonKt.`_lambda$_515185557`
                val icon = ComposableSingletonsCommonKt.`lambda$1628298604`
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Id 8 sets the state to true when clicked.
                    onClick = ResetStateAction(state, 8)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.ExtendedFloatingActionButton_ElI5_7k(text, icon, onClick as Function0<*>, null, false, null, 0L, 0L, null, composer, 438)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 3) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Id 10 clears the state to null.
                    onClick = ResetStateAction(state, 10)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$1874373702`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 4) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Id 13 clears the state to null.
                    onClick = ResetStateAction(state, 13)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$315264781`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 5) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Id 17 sets the state to false.
                    onClick = ResetStateAction(state, 17)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$1046994699`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 6) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Id 22 clears the state to null.
                    onClick = ResetStateAction(state, 22)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_845814928`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 7) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // ResetStateAction has no explicit branch for 29, so its final branch runs and
                    // sets the state to false.
                    onClick = ResetStateAction(state, 29)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`lambda$675732397`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 8) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Id 23 clears the state to null.
                    onClick = ResetStateAction(state, 23)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_554384484`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 9) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val text = ComposableSingletonsCommonKt.`lambda$1854264478`
                val icon = ComposableSingletonsCommonKt.`lambda$991960317`
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // Same remembered-once pattern, but the action is a VpnSectionStateLambda with
                    // id 6.
                    onClick = VpnSectionStateLambda(state, 6)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.ExtendedFloatingActionButton_ElI5_7k(text, icon, onClick as Function0<*>, null, false, null, 0L, 0L, null, composer, 438)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 10) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    // VpnSectionStateLambda with id 16, built once and then reused.
                    onClick = VpnSectionStateLambda(state, 16)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_73426689`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 11) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The field shows the state's current value. The cast allows null, and any value
                // that is not a String throws ClassCastException.
                val value = state.value as String?
                var onValueChange = composer.rememberedValue()
                if (onValueChange === empty) {
                    // Edits go to a MarkdownStateLambda with id 29 over the same state, so the
                    // field reads and writes one value. The handler is built once and never
                    // rebuilt.
                    onValueChange = MarkdownStateLambda(state, 29)
                    composer.updateRememberedValue(onValueChange)
                }
                // Besides the value and handler, the call gets one fixed composable from
                // ComposableSingletonsCommonKt and one true flag. The remaining parameters are
                // null, false or zero, and the trailing integers go through unchanged.
                CardKt.OutlinedTextField(value, onValueChange as Function1<*, *>, null, false, false, null, ComposableSingletonsCommonKt.`_lambda$_787720993`, null, null, null, false, null, null, null, true, 0, 0, null, null, composer, 1572912, 12582912, 8257468)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 12) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    onClick = VpnSectionStateLambda(state, 15)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_14205952`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 13) {
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                var onClick = composer.rememberedValue()
                if (onClick === empty) {
                    onClick = VpnSectionStateLambda(state, 18)
                    composer.updateRememberedValue(onClick)
                }
                CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null, ComposableSingletonsCommonKt.`_lambda$_225934358`, composer, 805306374, 510)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 14) {
            val anchor = firstArg as IntRect
            val popupPosition = secondArg as IntRect
            // The origin is computed from the anchor rectangle and the popup's bounds, which
            // arrive as the two arguments of this call.
            val origin = CardKt.calculateTransformOrigin(anchor, popupPosition)
            // The result is wrapped in TransformOrigin and stored, so anything reading the state
            // sees the new origin.
            state.value = TransformOrigin(origin)
            return Unit
        } else if (classId.toInt() == 15) {
            val anchor = firstArg as IntRect
            val popupPosition = secondArg as IntRect
            val origin = CardKt.calculateTransformOrigin(anchor, popupPosition)
            state.value = TransformOrigin(origin)
            return Unit
        } else {
            // Every remaining id, 16 and above or negative, lays out dialog content.
            val composer = firstArg as GapComposer
            val changed = secondArg as Int
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                // The semantics block is remembered without keys, so it is created once for this
                // position.
                var properties = composer.rememberedValue()
                if (properties === empty) {
                    // A SaversKt$$ExternalSyntheticLambda6 built with 19 becomes the semantics
                    // block of the dialog layout's modifier.
                    properties = `SaversKt$$ExternalSyntheticLambda6`(19)
                    composer.updateRememberedValue(properties)
                }
                // The dialog content is whatever composable the state holds right now. The
                // nullable cast lets null through, while a non-function value throws
                // ClassCastException. The semantics modifier is applied with false as its boolean
                // argument.
                AndroidDialog_androidKt.DialogLayout(SemanticsModifierKt.semantics(Modifier.Companion, false, properties as Function1<*, *>), state.value as Function2<*, *, *>?, composer, 0)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
    }
}
