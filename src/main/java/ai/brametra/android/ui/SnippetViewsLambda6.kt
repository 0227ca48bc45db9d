/*
 * Composes one small piece of a snippet's UI, chosen by classId. It can be a title reading New
 * Snippet or Edit Snippet, the snippet's name alone, a column with the name over the command, or a
 * SnippetAction mark. Every branch runs the same skip test on the low two bits of dirty and
 * otherwise skips its group. Only the title branch accepts a null snippet. Every other branch
 * dereferences it with !! and throws NullPointerException on null.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontFamily as SystemFontFamily

// classId picks which piece of a snippet's UI this instance composes.
class SnippetViewsLambda6 : (Composer, Int) -> Unit {
    /**
     * 0, 1 and 2 select the title, name and column branches. Any other value selects the
     * SnippetAction branch.
     */
    @JvmField val classId: Byte
    /**
     * Null means a new snippet, but only the title branch handles it. The other branches require a
     * non-null snippet.
     */
    @JvmField val snippet: Snippet?

    constructor(snippet: Snippet?, classId: Byte) {
        this.classId = classId
        this.snippet = snippet
    }

    override fun invoke(composer: Composer, dirty: Int) {
        val snippet = snippet
        when (classId) {
            0x0.toByte() -> {
                // active is false only when dirty's low two bits equal 0x2. For example, dirty 0x6
                // masks to 0x2 and lets shouldExecute skip, while dirty 0x4 masks to 0 and runs
                // the body.
                val active = (dirty and 0x3) != 0x2
                val changedFlag = dirty and 0x1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changedFlag, active)) {
                    // A null snippet gives the New title and any snippet gives the Edit title. The
                    // text uses every default style and colour.
                    TextKt.Text_Nvy7gAk(if (snippet == null) "New Snippet" else "Edit Snippet", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer1, 0x0, 0x0, 0x3FFFE)
                } else {
                    composer1.skipToGroupEnd();
                }
            }
            0x1.toByte() -> {
                val active = (dirty and 0x3) != 0x2
                val changedFlag = dirty and 0x1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changedFlag, active)) {
                    // Throws if the instance was built with a null snippet and classId 1.
                    TextKt.Text_Nvy7gAk(snippet!!.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer1, 0x0, 0x0, 0x3FFFE)
                } else {
                    composer1.skipToGroupEnd();
                }
            }
            0x2.toByte() -> {
                val active = (dirty and 0x3) != 0x2
                val changedFlag = dirty and 0x1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changedFlag, active)) {
                    val horizontalAlignment = Alignment.Start
                    // The column stacks its children from the top, aligned to the start, and has
                    // only the bare Modifier.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontalAlignment, composer1, 0x0)
                    val compositeKeyHash = composer1.compositeKeyHashCode.hashCode()
                    val localMap = composer1.currentCompositionLocalMap
                    val modifier = Modifier
                    val materialized = AbsoluteAlignment.materializeModifier(composer1, modifier)
                    // startReusableNode opens the node that endNode closes after the two texts. A
                    // LayoutNode is created only while inserting, and otherwise the existing one
                    // is reused.
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(LayoutNode.Constructor)
                    } else {
                        composer1.useNode();
                    }
                    Updater.set_impl(composer1, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy);
                    Updater.set_impl(composer1, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals);
                    Updater.set_impl(composer1, compositeKeyHash, ComposeUiNode.Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(composer1)
                    Updater.set_impl(composer1, materialized, ComposeUiNode.Companion.SetModifier);
                    TextKt.Text_Nvy7gAk(snippet!!.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer1, 0x0, 0x0, 0x3FFFE)
                    // The command is drawn in monospace with the bodySmall style of the current
                    // typography, and its width is capped at 260 dp.
                    val text = snippet.command
                    val style = (composer1.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(text, SizeKt.`widthIn_VpY3zN4$default`(modifier, 0.0f, 260.0f, 1), 0L, 0L, null, SystemFontFamily.Monospace, 0L, null, null, 0L, 2, false, 1, 0, style, composer1, 0x30, 0x6180, 0x1AF7C)
                    composer1.endNode()
                } else {
                    composer1.skipToGroupEnd();
                }
            }
            else -> {
                // Reached for classId 3 and for any larger or negative byte.
                val active = (dirty and 0x3) != 0x2
                val changedFlag = dirty and 0x1
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(changedFlag, active)) {
                    val snippetIO = Snippet.Companion
                    val color = (composer1.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    // The action's mark needs the snippet, tinted with onSurfaceVariant.
                    WebFiles.SnippetAction_iJQMabo(snippet!!, color.value, composer1, 0x0)
                } else {
                    // Skipping keeps the last action mark and does not read the color scheme
                    // again.
                    composer1.skipToGroupEnd();
                }
            }
        }
    }

}
