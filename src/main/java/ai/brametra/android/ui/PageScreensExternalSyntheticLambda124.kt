/*
 * Four-argument callback whose two uses are picked by classId. With 0 it is a lazy-list item body:
 * it maps the item index onto the held list of log entries in reverse order. It then emits a row
 * holding an op icon, a weighted column with the entry's words and its time formatted by the held
 * SimpleDateFormat, and the entry's outcome. With any other value it is a transform-gesture
 * handler that updates the held scale and pan states from the zoom and pan deltas.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.BrowserAgent
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

class PageScreensExternalSyntheticLambda124(
    private val first: Any?,
    private val second: Any?,
    private val classId: Byte,
) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val first = this.first
        val second = this.second
        when (this.classId.toInt()) {
            0 -> {
                val list = first as List<*>
                val format: DateFormat = second as SimpleDateFormat
                p1 as LazyItemScopeImpl
                val index = p2 as Int
                val composer = p3 as GapComposer
                var i = p4 as Int
                // Bits 0x30 carry the index's change state; when neither bit is set the composer
                // is asked, adding 32 if the index changed since the last composition and 16 if
                // not.
                if ((i and 0x30) == 0) {
                    i = i or if (composer.changed(index)) 32 else 16
                }
                // The masked test is false only when 16 (index unchanged) and 0x80 are set and the
                // low bit is clear; the low bit is also passed on its own, and a skipped item goes
                // to skipToGroupEnd below.
                if (composer.shouldExecute(i and 1, (i and 0x91) != 144)) {
                    // newest entry is shown first
                    val entry = list[list.size - 1 - index] as BrowserAgent.LogEntry
                    val row = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Companion.CenterVertically, composer, 48)
                    val element = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val modifierNone = Modifier.Companion
                    val modifier = AbsoluteAlignment.materializeModifier(composer, modifierNone)
                    // Each node is opened, created on first insertion or reused on later
                    // compositions, then given its measure policy, locals and key hash,
                    // reconciled, and given its modifier before endNode closes it.
                    composer.startReusableNode()
                    val factory = LayoutNode.Constructor
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val updater = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composer, row, updater)
                    val updater2 = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composer, locals, updater2)
                    val updater3 = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, element, updater3)
                    Updater.reconcile_impl(composer)
                    val updater4 = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, modifier, updater4)
                    // Icon chosen by the entry's op, drawn at size 20 in the theme's
                    // onSurfaceVariant with no content description.
                    val icon = AgentOps.icon(entry.op)
                    val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    IconKt.Icon_ww6aTOc_2(icon, null, SizeKt.size_3ABfNKs(modifierNone, 20f), onSurfaceVariant, composer, 432, 0)
                    // Weight 1 with fill lets the column take the row width left over after the
                    // icon and the outcome, with 10 of horizontal padding.
                    val modifier2 = OffsetKt.`padding_VpY3zN4$default`(LayoutWeightElement(1f, true), 10f, 0f, 2)
                    val column = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val element2 = composer.compositeKeyHashCode.hashCode()
                    val locals2 = composer.currentCompositionLocalMap
                    val modifier3 = AbsoluteAlignment.materializeModifier(composer, modifier2)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, column, updater)
                    Updater.set_impl(composer, locals2, updater2)
                    Updater.set_impl(composer, element2, updater3)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier3, updater4)
                    TextKt.Text_Nvy7gAk(entry.words, null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 2, 0, (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, composer, 0, 24960, 110590)
                    // Date reads entry.at as milliseconds since the epoch; the result is shown in
                    // labelSmall, tinted onSurfaceVariant.
                    val time = format.format(Date(entry.at))
                    val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    TextKt.Text_Nvy7gAk(time, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelSmall, composer, 0, 0, 131066)
                    // Closes the column; AgentOutcome is then placed in the row after it, and the
                    // second endNode closes the row.
                    composer.endNode()
                    callComposable(composer, 0) { AgentOutcome(entry.outcome) }
                    composer.endNode()
                    return
                }
                composer.skipToGroupEnd()
                return
            }
            else -> {
                // transform gesture: zoom is clamped to 1..6, pan resets at 1x
                val scale = first as MutableState<Float>
                val pan = second as MutableState<Offset>
                p1 as Offset
                val panChange = p2 as Offset
                val zoomChange = p3 as Float
                p4 as Float
                // Example: scale 4 with zoomChange 2 gives 8, clamped to 6; scale 1.2 with
                // zoomChange 0.5 gives 0.6, clamped to 1, which then clears the pan.
                scale.value = (scale.value * zoomChange).coerceIn(1f, 6f)
                // Offset(0L) packs both coordinates as 0f; above 1x the pan delta is added
                // unscaled to the stored offset.
                val offset3 = if (scale.value == 1f) Offset(0L) else pan.value + panChange
                pan.value = offset3
                return
            }
        }
    }

}
