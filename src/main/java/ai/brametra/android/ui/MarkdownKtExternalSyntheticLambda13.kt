/*
 * Defers one of six composable bodies until invoke receives a composer and changed flags, with the
 * kind byte selecting which one runs. The packed long carries a different value per kind: a tint
 * color for the icon and text bodies, a size for the cursor handle, and a value passed straight
 * through for the table and the last body. The captured field holds the one object each body
 * needs. The copy-button, goal-card, terminal-status and cursor bodies skip their work when the
 * composer reports no change. The goal card and the sized cursor build their layout nodes by hand
 * through the same node-setup sequence.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityKt
import ai.brametra.android.daemon.GoalState

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.AndroidCursorHandle_androidKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.material3.internal.Icons
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.DpSize

import kotlin.math.MathKt

import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.SourceSpans

class MarkdownKtExternalSyntheticLambda13 : Function2<Any?, Any?, Any?> {
    @JvmField val kind: Byte
    @JvmField val packed: Long
    @JvmField val captured: Any?

    constructor(packed: Long, content: Function2<*, *, *>, changed: Int) {
        // The changed argument is dropped, and kind 5 falls to the else branch of invoke.
        kind = 5
        this.packed = packed
        captured = content
    }

    constructor(packed: Long, captured: Any?, kind: Byte) {
        this.kind = kind
        this.packed = packed
        this.captured = captured
    }

    /**
     * Same fields as the constructor above, with captured and packed swapped in the parameter
     * list, so both argument orders resolve.
     */
    constructor(captured: Any?, packed: Long, kind: Byte) {
        this.kind = kind
        this.captured = captured
        this.packed = packed
    }

    constructor(table: TableBlock, packed: Long, changed: Int) {
        // Kind 0 renders the table, and changed is not kept.
        kind = 0
        captured = table
        this.packed = packed
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // These setters and the node factory are read on every call but used only by the bodies
        // that emit layout nodes directly, kinds 2 and 4.
        val companion = Modifier
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val layoutNodeFactory = LayoutNode.Constructor
        when (kind.toInt()) {
            0 -> {
                val table = captured as TableBlock
                val composer = p1 as Composer
                p2 as Int
                // The table body ignores the incoming changed flags and always passes 1 to
                // updateChangedFlags.
                callComposable(composer, Updater.updateChangedFlags(1)) { Table(table, packed) }
            }
            1 -> {
                val copied = captured as MutableState<*>
                val composer = (p1 as Composer) as GapComposer
                val changed = p2 as Int
                // The low two bits of changed decide whether this body runs; when it is skipped,
                // skipToGroupEnd moves the composer past the group so the existing UI stays.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val icon: ImageVector
                    // A true copied state shows the check glyph; a false one shows the
                    // content-copy outline.
                    if (copied.value as Boolean) {
                        icon = MathKt.getCheck()
                    } else {
                        // The content-copy vector is built once and cached in
                        // MainActivityKt._contentCopy, so later calls reuse it instead of
                        // rebuilding the path.
                        var contentCopy = MainActivityKt._contentCopy
                        if (contentCopy == null) {
                            val builder = ImageVector.Builder("Outlined.ContentCopy", 24.0f,
                                    24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val color = SolidColor(Color.Black)
                            // Path of the outlined content-copy icon
                            val spans = SourceSpans()
                            spans.moveTo(16.0f, 1.0f)
                            spans.lineTo(4.0f, 1.0f)
                            spans.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            spans.verticalLineToRelative(14.0f)
                            spans.horizontalLineToRelative(2.0f)
                            spans.lineTo(4.0f, 3.0f)
                            spans.horizontalLineToRelative(12.0f)
                            spans.lineTo(16.0f, 1.0f)
                            spans.close()
                            spans.moveTo(19.0f, 5.0f)
                            spans.lineTo(8.0f, 5.0f)
                            spans.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                            spans.verticalLineToRelative(14.0f)
                            spans.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                            spans.horizontalLineToRelative(11.0f)
                            spans.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                            spans.lineTo(21.0f, 7.0f)
                            spans.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                            spans.close()
                            spans.moveTo(19.0f, 21.0f)
                            spans.lineTo(8.0f, 21.0f)
                            spans.lineTo(8.0f, 7.0f)
                            spans.horizontalLineToRelative(11.0f)
                            spans.verticalLineToRelative(14.0f)
                            spans.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(builder, spans.sourceSpans, color, null,
                                    1.0f, 0, 2, 1.0f)
                            contentCopy = builder.build()
                            MainActivityKt._contentCopy = contentCopy
                        }
                        icon = contentCopy
                    }
                    // Both the glyph and the content description follow the copied flag, so they
                    // change together when it flips; packed is the tint.
                    IconKt.Icon_ww6aTOc(icon,
                            if (copied.value as Boolean) "Copied" else "Copy the reply",
                            SizeKt.size_3ABfNKs(companion, 18.0f), packed, composer, 384, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val g = captured as GoalState
                val composer = (p1 as Composer) as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A column padded 16 horizontally and 12 vertically, with 4 of spacing, holds
                    // a header row, the goal text and an optional message.
                    val modifier = OffsetKt.padding_VpY3zN4(companion, 16.0f, 12.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                            Arrangement.SpacedAligned(4.0f) { size, _ -> Alignment.Top.align(0, size) },
                            Alignment.Start, composer, 6)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materializeModifier = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // Node setup order is to open a reusable node, create it on first insertion or
                    // reuse it on recomposition, then apply measure policy, composition locals,
                    // key hash and modifier. Each startReusableNode must be closed by exactly one
                    // endNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    // The header row below repeats this sequence with its own row policy and a
                    // plain Modifier.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializeModifier, setModifier)
                    val vertical = Alignment.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val hashCode2 = composer.compositeKeyHashCode.hashCode()
                    val locals2 = composer.currentCompositionLocalMap
                    val materializeModifier2 = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(layoutNodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals2, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode2, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializeModifier2, setModifier)
                    // The flag icon is 20 wide and is followed by an 8-wide spacer before the
                    // title, and the row centers both vertically.
                    IconKt.Icon_ww6aTOc(MainActivityKt.getFlag(), null, SizeKt.size_3ABfNKs(companion, 20.0f),
                            packed, composer, 432, 0)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 8.0f))
                    // Only complete and limit are reworded; the other listed states, and any
                    // unknown state, show as stored.
                    var it = g.state
                    if (it == "complete") {
                        it = "done"
                    } else if (it == "stopped") {
                        it = "stopped"
                    } else if (it == "blocked") {
                        it = "blocked"
                    } else if (it == "limit") {
                        it = "hit its time limit"
                    } else if (it == "running") {
                        it = "running"
                    }
                    val turns = g.turns
                    var turnsText = ""
                    // Zero or negative turns add nothing; 1 turn gives " · 1 turn" and 3 turns
                    // give " · 3 turns".
                    if (turns > 0) {
                        if (turns != 1) {
                            turnsText = "s"
                        }
                        turnsText = " \u00b7 " + turns + " turn" + turnsText
                    }
                    val local = TypographyKt.LocalTypography
                    // Example: state complete with 3 turns reads "Goal done · 3 turns", and state
                    // limit with 0 turns reads "Goal hit its time limit".
                    TextKt.Text_Nvy7gAk("Goal " + it + turnsText, null, packed, 0L, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, (composer.consume(local) as Typography).titleSmall, composer, 0, 0,
                            131066)
                    // Closes the header row, so the goal text and message below sit directly in
                    // the column.
                    composer.endNode()
                    // The goal text uses bodyLarge with no tint, unlike the title, which takes
                    // packed as its color.
                    TextKt.Text_Nvy7gAk(g.text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(local) as Typography).bodyLarge, composer, 0, 0, 131070)
                    val message = g.message
                    if (message == null) {
                        // Distinct group keys for an absent and a present message keep the two
                        // shapes from sharing slot state when the message appears or clears.
                        composer.startReplaceGroup(-1006240831)
                    } else {
                        composer.startReplaceGroup(-1006240830)
                        val bodySmall = (composer.consume(local) as Typography).bodySmall
                        TextKt.Text_Nvy7gAk(message, null,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                                0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0,
                                131066)
                    }
                    composer.endReplaceGroup()
                    // Closes the column opened at the start of this body.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val ct = captured as CardTerminal
                val composer = (p1 as Composer) as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // A null busy value shows Idle; a value such as "ls" shows "Running ls",
                    // tinted with packed.
                    val s = ct.busy
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(if (s != null) "Running " + s else "Idle", null, packed, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, bodySmall, composer, 0, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val mod = captured as Modifier
                val composer = (p1 as Composer) as GapComposer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Here packed is read as a DpSize rather than a color.
                    val j = packed
                    // The unspecified DpSize
                    if (j == 9205357640488583168L) {
                        // Separate replace groups keep the bare handle and the boxed handle from
                        // reusing each other's slots when packed switches between unspecified and
                        // a size.
                        composer.startReplaceGroup(-1243644858)
                        // Without a size, the default handle takes mod directly.
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(mod, composer, 0, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1244013944)
                        // A known size becomes the minimum width and height of a box that wraps
                        // the handle, so mod and the size constraint apply to the box while the
                        // handle gets no modifier.
                        val sizedModifier = SizeKt.`requiredSizeIn_qDBjuR0$default`(mod,
                                DpSize.getWidth_D9Ej5fM(j), DpSize.getHeight_D9Ej5fM(j), 0.0f, 0.0f, 12)
                        // TopCenter alignment with propagation off places the handle at the box's
                        // top center without passing the box's minimum size on to it.
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopCenter, false)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materializeModifier = AbsoluteAlignment.materializeModifier(composer, sizedModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(layoutNodeFactory)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materializeModifier, setModifier)
                        AndroidCursorHandle_androidKt.DefaultCursorHandle(null, composer, 0, 1)
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Every kind not matched above lands here, which is how the first constructor's
                // kind 5 is served; packed and content pass straight through.
                val content = captured as Function2<*, *, *>
                val composer = p1 as Composer
                p2 as Int
                Icons.Filled.Decoration_Iv8Zu3U(packed, content, composer, Updater.updateChangedFlags(1))
            }
        }
        return Unit
    }
}
