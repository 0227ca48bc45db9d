/*
 * Renders one of six small Compose UI bodies, chosen by a one-byte id stored when the object is
 * built: a tooltip box, a key summary column, a chat row for a server, a scrollable column, a
 * weighted padded box, and two variants of segmented-button content. The three untyped fields
 * carry the values each body needs, and their real types depend on that id. Compose calls invoke
 * with a composer and change flags. Each branch either skips to the end of its group or emits its
 * content. Most branches build a layout node in a fixed order: start the node, create or reuse it,
 * set its measure policy, composition locals, key hash and modifier, run the child content, then
 * end the node.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.*

import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.ui.AgentOps
import ai.brametra.android.ui.`KeysScreenKt$$ExternalSyntheticLambda69`
import ai.brametra.android.ui.`KeysScreenKt$KeysScreen$7$1$1$2$3$1$2$1`
import ai.brametra.android.ui.QrCodes
import ai.brametra.android.ui.ServerLook
import ai.brametra.android.ui.`ServersScreenKt$ServersContent$31$4$1$1$4$1$1$1`
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MultiContentMeasurePolicyImpl
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import kotlinx.coroutines.CoroutineScope

/** Composable content bodies; [classId] selects which one [invoke] runs. */
class TooltipBoxContent : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: 0 through 5 each have their own case, and any other value
     * falls through to the else branch. The Modifier/ScrollState constructor always sets it to 3.
     */
    val classId: Byte
    /**
     * Untyped slot whose meaning depends on classId: TransitionInstance (0), ManagedKey (1),
     * SessionInfo (2), Modifier (3), leading content that is only null-checked (4), or a content
     * function (5 and else). The scope and tooltip slots work the same way, so a value of the
     * wrong type surfaces as a ClassCastException inside invoke.
     */
    val transition: Any?
    val scope: Any?
    val tooltip: Any?

    constructor(modifier: Modifier, state: ScrollState, impl: ComposableLambdaImpl) {
        // Branch 3 reads the modifier from transition, the scroll state from scope, and the column
        // content from tooltip, so these assignments must match those casts.
        classId = 3
        transition = modifier
        scope = state
        tooltip = impl
    }

    /**
     * The parameters come in the order transition, tooltip, scope, which differs from the order
     * the fields are declared in. Callers must pass values whose types match the casts of the
     * branch that classId selects.
     */
    constructor(transition: Any?, tooltip: Any?, scope: Any?, classId: Byte) {
        this.classId = classId
        this.transition = transition
        this.tooltip = tooltip
        this.scope = scope
    }

    /**
     * Compose passes the composer first and an Int of change flags second. The result is always
     * Unit. Each branch computes changed = (flags and 3) != 2. For example, flags = 2 gives false,
     * so shouldExecute may skip, while flags = 3 or 0 gives true.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        // These values are read once before dispatch. Composer.Empty is the sentinel that
        // rememberedValue returns for a slot that has never been written, and every remember block
        // below compares against it.
        val companion = Modifier
        val empty = Composer.Empty
        val setModifier = ComposeUiNode.SetModifier
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
        val constructor = LayoutNode.Constructor
        val unit = Unit
        // Any classId outside 0..5 runs the else branch rather than failing.
        when (classId.toInt()) {
            0 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                // When shouldExecute returns false, skipToGroupEnd keeps the output from the
                // previous composition unchanged, so nothing in this branch is rebuilt.
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    val instance = transition as TransitionInstance
                    // Builds the tooltip's animation from the transition instance. It is wrapped
                    // in a ComposedModifier, so it is only materialized against this composer at
                    // the materializeModifier step below.
                    val animation = `TooltipKt$animateTooltip$2`(instance, 0.toByte())
                    val modifier = ComposedModifier(animation)
                    val content = tooltip as ComposableLambdaImpl
                    val tooltipScope = scope as TooltipScopeImpl
                    // A Box-style policy: children align to the top-start, and the minimum
                    // constraints are not propagated to them.
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(gapComposer)
                    val localMap = gapComposer.currentCompositionLocalMap
                    // The modifier is materialized before the node starts, so composed modifiers
                    // resolve against the composer's current state and locals.
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    // Every startReusableNode must be paired with the endNode call after the
                    // content. A new node is created only while inserting; otherwise the existing
                    // node in the slot table is reused.
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    // The measure policy and locals are set before the modifier, matching the
                    // order used by every node branch in this class.
                    Updater.set_impl(gapComposer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    // Store the composite key hash on the node when it is new or has changed.
                    if (gapComposer.inserting || gapComposer.rememberedValue() != currentCompositeKeyHash) {
                        gapComposer.updateRememberedValue(currentCompositeKeyHash)
                        gapComposer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    // The tooltip content runs with the TooltipScopeImpl as its receiver, so its
                    // children become children of this box node.
                    content.invoke(tooltipScope, gapComposer, 6)
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    // The key, the list of holder names and the list of servers arrive through the
                    // transition, tooltip and scope slots.
                    val key = transition as ManagedKey
                    val holders = tooltip as ArrayList<*>
                    val servers = scope as ArrayList<*>
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
                    // This branch takes the key hash from compositeKeyHashCode and writes it
                    // through set_impl on every pass, then calls reconcile_impl. The other node
                    // branches instead compare against a remembered hash.
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, companion)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer)
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    // The first line joins the key type and the holders with a middle dot. For
                    // example, holders ["phone", "laptop"] give "<type> · phone, laptop". An empty
                    // holder list becomes "Not held on any device".
                    TextKt.Text_Nvy7gAk(
                        listOf(
                            QrCodes.keyType(key.algorithm),
                            (if (holders.isEmpty()) listOf("Not held on any device") else holders).joinToString(", ")
                        ).joinToString(" \u00b7 "),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 2,
                        false, 1, 0, null, gapComposer, 0, 24960, 241662
                    )
                    val summary: String
                    // The two outcomes use replace groups with different keys, so switching
                    // between an empty and a non-empty server list replaces the group instead of
                    // misreading its slots. The empty group writes no slots.
                    if (servers.isEmpty()) {
                        gapComposer.startReplaceGroup(-655267715)
                        gapComposer.endReplaceGroup()
                        summary = "Not on any server yet"
                    } else {
                        gapComposer.startReplaceGroup(-1553241745)
                        // The join transform is a shared singleton instance, so it is stored once
                        // on first composition and read back on every later pass.
                        var transform = gapComposer.rememberedValue()
                        if (transform === empty) {
                            transform = `KeysScreenKt$KeysScreen$7$1$1$2$3$1$2$1`.INSTANCE
                            gapComposer.updateRememberedValue(transform)
                        }
                        // Two servers produce "On " followed by both names as rendered by the
                        // transform, separated by ", ".
                        summary = "On " +
                            servers.joinToString(", ", transform = transform as (Any?) -> CharSequence)
                        gapComposer.endReplaceGroup()
                    }
                    // The summary line uses the theme's bodySmall style, which is read from
                    // LocalTypography at composition time.
                    TextKt.Text_Nvy7gAk(
                        summary, null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0,
                        (gapComposer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, gapComposer, 0,
                        24960, 110590
                    )
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            2 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val info = transition as SessionInfo
                val onOpen = scope as Function2<Any?, Any?, Any?>
                val server = tooltip as Server
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    val palette = ServerLook.palette(server)
                    val displayName = server.displayName
                    val id = server.id
                    // Uses the non-short-circuit or, so all three change checks always run. Each
                    // check reads and updates its own slot, so skipping one would shift the slots
                    // read after it.
                    val inputsChanged = gapComposer.changed(onOpen) or gapComposer.changedInstance(server) or
                        gapComposer.changedInstance(info)
                    var onClick = gapComposer.rememberedValue()
                    if (inputsChanged || onClick === empty) {
                        // The click handler is rebuilt only when onOpen, server or info has
                        // changed, or on first composition. Otherwise the remembered instance is
                        // reused, which keeps ChatRow's input stable.
                        onClick = `ServersScreenKt$ServersContent$31$4$1$1$4$1$1$1`(onOpen, server, info, 0.toByte())
                        gapComposer.updateRememberedValue(onClick)
                    }
                    val onClickAction = onClick as () -> Unit
                    // The row is drawn with the server's palette from ServerLook, its display name
                    // and id, an empty list, and the remembered click handler.
                    AgentOps.ChatRow(
                        info, palette, emptyList(), displayName, false, id, false, onClickAction,
                        gapComposer, 384, 80
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    // Adds vertical padding of 8 to the caller's modifier and sizes the width to
                    // IntrinsicSize.Max, so the column is as wide as its widest child. Scrolling
                    // is driven by the supplied ScrollState.
                    val modifier = ImageKt.`scroll$default`(
                        OffsetKt.width(
                            OffsetKt.`padding_VpY3zN4$default`(transition as Modifier, 0.0f, 8.0f, 1),
                            IntrinsicSize.Max
                        ),
                        scope as ScrollState, true, true
                    )
                    val content = tooltip as ComposableLambdaImpl
                    val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
                    val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(gapComposer)
                    val localMap = gapComposer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    if (gapComposer.inserting || gapComposer.rememberedValue() != currentCompositeKeyHash) {
                        gapComposer.updateRememberedValue(currentCompositeKeyHash)
                        gapComposer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    // The content runs with ColumnScopeInstance as its receiver, so column-scoped
                    // modifiers inside it apply to this node.
                    content.invoke(ColumnScopeInstance, gapComposer, 6)
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            4 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    val weight = 1.0f
                    // Rejects a weight that is not positive. With the constant 1.0 this check
                    // never throws.
                    if (!(weight > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // Horizontal padding only on the sides that have leading/trailing content.
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(
                        LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true),
                        if (transition != null) 12.0f else 0.0f,
                        0.0f,
                        if (tooltip != null) 12.0f else 0.0f,
                        0.0f,
                        10
                    )
                    // This content takes no receiver, so it is invoked below with only the
                    // composer and a flags value of 0.
                    val content = scope as Function2<Any?, Any?, Any?>
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(gapComposer)
                    val localMap = gapComposer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    if (gapComposer.inserting || gapComposer.rememberedValue() != currentCompositeKeyHash) {
                        gapComposer.updateRememberedValue(currentCompositeKeyHash)
                        gapComposer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    content.invoke(gapComposer, 0)
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    // Hands the two content functions and the padding straight to
                    // SegmentedButtonContent, with no node of its own.
                    CardKt.SegmentedButtonContent(
                        transition as Function2<Any?, Any?, Any?>, tooltip as ComposableLambdaImpl,
                        scope as PaddingValues, gapComposer, 0
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = composerArg as Composer
                val flags = (flagsArg as Number).toInt()
                val changed = (flags and 3) != 2
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags and 1, changed)) {
                    // Three remembered slots are read in a fixed order: the coroutine scope, then
                    // the content policy, then the multi-content policy. Each is created only
                    // while its slot still holds Empty, so reordering these reads would hand each
                    // one another's value.
                    var rememberedScope = gapComposer.rememberedValue()
                    if (rememberedScope === empty) {
                        // The coroutine scope is tied to the composition, so it lives as long as
                        // this group stays in the composition.
                        rememberedScope = Updater.createCompositionCoroutineScope(gapComposer)
                        gapComposer.updateRememberedValue(rememberedScope)
                    }
                    val coroutineScope = rememberedScope as CoroutineScope
                    val spec = scope as SpringSpec<*>
                    var rememberedPolicy = gapComposer.rememberedValue()
                    if (rememberedPolicy === empty) {
                        // The content measure policy is built from the remembered coroutine scope
                        // and the spring spec the first time this slot is empty, and then reused.
                        rememberedPolicy = SegmentedButtonContentMeasurePolicy(coroutineScope, spec)
                        gapComposer.updateRememberedValue(rememberedPolicy)
                    }
                    val contentPolicy = rememberedPolicy as SegmentedButtonContentMeasurePolicy
                    val modifier = OffsetKt.height(companion)
                    // The two contents are listed in this order. Wrapped in a composable lambda,
                    // they become the separate content groups that MultiContentMeasurePolicyImpl
                    // receives as separate lists of measurables.
                    val contents = listOf<Function2<*, *, *>>(
                        transition as Function2<*, *, *>,
                        tooltip as ComposableLambdaImpl
                    )
                    val contentsLambda = `KeysScreenKt$$ExternalSyntheticLambda69`(contents, 6.toByte())
                    val content = ComposableLambdaImpl(1271844412, true, contentsLambda)
                    var rememberedMultiPolicy = gapComposer.rememberedValue()
                    if (rememberedMultiPolicy === empty) {
                        // Adapts the content policy to a plain MeasurePolicy for the node, and is
                        // remembered so the node receives the same instance on every pass.
                        rememberedMultiPolicy = MultiContentMeasurePolicyImpl(contentPolicy)
                        gapComposer.updateRememberedValue(rememberedMultiPolicy)
                    }
                    val measurePolicy = rememberedMultiPolicy as MeasurePolicy
                    val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(gapComposer)
                    val localMap = gapComposer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, setResolvedCompositionLocals)
                    if (gapComposer.inserting || gapComposer.rememberedValue() != currentCompositeKeyHash) {
                        gapComposer.updateRememberedValue(currentCompositeKeyHash)
                        gapComposer.apply(currentCompositeKeyHash, setCompositeKeyHash)
                    }
                    Updater.set_impl(gapComposer, materialized, setModifier)
                    // The wrapped contents are invoked between the node's start and end, so both
                    // become children measured by the policy set above.
                    content.invoke(gapComposer, 0)
                    gapComposer.endNode()
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
