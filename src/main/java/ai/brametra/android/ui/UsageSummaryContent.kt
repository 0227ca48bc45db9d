@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Composable body for a usage summary: a header, then one column per UsageSummary.Line with its
 * name, a horizontal bar and a token and cost caption. The header is a bold dollar total followed
 * by " in the last 7 days", or just "The last 7 days" when the total is not positive. Layout nodes
 * are built by hand: each Row or Column starts a reusable node and sets its measure policy,
 * composition locals, key hash and modifier. That node must be closed with end(true) before any
 * enclosing group ends, and all bar widths share one scale taken from every row.
 */
package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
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
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight

class UsageSummaryContent(
    private val totalCost: Double,
    private val textColor: Long,
    private val rows: List<UsageSummary.Line>,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // shouldRun is false only when the low two changed bits equal 2; shouldExecute combines it
        // with the force bit to decide whether this body may be skipped.
        val shouldRun = (changed and 3) != 2
        val forceFlag = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceFlag, shouldRun)) {
            val total = totalCost
            // The node setters and the LayoutNode constructor are fetched once and reused for the
            // header row and for every line column.
            val setModifier = ComposeUiNode.Companion.SetModifier
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            val companion = Modifier
            val color = textColor
            val constructor = LayoutNode.Constructor
            // A total of zero or below always takes the else branch, so no dollar figure is shown
            // for it.
            if (total > 0.0) {
                // This replace group is closed by the final end(false) of this branch, after the
                // row node's own end(true).
                gapComposer.startReplaceGroup(-801484795)
                val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Bottom, gapComposer, 48)
                val rowKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                val rowLocals = gapComposer.currentCompositionLocalMap
                val rowModifier = AbsoluteAlignment.materializeModifier(gapComposer, companion)
                gapComposer.startReusableNode()
                // A new LayoutNode is created on first composition; on recomposition the existing
                // node is reused, and set_impl updates only the properties whose values differ.
                if (gapComposer.inserting) {
                    gapComposer.createNode(constructor)
                } else {
                    gapComposer.useNode()
                }
                Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(gapComposer, rowLocals, setResolvedCompositionLocals)
                // Store the composite key hash on the node when it is new or the hash changed
                if (gapComposer.inserting || gapComposer.rememberedValue() != rowKeyHash) {
                    gapComposer.updateRememberedValue(rowKeyHash)
                    gapComposer.apply(rowKeyHash, setCompositeKeyHash)
                }
                Updater.set_impl(gapComposer, rowModifier, setModifier)
                // For example, a total of 3.5 becomes "$3.50".
                val totalText = String.format("\$%.2f", total)
                val typography = TypographyKt.LocalTypography
                val headlineMedium = (gapComposer.consume(typography) as Typography).headlineMedium
                TextKt.Text_Nvy7gAk(totalText, null, 0L, 0L, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                    headlineMedium, gapComposer, 1572864, 0, 131006)
                val bodyMedium = (gapComposer.consume(typography) as Typography).bodyMedium
                // The suffix gets 4 dp of bottom padding and textColor, and sits on the row's
                // bottom alignment next to the larger bold total.
                TextKt.Text_Nvy7gAk(" in the last 7 days",
                    OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 0.0f, 4.0f, 7), color, 0L, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, bodyMedium, gapComposer, 54, 0, 131064)
                // The order matters: end(true) closes the row node and end(false) the replace
                // group, and swapping them would leave the groups unbalanced.
                gapComposer.endNode()
                gapComposer.endReplaceGroup()
            } else {
                gapComposer.startReplaceGroup(-801095280)
                TextKt.Text_Nvy7gAk("The last 7 days", null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium, gapComposer, 6, 0,
                    131066)
                gapComposer.endReplaceGroup()
            }
            for (line in rows) {
                // Each line column has 6 dp of top padding and spaces its name, bar and caption 4
                // dp apart.
                val modifier = OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 6.0f, 0.0f, 0.0f, 13)
                val columnPolicy = ColumnKt.columnMeasurePolicy(
                    Arrangement.spacedBy(Dp(4.0f)),
                    Alignment.Start, gapComposer, 6)
                val columnKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                val columnLocals = gapComposer.currentCompositionLocalMap
                val columnModifier = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(constructor)
                } else {
                    gapComposer.useNode()
                }
                Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy)
                Updater.set_impl(gapComposer, columnLocals, setResolvedCompositionLocals)
                if (gapComposer.inserting || gapComposer.rememberedValue() != columnKeyHash) {
                    gapComposer.updateRememberedValue(columnKeyHash)
                    gapComposer.apply(columnKeyHash, setCompositeKeyHash)
                }
                Updater.set_impl(gapComposer, columnModifier, setModifier)
                val name = line.name
                val tokens = line.tokens
                val cost = line.cost
                TextKt.Text_Nvy7gAk(name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge, gapComposer, 0, 0,
                    131070)
                // Bars are scaled by cost when any line has a cost, otherwise by tokens
                val hasCost = rows.any { it.cost > 0.0 }
                // For example, costs 4.0 and 1.0 give hasCost true and maxValue 4.0, so the second
                // bar's fraction is 0.25. With all costs zero, tokens 800 and 200 give the same
                // 1.0 and 0.25.
                val maxValue = rows.maxOfOrNull { if (hasCost) it.cost else it.tokens.toDouble() }
                var fraction = 0.0f
                if (maxValue != null) {
                    // A maximum of zero leaves fraction at 0 instead of dividing by zero.
                    val divisor = if (maxValue > 0.0) maxValue else null
                    if (divisor != null) {
                        fraction = ((if (hasCost) cost else tokens.toDouble()) / divisor).toFloat()
                    }
                }
                // Tiny or zero shares are raised to a 2% width so every line keeps a visible bar;
                // a cost of 0.01 against 4.0 gives 0.0025, which is drawn as 0.02.
                if (fraction < 0.02f) {
                    fraction = 0.02f
                }
                // The bar is 6 dp tall and fills fraction of the column width. It is clipped to
                // rounded corners of radius 3 dp and painted with the theme's primary color.
                BoxKt.Box(ImageKt.background_bw27NRU(ClipKt.clip(SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, fraction),
                    6.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(3.0f)),
                    (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary,
                    ColorKt.RectangleShape), gapComposer, 0)
                // The middle dot and the two-decimal cost are appended only when cost is positive;
                // for example, cost 1.25 adds " · $1.25" after the token text.
                TextKt.Text_Nvy7gAk(AgentOps.tokens(tokens) + " tokens" +
                    (if (cost > 0.0) String.format(" \u00b7 \$%.2f", cost) else ""),
                    null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, gapComposer, 0, 0,
                    131066)
                // Closes this line's column node before the next iteration starts a new one.
                gapComposer.endNode()
            }
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
