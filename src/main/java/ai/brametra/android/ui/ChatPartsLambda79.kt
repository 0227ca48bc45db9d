/*
 * Composes one part of a question item, picked by r8ClassId. Compose calls invoke with a composer
 * and change flags. Id 0 composes QuestionForm, id 1 composes the question body, and every other
 * id composes QuestionCard. In the body, an open question gets either a row of two buttons or the
 * full form. The buttons' click handlers are ChatPartsLambda78 instances kept in composition
 * slots.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.ui.materializeModifier
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.TranscriptItem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp

/**
 * Composable content for a question item; [r8ClassId] selects which part is composed.
 */
internal class ChatPartsLambda79 private constructor(
    private val it: TranscriptItem.Question,
    private val actions: ChatActions,
    private val r8ClassId: Byte,
) : Function2<Any?, Any?, Unit> {

    /**
     * The two-argument form always selects id 1, the question body.
     */
    constructor(it: TranscriptItem.Question, actions: ChatActions) : this(it, actions, 1)

    /**
     * This form takes its arguments in the other order, and its Int is not used.
     */
    constructor(actions: ChatActions, it: TranscriptItem.Question, ignored: Int, r8ClassId: Byte)
        : this(it, actions, r8ClassId)

    override fun invoke(p1: Any?, p2: Any?) {
        when (r8ClassId.toInt()) {
            0 -> {
                // p2 is not read here; only the composer is forwarded with fixed flags.
                QuestionForm(actions, it, p1 as Composer, Updater.updateChangedFlags(65))
            }
            1 -> {
                val question = it
                // This uses the Compose skipping rule. With p2 = 2, (p2 and 3) is 2 and bit 0 is
                // 0, so the body may be skipped and skipToGroupEnd runs instead.
                if ((p1 as GapComposer).shouldExecute((p2 as Int) and 1, (p2 and 3) != 2)) {
                    TextKt.Text_Nvy7gAk(question.message, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, p1, 0, 0, 262142)
                    // A null closed marks the question as still open; a closed question shows only
                    // its message.
                    if (question.closed == null) {
                        // Each branch opens a group with its own key, so Compose does not mix
                        // slots from the simple row, the form and the closed case.
                        p1.startReplaceGroup(-1292484639)
                        if (question.simple) {
                            p1.startReplaceGroup(-1292457173)
                            // This is the inline expansion of a Row that spaces its children 8 dp
                            // apart and aligns them to the top.
                            val helper = RowKt.rowMeasurePolicy(
                                Arrangement.spacedBy(8.dp),
                                Alignment.Top,
                                p1,
                                6
                            )
                            // The key hash, composition locals and modifier are read before the
                            // node is opened, because the updater calls below store them on it.
                            val hash = p1.compositeKeyHashCode.hashCode()
                            val scope = p1.currentCompositionLocalMap
                            val key = AbsoluteAlignment.materializeModifier(p1, Modifier)
                            p1.startReusableNode()
                            // A new layout node is created only on first insertion; on
                            // recomposition the existing one is reused.
                            if (p1.inserting) {
                                p1.createNode(LayoutNode.Constructor)
                            } else {
                                p1.useNode()
                            }
                            Updater.set_impl(p1, helper, ComposeUiNode.SetMeasurePolicy)
                            Updater.set_impl(p1, scope, ComposeUiNode.SetResolvedCompositionLocals)
                            Updater.set_impl(p1, hash, ComposeUiNode.SetCompositeKeyHash)
                            // This reconciles the node before the modifier is set, which keeps the
                            // order that inline layouts use.
                            Updater.reconcile_impl(p1)
                            Updater.set_impl(p1, key, ComposeUiNode.SetModifier)
                            // Non-short-circuit or evaluates both changedInstance calls, so each
                            // one records its slot every time; a skipped call would shift later
                            // slots.
                            val flag: Boolean = p1.changedInstance(actions) or p1.changedInstance(question)
                            var onButtonClick = p1.rememberedValue()
                            // Empty means the slot was never filled, as on first composition, so
                            // the handler is built then or when actions or question change.
                            if (flag || onButtonClick == Composer.Companion.Empty) {
                                // Id 1 answers the question with true.
                                onButtonClick = ChatPartsLambda78(actions, question, 1)
                                p1.updateRememberedValue(onButtonClick)
                            }
                            CardKt.Button(
                                onButtonClick as () -> Unit,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                ComposableSingletonsCommonKt.`lambda$1126166066`,
                                p1,
                                805306368,
                                510
                            )
                            val flag2: Boolean = p1.changedInstance(actions) or p1.changedInstance(question)
                            var onOutlinedClick = p1.rememberedValue()
                            if (flag2 || onOutlinedClick == Composer.Companion.Empty) {
                                // Id 2 answers the question with false.
                                onOutlinedClick = ChatPartsLambda78(actions, question, 2)
                                p1.updateRememberedValue(onOutlinedClick)
                            }
                            CardKt.OutlinedButton(
                                onOutlinedClick as () -> Unit,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                ComposableSingletonsCommonKt.`lambda$1170488372`,
                                p1,
                                805306368,
                                510
                            )
                            // This closes the row node opened by startReusableNode, before its
                            // replace group ends.
                            p1.endNode()
                            p1.endReplaceGroup()
                        } else {
                            p1.startReplaceGroup(-1292158209)
                            QuestionForm(actions, question, p1, 64)
                            p1.endReplaceGroup()
                        }
                        p1.endReplaceGroup()
                    } else {
                        // An empty group keeps the group structure in place when the question
                        // becomes closed.
                        p1.startReplaceGroup(-1292091590)
                        p1.endReplaceGroup()
                    }
                } else {
                    // When skipping, this moves the composer past the whole group so its earlier
                    // content is kept.
                    p1.skipToGroupEnd()
                }
            }
            else -> {
                // Every id other than 0 and 1 composes the card.
                QuestionCard(actions, it, p1 as Composer, Updater.updateChangedFlags(65))
            }
        }
    }
}
