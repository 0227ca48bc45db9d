/*
 * Runs one of 29 bodies, picked by classId, and each body acts on the single MutableState captured
 * at construction. Most bodies cast the argument and store it in the state. The others read the
 * state instead: they forward bytes to a stored TerminalLink, call a stored function, or copy the
 * state's value into semantics properties. The creator picks a body by its classId, so the state's
 * held type must match the cast that body makes, or the call throws.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.UsagePeriod
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString

// One-argument lambdas over a single MutableState; classId selects the body.
class SetupScreenKtExternalSyntheticLambda13(val state: MutableState<Any?>, val classId: Byte) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        // toInt keeps the byte's sign, so a negative classId falls to the else body, the same as
        // any value above 27.
        when (this.classId.toInt()) {
            0 -> {
                // This is a non-null String cast, so a null or non-String argument throws instead
                // of clearing the state. Bodies 1, 3 to 6, 8, 13, 15 and 17 follow the same rule.
                state.value = obj as String
                return Unit
            }
            1 -> {
                state.value = obj as String
                return Unit
            }
            2 -> {
                // Bodies 2 and 7 take a Boolean and likewise reject null.
                state.value = obj as Boolean
                return Unit
            }
            3 -> {
                state.value = obj as String
                return Unit
            }
            4 -> {
                state.value = obj as String
                return Unit
            }
            5 -> {
                state.value = obj as String
                return Unit
            }
            6 -> {
                state.value = obj as String
                return Unit
            }
            7 -> {
                state.value = obj as Boolean
                return Unit
            }
            8 -> {
                state.value = obj as String
                return Unit
            }
            // This body reads instead of writes: the state must already hold a non-null Boolean,
            // and it becomes the node's selected flag.
            9 -> {
                (obj as SemanticsPropertyReceiver).selected = state.value as Boolean
                return Unit
            }
            10 -> {
                // If the state is null the forward does nothing; if the state holds something
                // other than a TerminalLink, the cast throws.
                val bytes = obj as ByteArray
                (state.value as TerminalLink?)?.input(bytes)
                return Unit
            }
            11 -> {
                // The text is encoded as UTF-8 before forwarding, so "é" reaches the link as two
                // bytes.
                val text = obj as String
                (state.value as TerminalLink?)?.input(text.encodeToByteArray())
                return Unit
            }
            12 -> {
                // Bodies 12 and 14 replace the stored link, and the byte and text bodies then
                // write to that link.
                state.value = obj as TerminalLink
                return Unit
            }
            13 -> {
                state.value = obj as String
                return Unit
            }
            14 -> {
                state.value = obj as TerminalLink
                return Unit
            }
            15 -> {
                state.value = obj as String
                return Unit
            }
            16 -> {
                val bytes = obj as ByteArray
                (state.value as TerminalLink?)?.input(bytes)
                return Unit
            }
            17 -> {
                state.value = obj as String
                return Unit
            }
            18 -> {
                state.value = obj as UsagePeriod
                return Unit
            }
            19 -> {
                // This is the only body that returns a value other than Unit. The state holds a
                // function over Float, and its result is converted through Number, so a result of
                // Int 2 comes back as 2.0f.
                @Suppress("UNCHECKED_CAST")
                return ((state.value as Function1<Float, Any?>).invoke(obj as Float) as Number).toFloat()
            }
            20 -> {
                val textSubstitutionValue = obj as TextAnnotatedStringNode.TextSubstitutionValue
                // Stores whichever text the node currently shows: the substitution while
                // isShowingSubstitution is true, otherwise the original.
                state.value = if (textSubstitutionValue.isShowingSubstitution) textSubstitutionValue.substitution else textSubstitutionValue.original
                return Unit
            }
            21 -> {
                // Here and in bodies 23 to 26 the cast is nullable, so a null argument clears the
                // state.
                state.value = obj as List<*>?
                return Unit
            }
            // The stored function is called with a possibly null Offset, and its return value is
            // dropped.
            22 -> {
                @Suppress("UNCHECKED_CAST")
                (state.value as Function1<Offset?, Any?>).invoke(obj as Offset?)
                return Unit
            }
            23 -> {
                state.value = obj as LayoutCoordinates?
                return Unit
            }
            24 -> {
                state.value = obj as LayoutCoordinates?
                return Unit
            }
            25 -> {
                state.value = obj as LayoutCoordinates?
                return Unit
            }
            26 -> {
                state.value = obj as LayoutCoordinates?
                return Unit
            }
            27 -> {
                val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
                semanticsPropertyReceiver.contentDescription = state.value as String
                // A polite live region lets accessibility services announce the new description
                // after current speech finishes.
                semanticsPropertyReceiver.liveRegion = LiveRegionMode.Polite
                return Unit
            }
            else -> {
                // Runs for classId 28 and any unlisted value; it sets the state's String as the
                // semantics text, not as the content description.
                val semanticsPropertyReceiver = obj as SemanticsPropertyReceiver
                semanticsPropertyReceiver.liveRegion = LiveRegionMode.Polite
                semanticsPropertyReceiver.text = AnnotatedString(state.value as String)
                return Unit
            }
        }
    }
}
