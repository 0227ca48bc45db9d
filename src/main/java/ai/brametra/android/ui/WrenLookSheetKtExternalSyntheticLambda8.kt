/*
 * Draws one Tile for the choice at a given index of a group's option list. It builds the look that
 * picking that choice would produce and remembers a click handler that passes that look to the
 * stored callback. A null choice removes the group's part and is titled "None".
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer

// Item content of a group's option list: one tile per choice, null meaning no part.
class WrenLookSheetKtExternalSyntheticLambda8(
    list: ArrayList<String?>,
    look: WrenLook,
    group: WrenDrawing.Group,
    drawing: WrenDrawing,
    palette: ServerPalette,
    function: Function1<WrenLook, Unit>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    val `f$0`: ArrayList<String?> = list
    val `f$1`: WrenLook = look
    val `f$2`: WrenDrawing.Group = group
    val `f$3`: WrenDrawing = drawing
    val `f$4`: ServerPalette = palette
    val `f$5`: Function1<WrenLook, Unit> = function

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        val parts = `f$1`.parts
        val position = index as Int
        var dirty = changed as Int
        // When the caller has not reported the index's state, the composer compares it itself,
        // giving 32 if it changed and 16 if not.
        if ((dirty and 0x30) == 0) {
            dirty = dirty or if ((composer as GapComposer).changed(position)) 32 else 16
        }
        // Skipping is possible only when the masked bits equal 144. For example, a mask of 0x90
        // may skip, while 0x30 (index changed) gives 0x10 and runs the body.
        val parametersChanged = (dirty and 0x91) != 144
        val skipFlag = dirty and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(skipFlag, parametersChanged)) {
            val choice = `f$0`[position]
            val id = `f$2`.id
            val map = if (choice == null) parts - id else parts + (id to choice)
            val look = WrenLook(map)
            val drawing = `f$3`
            val title = if (choice != null) {
                drawing.accessories[id]?.get(choice)?.title ?: choice
            } else {
                "None"
            }
            // With a null choice this is true when parts has no entry for the group, so the None
            // tile then shows as selected.
            val selected = choice == parts[id]
            val function = `f$5`
            // The non-short-circuit or runs both comparisons every time. The handler is rebuilt
            // when either one differs or when nothing has been remembered yet.
            val invalid = gapComposer.changed(function) or gapComposer.changedInstance(look)
            var onClick = gapComposer.rememberedValue()
            if (invalid || onClick == Composer.Empty) {
                onClick = { function.invoke(look) }
                gapComposer.updateRememberedValue(onClick)
            }
            Tile(title, selected, look, drawing, `f$4`, onClick as Function0<Unit>, gapComposer, 512)
        } else {
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
