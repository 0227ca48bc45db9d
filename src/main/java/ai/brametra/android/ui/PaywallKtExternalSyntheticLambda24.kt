/*
 * Renders one of two Compose bodies, chosen by `$r8$classId`, which is fixed by whichever
 * constructor built the object. Body 0 emits a padded column. The column holds a row with a bold
 * title, a description and a check or radio icon, followed by a divider and a fixed caption. The
 * other body emits a selection handle icon, either wrapped in a size-constrained row or placed
 * directly with the given modifier. Both bodies read the same four fields, whose meaning depends
 * on the constructor used, and every layout node goes through startReusableNode, createNode or
 * useNode, the Updater setters, then a matching endNode, innermost first.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.LenientKt
import ai.brametra.android.sync.`AddOffer$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.`AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda5`
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`BiasAlignment$Horizontal`
import androidx.compose.ui.`BiasAlignment$Vertical`
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.`LayoutNode$$ExternalSyntheticLambda3`
import androidx.compose.ui.text.`SaversKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.core.app.ActivityCompat
import org.commonmark.node.SourceSpans

class PaywallKtExternalSyntheticLambda24 : Function2<Any?, Any?, Any> {
    /**
     * Selects the body in invoke. The option-card constructor stores 0 and the handle constructor
     * stores 1, and invoke treats every value other than 0 as the handle body.
     */
    @JvmField
    val `$r8$classId`: Byte

    /**
     * Holds the icon color for body 0, or the packed DpSize for the handle body.
     */
    @JvmField
    val `f$1`: Long

    /**
     * Holds whether the option is selected for body 0, or whether the handle is right aligned for
     * the handle body.
     */
    @JvmField
    val `f$0`: Boolean

    /**
     * Holds the title String for body 0 or the Modifier for the handle body. f$3 likewise holds
     * the description or the OffsetProvider, and invoke casts both according to classId, so each
     * constructor must fill them with the matching types.
     */
    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$3`: Any?

    constructor(size: Long, rightAligned: Boolean, modifier: Modifier, offsetProvider: OffsetProvider) {
        // Tags the object for the handle body; the arguments land in field slots that do not
        // follow the parameter order.
        `$r8$classId` = 1
        `f$1` = size
        `f$0` = rightAligned
        `f$2` = modifier
        `f$3` = offsetProvider
    }

    /**
     * Receives the composer and the changed bitmask as untyped values, casts both, runs the body
     * for the stored classId and always returns Unit.
     */
    override fun invoke(composerObject: Any?, changedObject: Any?): Any {
        val modifierCompanion: `Modifier$Companion` = Modifier
        // These ComposeUiNode setters and the LayoutNode factory are fetched once and shared by
        // every node emitted below.
        val setModifier: `SaversKt$$ExternalSyntheticLambda0` = `ComposeUiNode$Companion`.SetModifier
        val setCompositeKeyHash: `SaversKt$$ExternalSyntheticLambda0` = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setResolvedCompositionLocals: `SaversKt$$ExternalSyntheticLambda0` = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setMeasurePolicy: `SaversKt$$ExternalSyntheticLambda0` = `ComposeUiNode$Companion`.SetMeasurePolicy
        val nodeFactory: `LayoutNode$$ExternalSyntheticLambda3` = LayoutNode.Constructor
        when (`$r8$classId`.toInt()) {
            0 -> {
                val title = `f$2` as String
                val description = `f$3` as String
                val selected = `f$0`
                var color = `f$1`
                val changed = changedObject as Int
                // When the low two bits equal 2, shouldRun is false. For example, changed = 2
                // gives 2 and 3 = 2, so shouldRun is false, while changed = 0 or 3 gives true.
                val shouldRun = (changed and 3) != 2
                val gapComposer = composerObject as GapComposer
                // When this is false nothing is emitted, and skipToGroupEnd moves the composer
                // past this group instead.
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    val padding: Modifier = OffsetKt.padding_3ABfNKs(modifierCompanion, 18.0f)
                    // The outer column spaces its children 10 dp apart and aligns them to the
                    // start.
                    val spacing = `Arrangement$SpacedAligned`(10.0f, `Arrangement$$ExternalSyntheticLambda0`(0.toByte()))
                    val start: `BiasAlignment$Horizontal` = `Alignment$Companion`.Start
                    val columnPolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(spacing, start, gapComposer, 6)
                    // The key hash, the current locals and the materialized modifier are read
                    // before startReusableNode and written to the node right after it is created
                    // or reused.
                    val keyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val locals: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalMap
                    val materialized: Modifier = AbsoluteAlignment.materializeModifier(gapComposer, padding)
                    gapComposer.startReusableNode()
                    // A fresh node is created only while the composer is inserting; on
                    // recomposition the existing node is reused and only its properties are
                    // updated.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeFactory)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, keyHash, setCompositeKeyHash)
                    // Called between setting the key hash and setting the modifier, the same order
                    // the sized handle row uses below.
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materialized, setModifier)

                    // Row: text column on the left, selection icon on the right
                    val top: `BiasAlignment$Vertical` = `Alignment$Companion`.Top
                    // The row places its children from the start, aligned to the top.
                    val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, top, gapComposer, 48)
                    val rowKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val rowLocals: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalMap
                    val rowModifier: Modifier = AbsoluteAlignment.materializeModifier(gapComposer, modifierCompanion)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeFactory)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, rowLocals, setResolvedCompositionLocals)
                    `AddOffer$$ExternalSyntheticOutline0`.m(rowKeyHash, gapComposer, setCompositeKeyHash, gapComposer)
                    Updater.set_impl(gapComposer, rowModifier, setModifier)

                    // A weight of 1 with fill true lets the text column take the row width left
                    // over after the 26 dp icon.
                    val layoutWeightElement = LayoutWeightElement(1.0f, true)
                    val textColumnPolicy: ColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, start, gapComposer, 0)
                    val textColumnKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val textColumnLocals: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalMap
                    val textColumnModifier: Modifier = AbsoluteAlignment.materializeModifier(gapComposer, layoutWeightElement)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(nodeFactory)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, textColumnPolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, textColumnLocals, setResolvedCompositionLocals)
                    `AddOffer$$ExternalSyntheticOutline0`.m(textColumnKeyHash, gapComposer, setCompositeKeyHash, gapComposer)
                    Updater.set_impl(gapComposer, textColumnModifier, setModifier)
                    val typographyLocal = TypographyKt.LocalTypography
                    // The title uses titleMedium from the current Typography, with the weight
                    // overridden to bold.
                    val textStyle: TextStyle = (gapComposer.consume(typographyLocal) as Typography).titleMedium
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, FontWeight.Bold, null, 0L, null, null, 0L, 0, false, 0, 0, textStyle, gapComposer, 1572864, 0, 131006)
                    // The description uses bodyMedium from the same Typography local.
                    TextKt.Text_Nvy7gAk(description, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (gapComposer.consume(typographyLocal) as Typography).bodyMedium, gapComposer, 0, 0, 131070)
                    // Closes the text column, so the icon below becomes the row's second child.
                    gapComposer.endNode()

                    var imageVector: ImageVector?
                    if (selected) {
                        // A selected option shows the check-circle icon from LenientKt, drawn in
                        // the color passed to the constructor.
                        imageVector = LenientKt.getCheckCircle()
                    } else {
                        // The unchecked radio icon is cached in a static field on ActivityCompat;
                        // while that field is null, the vector is built below and stored there.
                        imageVector = ActivityCompat._radioButtonUnchecked
                        if (imageVector == null) {
                            // Built once and cached
                            val builder = `ImageVector$Builder`("Outlined.RadioButtonUnchecked", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fill = SolidColor(Color.Black)
                            // The path traces an outer circle of radius 10 around (12, 12) and
                            // then an inner circle of radius 8, forming a ring inside the 24 by 24
                            // viewport.
                            val path: SourceSpans = `AddOffer$$ExternalSyntheticOutline0`.m(12.0f, 2.0f)
                            path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                            path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                            path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                            path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                            path.close()
                            path.moveTo(12.0f, 20.0f)
                            path.curveToRelative(-4.42f, 0.0f, -8.0f, -3.58f, -8.0f, -8.0f)
                            path.reflectiveCurveToRelative(3.58f, -8.0f, 8.0f, -8.0f)
                            path.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                            path.reflectiveCurveToRelative(-3.58f, 8.0f, -8.0f, 8.0f)
                            path.close()
                            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path.sourceSpans, fill, null, 1.0f, 0, 2, 1.0f)
                            imageVector = builder.build()
                            // Later compositions reuse this instance instead of rebuilding the
                            // path.
                            ActivityCompat._radioButtonUnchecked = imageVector
                        }
                    }
                    // Distinct replace-group keys keep the two branches in separate groups. Only
                    // the unselected branch reads LocalColorScheme, replacing the constructor
                    // color with outline.
                    if (selected) {
                        gapComposer.startReplaceGroup(-626309124)
                    } else {
                        gapComposer.startReplaceGroup(-626307938)
                        color = (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline
                    }
                    gapComposer.endReplaceGroup()
                    // Draws the icon at 26 dp in the chosen color, with no content description.
                    IconKt.Icon_ww6aTOc_2(imageVector, null, SizeKt.size_3ABfNKs(modifierCompanion, 26.0f), color, gapComposer, 432, 0)
                    // Closes the row that holds the text column and the icon.
                    gapComposer.endNode()
                    // The divider takes its color from outlineVariant in the current color scheme.
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outlineVariant, gapComposer, 0, 3)
                    TextKt.Text_Nvy7gAk("AI agents on your own servers, from your phone and computer.", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (gapComposer.consume(typographyLocal) as Typography).bodySmall, gapComposer, 6, 0, 131070)
                    // Closes the outer padded column, which ends body 0.
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // In the handle body, f$2 and f$3 are cast to the caller's Modifier and the
                // OffsetProvider.
                val modifier = `f$2` as Modifier
                val offsetProvider = `f$3` as OffsetProvider
                val rightAligned = `f$0`
                val size = `f$1`
                val changed = changedObject as Int
                val shouldRun = (changed and 3) != 2
                val gapComposer = composerObject as GapComposer
                if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
                    val empty: NeverEqualPolicy = `Composer$Companion`.Empty
                    // Any size other than this constant takes the sized-row path. A size equal to
                    // it draws the handle with only the caller's modifier.
                    if (size != 9205357640488583168L) {
                        gapComposer.startReplaceGroup(3458246)
                        // The row pushes its child to the right or left side depending on
                        // rightAligned.
                        val arrangement: `Arrangement$End$1` = if (rightAligned) OffsetKt.Right_2 else OffsetKt.Left_2
                        // The width and height unpacked from size become the required minimum
                        // width and height on the caller's modifier; the maximum bounds stay at
                        // their defaults.
                        val sizedModifier: Modifier = SizeKt.`requiredSizeIn_qDBjuR0$default`(modifier, DpSize.getWidth_D9Ej5fM(size), DpSize.getHeight_D9Ej5fM(size), 0.0f, 0.0f, 12)
                        val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(arrangement, `Alignment$Companion`.Top, gapComposer, 0)
                        val keyHash = gapComposer.compositeKeyHashCode.hashCode()
                        val locals: PersistentCompositionLocalHashMap = gapComposer.currentCompositionLocalMap
                        val materialized: Modifier = AbsoluteAlignment.materializeModifier(gapComposer, sizedModifier)
                        gapComposer.startReusableNode()
                        if (gapComposer.inserting) {
                            gapComposer.createNode(nodeFactory)
                        } else {
                            gapComposer.useNode()
                        }
                        Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(gapComposer, locals, setResolvedCompositionLocals)
                        Updater.set_impl(gapComposer, keyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(gapComposer)
                        Updater.set_impl(gapComposer, materialized, setModifier)
                        // The position lambda is rebuilt only when offsetProvider changes instance
                        // or nothing has been remembered yet, so recomposing with the same
                        // provider keeps the same lambda.
                        val changedInstance = gapComposer.changedInstance(offsetProvider)
                        var remembered = gapComposer.rememberedValue()
                        if (changedInstance || remembered === empty) {
                            // The byte passed here is 0, while the unsized branch passes 1 for the
                            // same provider.
                            remembered = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda5`(offsetProvider, 0.toByte())
                            gapComposer.updateRememberedValue(remembered)
                        }
                        // Inside the row, the icon gets the plain Modifier companion, because the
                        // size and the caller's modifier already sit on the row.
                        SimpleLayoutKt.SelectionHandleIcon(modifierCompanion, remembered as Function0<*>, rightAligned, gapComposer, 6)
                        // endNode closes the row before endReplaceGroup closes the group, the
                        // reverse of the order in which they were opened.
                        gapComposer.endNode()
                        gapComposer.endReplaceGroup()
                    } else {
                        // Uses its own group key, so switching between the sized and unsized paths
                        // replaces the group instead of reusing its slots.
                        gapComposer.startReplaceGroup(4389176)
                        val changedInstance = gapComposer.changedInstance(offsetProvider)
                        var remembered = gapComposer.rememberedValue()
                        if (changedInstance || remembered === empty) {
                            remembered = `AndroidSelectionHandles_androidKt$$ExternalSyntheticLambda5`(offsetProvider, 1.toByte())
                            gapComposer.updateRememberedValue(remembered)
                        }
                        // With no wrapping row, the caller's modifier goes straight to the icon.
                        SimpleLayoutKt.SelectionHandleIcon(modifier, remembered as Function0<*>, rightAligned, gapComposer, 0)
                        gapComposer.endReplaceGroup()
                    }
                } else {
                    // A skipped composition emits nothing and leaves the previous output in place.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }

    /**
     * Tags the object for the option-card body, storing the selection flag, the icon color and
     * both texts.
     */
    constructor(selected: Boolean, color: Long, title: String, description: String) {
        `$r8$classId` = 0
        `f$0` = selected
        `f$1` = color
        `f$2` = title
        `f$3` = description
    }
}
