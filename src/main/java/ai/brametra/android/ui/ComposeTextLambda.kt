/*
 * Renders small text-driven pieces of UI from one two-argument composable whose branch is fixed by
 * classId. Throughout, text is a fixed string and state is the value that varies. Id 0 emits a
 * column-style layout node by hand and fills it with the text and a progress bar driven by the
 * state. Ids 1 and 2 pick a label by comparing the state with "remote". Any other id shows a check
 * icon or a blank box, depending on whether the state matches the text.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import ai.brametra.android.ui.AppIcons as MathKt

/** Text content chosen by [classId]: a progress card, host and port labels, and a selection
 *  check mark. */
class ComposeTextLambda(
    val text: String,
    val state: MutableState<Any?>,
    val classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Each branch expects a GapComposer and the changed flags, skips through skipToGroupEnd when
     * the composer allows it, and returns Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val companion = Modifier.Companion
        if (classId.toInt() == 0) {
            val gapComposer = composer as GapComposer
            val flags = changed as Int
            if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                // Children are stacked vertically from the start edge with 12 dp between them.
                val policy = ColumnKt.columnMeasurePolicy(
                    Arrangement.spacedBy(Dp(12.0f)), Alignment.Start, gapComposer, 6
                )
                val hash = gapComposer.compositeKeyHashCode.hashCode()
                val locals = gapComposer.currentCompositionLocalMap
                val modifier = AbsoluteAlignment.materializeModifier(gapComposer, companion)
                // Opens the node: a new LayoutNode is created while inserting, otherwise the
                // existing one is reused. The setters below then update its measure policy,
                // locals, key hash and modifier before any children are emitted, and endNode at
                // the end closes it.
                gapComposer.startReusableNode()
                if (gapComposer.inserting) {
                    gapComposer.createNode(LayoutNode.Constructor)
                } else {
                    gapComposer.useNode()
                }
                Updater.set_impl(gapComposer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(gapComposer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(gapComposer, hash, ComposeUiNode.Companion.SetCompositeKeyHash)
                Updater.reconcile_impl(gapComposer)
                Updater.set_impl(gapComposer, modifier, ComposeUiNode.Companion.SetModifier)
                TextKt.Text_Nvy7gAk(
                    text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    gapComposer, 0, 0, 262142
                )
                // A known fraction shows a determinate bar, otherwise an indeterminate one.
                val current = state.value as Float?
                val shown: Unit?
                if (current == null) {
                    gapComposer.startReplaceGroup(729357552)
                    gapComposer.endReplaceGroup()
                    shown = null
                } else {
                    // The two branches use different group keys, so switching between null and a
                    // number replaces this group's content instead of reusing slots from the other
                    // branch.
                    gapComposer.startReplaceGroup(729357553)
                    val fraction = current
                    val fractionChanged = gapComposer.changed(fraction)
                    var progress = gapComposer.rememberedValue()
                    // The progress lambda is rebuilt whenever the fraction changes and captures
                    // that value. For a state of 0.4 the bar reports 0.4 until the state changes.
                    if (fractionChanged || progress === Composer.Empty) {
                        progress = { fraction }
                        gapComposer.updateRememberedValue(progress)
                    }
                    ProgressIndicatorKt.LinearProgressIndicator_GJbTh5U(
                        progress as Function0<*>,
                        SizeKt.fillMaxWidth(companion, 1.0f), 0L, 0L, 0, 0.0f, null, gapComposer, 48
                    )
                    gapComposer.endReplaceGroup()
                    shown = Unit
                }
                // shown is null exactly when the state was null, so the indeterminate bar appears
                // only then; otherwise an empty group with its own key is opened.
                if (shown == null) {
                    gapComposer.startReplaceGroup(-2054678698)
                    ProgressIndicatorKt.LinearProgressIndicator_rIrjwxo(
                        SizeKt.fillMaxWidth(companion, 1.0f), 0L, 0L, 0, 0.0f, gapComposer, 6
                    )
                } else {
                    gapComposer.startReplaceGroup(-2054682542)
                }
                gapComposer.endReplaceGroup()
                gapComposer.endNode()
            } else {
                gapComposer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 1) {
            val gapComposer = composer as GapComposer
            val flags = changed as Int
            if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                // A state of "remote" describes the host from the phone. Any other value, null
                // included, names text, so text "box" gives "Host, as box sees it".
                val label = if ((state.value as String?) == "remote") {
                    "Host, as this phone sees it"
                } else {
                    "Host, as " + text + " sees it"
                }
                TextKt.Text_Nvy7gAk(
                    label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    gapComposer, 0, 0, 262142
                )
            } else {
                gapComposer.skipToGroupEnd()
            }
            return Unit
        } else if (classId.toInt() == 2) {
            val gapComposer = composer as GapComposer
            val flags = changed as Int
            if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                // This is the opposite pairing to the host label: "remote" names text as the
                // port's side, and anything else names this phone.
                val label = if ((state.value as String?) == "remote") {
                    "Port on " + text
                } else {
                    "Port on this phone"
                }
                TextKt.Text_Nvy7gAk(
                    label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    gapComposer, 0, 0, 262142
                )
            } else {
                gapComposer.skipToGroupEnd()
            }
            return Unit
        } else {
            val gapComposer = composer as GapComposer
            val flags = changed as Int
            if (gapComposer.shouldExecute(flags and 1, (flags and 3) != 2)) {
                // The comparison ignores case, so a state of "Dark" matches text "dark"; a null
                // state never matches a non-null text.
                if ((state.value as String?).equals(text, true)) {
                    gapComposer.startReplaceGroup(702743472)
                    IconKt.Icon_ww6aTOc_2(MathKt.getCheck(), "Selected", null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.startReplaceGroup(702745456)
                    // When unchecked, a 24 by 24 box, the same as the default icon size, still
                    // occupies the slot.
                    BoxKt.Box(SizeKt.size_3ABfNKs(companion, 24.0f), gapComposer, 6)
                }
                gapComposer.endReplaceGroup()
            } else {
                gapComposer.skipToGroupEnd()
            }
            return Unit
        }
    }
}
