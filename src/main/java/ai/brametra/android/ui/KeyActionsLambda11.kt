/*
 * Composable dialog body that lays out a key export form for classId 0 and a schedule form for any
 * other classId, each as a column ending in an error line. The three states change meaning by
 * branch. In the export form, checkState is a Boolean no-passphrase flag and valueState is the
 * passphrase String. In the schedule form, checkState is the name String and valueState is a
 * Repeat. Each branch emits its layout nodes by hand: it opens a node, sets its measure policy,
 * locals, key hash and modifier, and closes it after its children. Change callbacks are
 * remembered, so each is built once and reused on recomposition.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.text.input.PasswordVisualTransformation

import java.util.Locale

// Dialog bodies: classId 0 is the key export form, any other value the schedule form.
class KeyActionsLambda11(
    private val checkState: MutableState<Any?>,
    private val valueState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val classId: Byte,
) : (Composer, Int) -> Unit {

    /**
     * The low bits of changed steer skipping. When changed and 3 equals 2, the inputs count as
     * unchanged, so changed = 2 makes dirty false while changed = 0 or 3 makes it true. If
     * shouldExecute then declines, skipToGroupEnd keeps the earlier output.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The node setters and constructor are read once here and shared by every node either
        // branch emits.
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val empty = Composer.Empty
        when (classId.toInt()) {
            0 -> {
                val dirty = (changed and 3) != 2
                composer as GapComposer
                if (composer.shouldExecute(changed and 1, dirty)) {
                    val columnPolicy =
                        ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(8.0f)), Alignment.Start, composer, 6)
                    // The composite key hash is a Long and is folded to an Int before being stored
                    // on the node.
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val locals = composer.currentCompositionLocalMap
                    val companion = Modifier
                    val modifier = AbsoluteAlignment.materializeModifier(composer, companion)
                    // On first composition a new LayoutNode is created. On recomposition the
                    // existing one is reused, and the setters below update it. Every
                    // startReusableNode needs a matching endNode, here the one that closes this
                    // branch.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, locals and key hash are applied before reconcile_impl, and
                    // the modifier comes last, in the same order for a new node and a reused one.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    TextKt.Text_Nvy7gAk(
                        "Anyone with this file can log in wherever the key is installed. A passphrase keeps the file useless without it.",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall,
                        composer,
                        6,
                        0,
                        131070
                    )
                    // The passphrase field appears only while the no-passphrase flag is false.
                    // Each side opens a replace group with its own key, even the empty side, so
                    // the slots remembered further down keep the same place whichever side ran.
                    if (!(checkState.value as Boolean)) {
                        composer.startReplaceGroup(521530156)
                        val passphrase = valueState.value as String
                        // The transformation masks the typed passphrase on screen.
                        val transformation = PasswordVisualTransformation()
                        val options = KeyboardOptions(0, 7, 0, 123)
                        val fieldModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                        // rememberedValue returns Composer.Empty on the first pass. The callback
                        // bound to valueState is then created and stored, and later passes get the
                        // same instance back.
                        var onPassphraseChange = composer.rememberedValue()
                        if (onPassphraseChange == empty) {
                            onPassphraseChange = FilesScreenLambda7(valueState, 28.toByte())
                            composer.updateRememberedValue(onPassphraseChange)
                        }
                        // The field receives the remembered callback and the masking
                        // transformation, and fills the width of the column.
                        CardKt.OutlinedTextField(passphrase, onPassphraseChange as (String) -> Unit, fieldModifier, false, false, null, ComposableSingletonsCommonKt.`_lambda$_1751729717`, null, null, null, null, false, transformation, options, null, true, 0, 0, null, null, composer, 1573296, 12779520, 8208312)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(521917036)
                        composer.endReplaceGroup()
                    }
                    val vertical = Alignment.CenterVertically
                    var onRowClick = composer.rememberedValue()
                    if (onRowClick == empty) {
                        // Id 27 flips the Boolean in checkState, so a tap anywhere on the
                        // clickable row toggles the flag, not only a tap on the box.
                        onRowClick = KeyActionsLambda0(checkState, 27.toByte())
                        composer.updateRememberedValue(onRowClick)
                    }
                    val rowModifier = ImageKt.`clickable_oSLSa3U$default`(
                        companion,
                        false,
                        null,
                        null,
                        onRowClick as () -> Unit,
                        15
                    )
                    // The row places the checkbox and its label side by side from the start edge,
                    // centred vertically.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val rowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val rowLocals = composer.currentCompositionLocalMap
                    val materializedRowModifier = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    // A second node nested inside the column. It closes before the error text, so
                    // the error sits under the row in the column rather than inside the row.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setCompositionLocals)
                    Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materializedRowModifier, setModifier)
                    // The checkbox shows the same flag. Its remembered change callback is bound to
                    // checkState, so the box and the row click both write that one value.
                    val noPassphrase = checkState.value as Boolean
                    var onCheckedChange = composer.rememberedValue()
                    if (onCheckedChange == empty) {
                        onCheckedChange = FilesScreenLambda7(checkState, 29.toByte())
                        composer.updateRememberedValue(onCheckedChange)
                    }
                    CardKt.Checkbox(noPassphrase, onCheckedChange as (Boolean) -> Unit, null, false, null, composer, 48, 60)
                    TextKt.Text_Nvy7gAk(
                        "Export without a passphrase",
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        6,
                        0,
                        262142
                    )
                    composer.endNode()
                    // A null error shows nothing. Either way a group with its own key is opened,
                    // and the single endReplaceGroup after the if closes whichever one it was.
                    val error = errorState.value as String?
                    if (error == null) {
                        composer.startReplaceGroup(522216402)
                    } else {
                        composer.startReplaceGroup(522216403)
                        TextKt.Text_Nvy7gAk(
                            error,
                            null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            0,
                            0,
                            262138
                        )
                    }
                    composer.endReplaceGroup()
                    // Closes the column node opened before the warning text.
                    composer.endNode()
                } else {
                    // Nothing changed, so the earlier layout stands untouched.
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Same skip test as branch 0. Only the spacing (10 dp instead of 8) and the
                // content differ.
                val force = changed and 1
                val dirty = (changed and 3) != 2
                composer as GapComposer
                if (composer.shouldExecute(force, dirty)) {
                    val columnPolicy =
                        ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(10.0f)), Alignment.Start, composer, 6)
                    val keyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val locals = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    // Here checkState must hold a String. If it still held the Boolean used by
                    // branch 0, the cast would throw.
                    val text = checkState.value as String
                    var onTextChange = composer.rememberedValue()
                    if (onTextChange == empty) {
                        // Built once and remembered. Typing writes back through a callback bound
                        // to checkState.
                        onTextChange = MarkdownLambda18(checkState, 24.toByte())
                        composer.updateRememberedValue(onTextChange)
                    }
                    // The name field gets its label and the remembered callback. Unlike the
                    // passphrase field, it gets no modifier or transformation.
                    CardKt.OutlinedTextField(
                        text,
                        onTextChange as (String) -> Unit,
                        null,
                        false,
                        false,
                        null,
                        ComposableSingletonsCommonKt.`lambda$782877123`,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        false,
                        0,
                        2,
                        null,
                        null,
                        composer,
                        1572912,
                        805306368,
                        7864252
                    )
                    // The picker lists Repeat.KINDS with the kind from valueState selected. A pick
                    // writes back through a remembered callback bound to valueState, and that
                    // stored kind then decides which fields appear below.
                    val list = Repeat.KINDS
                    val kind = (valueState.value as Repeat).kind
                    var onKindChange = composer.rememberedValue()
                    if (onKindChange == empty) {
                        onKindChange = MarkdownLambda18(valueState, 25.toByte())
                        composer.updateRememberedValue(onKindChange)
                    }
                    callComposable(composer, 0) { QrCodes.Picker("When", list, kind, onKindChange as (String) -> Unit) }
                    // valueState is read again after the picker, so the fields below follow the
                    // kind stored now. Only the weekly kind adds a day picker.
                    if ((valueState.value as Repeat).kind == "weekly") {
                        composer.startReplaceGroup(-1964877457)
                        val weekdays = Repeat.WEEKDAYS
                        // Pairs each weekday key with its label, first letter in title case.
                        val dayOptions = weekdays.map { day ->
                            Pair(day, day.replaceFirstChar { it.titlecase(Locale.ROOT) })
                        }
                        // The selected weekday comes from the same Repeat. Changes go through a
                        // further remembered callback on valueState.
                        val weekday = (valueState.value as Repeat).weekday
                        var onWeekdayChange = composer.rememberedValue()
                        if (onWeekdayChange == empty) {
                            onWeekdayChange = MarkdownLambda18(valueState, 26.toByte())
                            composer.updateRememberedValue(onWeekdayChange)
                        }
                        callComposable(composer, 0) { QrCodes.Picker("Day", dayOptions, weekday, onWeekdayChange as (String) -> Unit) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1964702555)
                        composer.endReplaceGroup()
                    }
                    // The time field is shown for every kind except hourly. So weekly gets both a
                    // day picker and a time field, while hourly gets neither.
                    if ((valueState.value as Repeat).kind == "hourly") {
                        composer.startReplaceGroup(-1964539867)
                    } else {
                        composer.startReplaceGroup(-1310301901)
                        val time = (valueState.value as Repeat).time
                        var onTimeChange = composer.rememberedValue()
                        if (onTimeChange == empty) {
                            onTimeChange = MarkdownLambda18(valueState, 27.toByte())
                            composer.updateRememberedValue(onTimeChange)
                        }
                        CardKt.OutlinedTextField(time, onTimeChange as (String) -> Unit, null, false, false, null, ComposableSingletonsCommonKt.`lambda$330796209`, null, null, null, null, false, null, null, null, true, 0, 0, null, null, composer, 1572912, 12582912, 8257468)
                    }
                    // Closes whichever of the two groups was opened above.
                    composer.endReplaceGroup()
                    // As in branch 0, a null error shows no text, and the distinct group keys keep
                    // the two shapes apart.
                    val error = errorState.value as String?
                    if (error == null) {
                        composer.startReplaceGroup(-1964512309)
                    } else {
                        composer.startReplaceGroup(-1964512308)
                        TextKt.Text_Nvy7gAk(
                            error,
                            null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            0,
                            0,
                            262138
                        )
                    }
                    composer.endReplaceGroup()
                    // Closes the column node of the schedule form.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
