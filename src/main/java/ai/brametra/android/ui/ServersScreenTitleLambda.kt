/*
 * Composes one of two title texts, picked by which constructor built the instance. The app-title
 * path reads typography and colors from composition locals and fades the text through a remembered
 * graphics layer whose alpha follows the state. It adds a content description only when not
 * editing. The editor path picks its wording from the connection status held in the state. Both
 * paths compose only when shouldExecute allows it and skip the group otherwise.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ConnectionStatus
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsModifierKt
import androidx.compose.ui.semantics.SemanticsPropertiesKt
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import kotlin.jvm.functions.Function2

// classId 0 shows the app title, any other the title of the connection editor
class ServersScreenTitleLambda private constructor(
	private val state: State<*>,
    private val editing: Boolean,
    private val classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Argument order selects the branch: (state, editing) builds classId 0.
     */
    constructor(state: State<*>, editing: Boolean) : this(state, editing, 0)

    /**
     * (editing, state) builds classId 1, where the state must hold a ConnectionStatus.
     */
    constructor(editing: Boolean, state: State<*>) : this(state, editing, 1)

    override fun invoke(composer: Any?, flags: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                composer as GapComposer
                flags as Int
                // Only the low two flag bits count: with flags 2, flags and 3 equals 2, so the
                // second argument is false.
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    val titleLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).titleLarge
                    val weight = FontWeight.SemiBold
                    val onSurface = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                    val changed = composer.changed(state)
                    var alphaLayer = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The layer is rebuilt when the State object passed in differs from the last
                    // one, not when its value changes; the layer block reads the value itself on
                    // each call.
                    if (changed || alphaLayer === empty) {
                        alphaLayer = ServersScreenGraphicsLambda(state, 0)
                        composer.updateRememberedValue(alphaLayer)
                    }
                    var modifier: Modifier = Modifier
                    @Suppress("UNCHECKED_CAST")
                    val layerModifier = ColorKt.graphicsLayer(modifier, alphaLayer as (GraphicsLayerScope) -> Unit)
                    // Each branch uses its own replace-group key, so the remembered semantics
                    // block takes a slot only when not editing. endReplaceGroup below closes
                    // whichever group was opened.
                    if (editing) {
                        composer.startReplaceGroup(-326961279)
                    } else {
                        composer.startReplaceGroup(-326960520)
                        var semanticsBlock = composer.rememberedValue()
                        if (semanticsBlock === empty) {
                            // The description repeats the displayed title text.
                            semanticsBlock = { receiver: SemanticsPropertyReceiver ->
                                SemanticsPropertiesKt.setContentDescription(receiver, "Hewy")
                            }
                            composer.updateRememberedValue(semanticsBlock)
                        }
                        @Suppress("UNCHECKED_CAST")
                        modifier = SemanticsModifierKt.semantics(
                            modifier,
                            false,
                            semanticsBlock as (SemanticsPropertyReceiver) -> Unit
                        )
                    }
                    composer.endReplaceGroup()
                    TextKt.Text_Nvy7gAk(
                        "Hewy", layerModifier.then(modifier), onSurface, 0L, weight, null, 0L, null,
                        null, 0L, 0, false, 0, 0, titleLarge, composer, 1572870, 0, 131000
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                composer as GapComposer
                flags as Int
                if (composer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                    // "Check Its Identity" shows only when the status reports identityChanged and
                    // editing is false; otherwise the text is "Edit Connection".
                    TextKt.Text_Nvy7gAk(
                        if (((state.value as ConnectionStatus).identityChanged && (editing.not()))) {
                            "Check Its Identity"
                        } else {
                            "Edit Connection"
                        },
                        null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 262142
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
