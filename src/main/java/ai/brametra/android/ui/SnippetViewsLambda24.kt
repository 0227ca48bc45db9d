/*
 * Packs several unrelated behaviours into one two-argument function object. A kind byte picks the
 * branch, and four untyped slots carry the values that branch captured. Kinds 0 and 2 and the else
 * branch are composable content: they take a Composer and a changed-flags Int, skip when the
 * composer allows it, and otherwise emit UI. Kind 1 forwards to SshTerminalLink. Kind 3 is not
 * composable: it takes a Long and a ByteArray and launches a coroutine. Each typed constructor
 * fixes the slot layout that its branch later casts back, so a slot must hold the type that branch
 * expects.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`
import androidx.compose.ui.semantics.SemanticsModifierKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import org.talrelix.terminal.TerminalEmulator

class SnippetViewsLambda24 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke. Only the general constructor can set 0 or a value outside 1 to
     * 3, and any such value other than 0 falls to the else branch.
     */
    val kind: Byte
    val arg1: Any?
    val arg2: Any?
    val arg0: Any?
    val arg3: Any?

    constructor(connection: ServerConnection, emulator: TerminalEmulator, callback: Function1<*, *>, otherCallback: Function1<*, *>, key: Int) {
        // The callbacks go in arg0 and arg3 and the connection in arg1, which is the layout the
        // kind 1 branch reads back.
        this.kind = 1
        this.arg1 = connection
        this.arg2 = emulator
        this.arg0 = callback
        this.arg3 = otherCallback
    }

    /**
     * The key lists go in arg1 and arg2 and ctrlState in arg3, matching the casts in the kind 2
     * branch.
     */
    constructor(ctrlState: MutableState<*>, leadingKeys: List<*>, trailingKeys: List<*>, onKey: Function1<*, *>) {
        this.kind = 2
        this.arg1 = leadingKeys
        this.arg2 = trailingKeys
        this.arg0 = onKey
        this.arg3 = ctrlState
    }

    /**
     * Stores the slots exactly as given with any kind, so the caller must supply the types that
     * the chosen branch casts to, or invoke throws ClassCastException.
     */
    constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, kind: Byte) {
        this.kind = kind
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
    }

    /**
     * The kind 3 layout puts the output callback in arg0, the scope in arg1, the emulator in arg2
     * and the ref in arg3.
     */
    constructor(scope: CoroutineScope, onOutput: Function1<*, *>, emulator: TerminalEmulator, ref: Ref.ObjectRef<*>) {
        this.kind = 3
        this.arg1 = scope
        this.arg0 = onOutput
        this.arg2 = emulator
        this.arg3 = ref
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The node setter keys and the empty-slot sentinel are read once here and shared by the
        // branches that emit layout nodes.
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val empty = Composer.Companion.Empty
        val unit = Unit
        when (kind.toInt()) {
            0 -> {
                val onSelect = arg0 as Function1<*, *>
                val snippet = arg1 as Snippet
                val map = arg2 as SnapshotStateMap<*, *>
                val onDone = arg3 as Function0<*>
                val composer = p1 as Composer
                val intValue = p2 as Int
                // Worked example: flags of 0 or 3 give shouldRun true, while 2 or 6 give false
                // with force 0, so shouldExecute may skip.
                val shouldRun = (intValue and 3) != 2
                val force = intValue and 1
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(force, shouldRun)) {
                    // The click lambda is rebuilt when any of its four captured values changed or
                    // its slot is still empty, so the handler follows the current snippet and
                    // callbacks.
                    val changed = composer2.changed(onSelect) or composer2.changedInstance(snippet) or
                        composer2.changed(map) or composer2.changed(onDone)
                    var onClick = composer2.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = `QrBlockKt$$ExternalSyntheticLambda13`(onSelect, snippet, map, onDone, 25.toByte())
                        composer2.updateRememberedValue(onClick)
                    }
                    // The button content is SnippetViewsLambda33 with kind 1, which shows Run or
                    // Type from snippet.run. rememberComposableLambda keeps that content under the
                    // given key across recompositions.
                    CardKt.TextButton(
                        onClick as Function0<*>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        Expect_jvmKt.rememberComposableLambda(-1327415350, SnippetViewsLambda33(snippet, 1.toByte()), composer2),
                        composer2,
                        805306368,
                        510
                    )
                } else {
                    // On a skip, the output this group produced last time stays in place.
                    composer2.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val connection = arg1 as ServerConnection
                val emulator = arg2 as TerminalEmulator
                val callback = arg0 as Function1<*, *>
                val otherCallback = arg3 as Function1<*, *>
                val composer = p1 as Composer
                p2 as Int
                // The incoming flags in p2 are ignored, and a fixed value is passed through
                // updateChangedFlags instead.
                TerminalScreensKt.SshTerminalLink(connection, emulator, callback, otherCallback, composer, Updater.updateChangedFlags(3465))
                return unit
            }
            2 -> {
                val leadingKeys = arg1 as List<*>
                val trailingKeys = arg2 as List<*>
                val onKey = arg0 as Function1<*, *>
                val ctrlState = arg3 as MutableState<*>
                val composer = p1 as Composer
                val intValue = p2 as Int
                val shouldRun = (intValue and 3) != 2
                val force = intValue and 1
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(force, shouldRun)) {
                    val companion = Modifier.Companion
                    // The key bar container fills the width and scrolls horizontally with a scroll
                    // state remembered in this composition. It is then padded by 8 horizontally
                    // and 6 vertically.
                    val modifier = OffsetKt.padding_VpY3zN4(
                        ImageKt.`horizontalScroll$default`(SizeKt.fillMaxWidth(companion, 1.0f), ImageKt.rememberScrollState(composer2), 14),
                        8.0f,
                        6.0f
                    )
                    // Children are laid out top-aligned with 6 dp between each.
                    val rowPolicy: RowMeasurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.spacedBy(Dp(6.0f)),
                        Alignment.Companion.Top,
                        composer2,
                        6
                    )
                    val hashCode = composer2.compositeKeyHashCode.hashCode()
                    val localMap: PersistentCompositionLocalHashMap = composer2.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer2, modifier)
                    // Opens a layout node that is created on first insertion and reused
                    // afterwards. The setters below must run after this call and before any
                    // children, so that they apply to this node.
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(nodeConstructor)
                    } else {
                        composer2.useNode()
                    }
                    Updater.set_impl(composer2, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer2, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer2, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer2)
                    Updater.set_impl(composer2, materialized, setModifier)
                    // Each loop and each colour branch sits in its own replace group with a
                    // distinct key, so a change in key count or ctrl state replaces only that
                    // group's content.
                    composer2.startReplaceGroup(2096728248)
                    for (pair in leadingKeys) {
                        pair as Pair<*, *>
                        // Each entry must be a Pair of two Strings, or the cast throws. An empty
                        // list adds no keys.
                        TerminalScreensKt.`KeyBar$key`(onKey, ctrlState, pair.first as String, pair.second as String, composer2)
                    }
                    composer2.endReplaceGroup()
                    // Ctrl key background depends on whether it is latched
                    val backgroundColor: Long
                    // ctrlState.value must be a Boolean. Each branch picks one of two fixed colour
                    // values by isDarkTheme(), which gives four possible backgrounds.
                    if (ctrlState.value as Boolean) {
                        composer2.startReplaceGroup(2096733391)
                        backgroundColor = ColorKt.Color(if (callComposable(composer2, 0) { isDarkTheme() }) 4280236583L else 4292143835L)
                    } else {
                        composer2.startReplaceGroup(2096734159)
                        backgroundColor = ColorKt.Color(if (callComposable(composer2, 0) { isDarkTheme() }) 4281084974L else 4293256682L)
                    }
                    composer2.endReplaceGroup()
                    // The toggle and semantics lambdas are built only while their slot is empty,
                    // so they keep the ctrlState captured at first composition. Remembered values
                    // are read back by position, so these calls must stay in this order.
                    var onToggle = composer2.rememberedValue()
                    if (onToggle === empty) {
                        onToggle = `VpnMenuKt$$ExternalSyntheticLambda2`(ctrlState, 9.toByte())
                        composer2.updateRememberedValue(onToggle)
                    }
                    // The ctrl cap is tagged for tests and given a semantics block built from
                    // ctrlState.
                    val tagged = TestTagKt.testTag(companion, "key-ctrl")
                    var semanticsBlock = composer2.rememberedValue()
                    if (semanticsBlock === empty) {
                        semanticsBlock = `SetupScreenKt$$ExternalSyntheticLambda13`(ctrlState, 9.toByte())
                        composer2.updateRememberedValue(semanticsBlock)
                    }
                    // The ctrl cap sits between the leading and trailing keys.
                    // SnippetViewsLambda35 also re-invokes this same function.
                    WebFiles.SnippetCap_euL9pac(
                        backgroundColor,
                        onToggle as Function0<*>,
                        SemanticsModifierKt.semantics(tagged, false, semanticsBlock as Function1<*, *>),
                        ComposableSingletonsCommonKt.`lambda$968054742`,
                        composer2,
                        3120
                    )
                    composer2.startReplaceGroup(2096741112)
                    for (pair in trailingKeys) {
                        pair as Pair<*, *>
                        TerminalScreensKt.`KeyBar$key`(onKey, ctrlState, pair.first as String, pair.second as String, composer2)
                    }
                    composer2.endReplaceGroup()
                    // Closes the row node opened by startReusableNode, after all of its children
                    // have been emitted.
                    composer2.endNode()
                } else {
                    composer2.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val scope = arg1 as CoroutineScope
                val onOutput = arg0 as Function1<*, *>
                val emulator = arg2 as TerminalEmulator
                val ref = arg3 as Ref.ObjectRef<*>
                // This branch is not composable: p1 must be a Long and p2 a ByteArray.
                val longValue = p1 as Long
                val bytes = p2 as ByteArray
                // The work runs in a coroutine launched in scope, so invoke returns Unit at once
                // without waiting for that work to finish.
                scope.launch(block = `TerminalScreensKt$DaemonTerminalLink$3$1$output$1$1`(onOutput, bytes, emulator, ref, longValue, null))
                return unit
            }
            else -> {
                val modifier = arg0 as Modifier
                val state = arg1 as MutableState<*>
                val content = arg2 as ComposableLambdaImpl
                val provider = arg3 as BasicTextContextMenuProvider
                val composer = p1 as Composer
                val intValue = p2 as Int
                val shouldRun = (intValue and 3) != 2
                val force = intValue and 1
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(force, shouldRun)) {
                    // The position callback is built from state only when its slot is empty, and
                    // is then reused on every recomposition.
                    var onPositioned = composer2.rememberedValue()
                    if (onPositioned === empty) {
                        onPositioned = `SetupScreenKt$$ExternalSyntheticLambda13`(state, 25.toByte())
                        composer2.updateRememberedValue(onPositioned)
                    }
                    val positioned = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<*, *>)
                    // The box measures its children aligned TopStart, and its modifier carries the
                    // position callback.
                    val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, true)
                    val hashCode = composer2.compositeKeyHashCode.hashCode()
                    val localMap: PersistentCompositionLocalHashMap = composer2.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer2, positioned)
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(nodeConstructor)
                    } else {
                        composer2.useNode()
                    }
                    Updater.set_impl(composer2, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer2, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer2, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer2)
                    Updater.set_impl(composer2, materialized, setModifier)
                    // content is composed inside the box first, and the context menu is composed
                    // after it within the same node.
                    content.invoke(composer2, 0)
                    // The dismiss callback is also built from state once and kept. It must stay
                    // after the position callback, because remembered slots are read in order.
                    var onDismiss = composer2.rememberedValue()
                    if (onDismiss === empty) {
                        onDismiss = `VpnMenuKt$$ExternalSyntheticLambda2`(state, 28.toByte())
                        composer2.updateRememberedValue(onDismiss)
                    }
                    provider.ContextMenu(onDismiss as Function0<*>, composer2, 6)
                    // Closes the box node, so the context menu has to be emitted before this call.
                    composer2.endNode()
                } else {
                    composer2.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
