/*
 * Holds eight Compose content bodies in one three-argument function object, picked by a byte
 * selector set at construction, with three untyped slots carrying each body's captured values. The
 * primary constructor stores any selector, while the three typed constructors fix selectors 8, 4
 * and 6 and place their arguments into the slots those bodies read. On each call, invoke casts the
 * slots and the call arguments to what the chosen case expects, then emits menus, segmented
 * buttons, labels, a column-based step screen or a list. Every case first asks the composer
 * whether it must run and otherwise skips its group, so output is reused when nothing changed.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.LenientKt
import ai.brametra.android.model.ApiKeysKt
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Appearance
import ai.brametra.android.model.Server
import ai.brametra.android.sync.`AddOffer$$ExternalSyntheticOutline0`
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonScopeWrapper
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import com.google.android.datatransport.runtime.`TransportImpl$$ExternalSyntheticLambda0`
import kotlin.enums.EnumEntries
import uniffi.hewy_core.HostIdentity

/**
 * Composable content lambdas shared by several screens; [`$r8$classId`] selects which one runs.
 */
@Suppress("UNCHECKED_CAST")
class `ChatScreenKt$$ExternalSyntheticLambda30` : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses which branch of invoke runs. Values 0 to 7 have their own case, and any other value
     * falls to the else branch, which is the one the three-state constructor's 8 reaches.
     */
    @JvmField
    val `$r8$classId`: Byte

    /**
     * The three value slots hold different types per selector. Each case casts them on entry, so a
     * slot filled with the wrong type for its selector fails with a ClassCastException there.
     */
    @JvmField
    val `f$0`: Any?

    @JvmField
    val `f$2`: Any?

    @JvmField
    val `f$1`: Any?

    constructor(o: Any?, o1: Any?, o2: Any?, b: Byte) {
        // Stores the arguments in the order given, so the caller must already match the slot
        // layout the chosen case expects.
        `$r8$classId` = b
        `f$0` = o
        `f$1` = o1
        `f$2` = o2
    }

    /**
     * Puts the first state into f$2 and the other two into f$0 and f$1. The else branch reads f$2
     * as the shared state and passes it with f$0 or f$1 to its two menu items.
     */
    constructor(state: MutableState<*>, state1: MutableState<*>, state2: MutableState<*>) {
        `$r8$classId` = 8
        `f$2` = state
        `f$0` = state1
        `f$1` = state2
    }

    /**
     * Puts the launcher in f$0 and swaps the two states so case 4 finds the first state in f$2 and
     * the second in f$1.
     */
    constructor(launcher: ManagedActivityResultLauncher<*, *>, state: MutableState<*>, state1: MutableState<*>) {
        `$r8$classId` = 4
        `f$0` = launcher
        `f$2` = state
        `f$1` = state1
    }

    /**
     * Puts the option list in f$1 and the callback in f$0, matching the reads in case 6.
     */
    constructor(list: List<*>, function: Function1<*, *>, state: MutableState<*>) {
        `$r8$classId` = 6
        `f$1` = list
        `f$0` = function
        `f$2` = state
    }

    /**
     * p1 is the receiver scope or padding where a case needs one, p2 the composer and p3 the
     * change flags. Every path returns Unit except the unmatched-step path in case 3, which
     * returns null.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        when (`$r8$classId`.toInt()) {
            0 -> {
                val key = `f$0` as String
                val options = `f$1` as List<*>
                val selection = `f$2` as MutableState<*>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                // Bit 0 of the flags and the masked bits feed shouldExecute. When it reports no
                // change, the else path skips the group so the earlier text stays.
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // Falls back to the raw key when KEY_TITLES has no entry for it, so an unknown
                    // key still shows a label.
                    var title = ApiKeysKt.KEY_TITLES.get(key) as String?
                    if (title == null) {
                        title = key
                    }
                    // Looks up the display name for the key's current choice. For example, if
                    // options holds ("a","Alpha") and the selection map has key to "a", the text
                    // reads "Title: Alpha". If no pair matches, the raw stored value is used, and
                    // a missing value gives "The server's default".
                    val pair = options.firstOrNull {
                        (it as Pair<*, *>).first == (selection.value as Map<*, *>)[key]
                    } as Pair<*, *>?
                    val value = pair?.second as String?
                        ?: (selection.value as Map<*, *>)[key] as String?
                        ?: "The server's default"
                    TextKt.Text_Nvy7gAk(title + ": " + value, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, composer, 0, 0, 262142)
                    return unit
                }
                composer.skipToGroupEnd()
                return unit
            }
            // Draws one segmented button per Appearance mode inside the wrapper scope, marking the
            // one equal to the selected mode.
            1 -> {
                val modes = `f$0` as EnumEntries<*>
                val selected = `f$1` as Appearance.Mode
                val onSelect = `f$2` as Function1<*, *>
                val wrapper = p1 as SingleChoiceSegmentedButtonScopeWrapper
                val composer = p2 as GapComposer
                var flags = p3 as Int
                // When the caller's flags say nothing about the wrapper (bits 1 to 2 are zero),
                // the case compares it itself and records 4 for changed or 2 for unchanged before
                // deciding whether to skip.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(wrapper)) 4 else 2)
                }
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    modes.forEachIndexed { index, entry ->
                        val mode = entry as Appearance.Mode
                        val isSelected = selected == mode
                        // The click lambda is rebuilt only when onSelect or this mode's ordinal
                        // changed, or when the slot is still empty. Otherwise the remembered
                        // instance is reused, so the button sees a stable callback.
                        val invalid = composer.changed(onSelect) or composer.changed(mode.ordinal)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick == Composer.Empty) {
                            onClick = ChatPartsKtExternalSyntheticLambda27(onSelect, mode, 4.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        // itemShape takes the index and total count so edge buttons get the outer
                        // corners. With three modes, index 0 gets the leading shape and index 2
                        // the trailing one.
                        CardKt.SegmentedButton(wrapper, isSelected, onClick as Function0<Unit>,
                                SegmentedButtonDefaults.itemShape(index, (modes as AbstractCollection<*>).size,
                                composer), null, false, null, null, null, null,
                                Expect_jvmKt.rememberComposableLambda(2030960299,
                                `MarkdownKt$$ExternalSyntheticLambda1`(mode, 2.toByte()), composer), composer,
                                flags and 0xe)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Builds a dropdown whose first item comes from a shared label lambda, followed by one
            // item per server in the list.
            2 -> {
                val model = `f$0` as AddServerViewModel
                val servers = `f$1` as List<*>
                val state = `f$2` as MutableState<*>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // The first item's click lambda captures the model and state and is remembered
                    // until the model instance changes.
                    val label = ComposableSingletonsCommonKt.`lambda$1001125362`
                    val invalid = composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick == Composer.Empty) {
                        onClick = `AddServerScreenKt$$ExternalSyntheticLambda31`(model, state, 2.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<Unit>, null, null, null, false,
                            null, null, composer, 6, 508)
                    for (item in servers) {
                        val server = item as Server
                        val serverLabel = Expect_jvmKt.rememberComposableLambda(-170278572,
                                `KeysScreenKt$$ExternalSyntheticLambda17`(server, 3.toByte()), composer)
                        // Each server's click lambda is keyed on both the model and that server,
                        // so reordering or replacing servers rebuilds only the affected callbacks.
                        val serverInvalid = composer.changedInstance(model) or composer.changedInstance(server)
                        var onServerClick = composer.rememberedValue()
                        if (serverInvalid || onServerClick == Composer.Empty) {
                            onServerClick = CommonKtExternalSyntheticLambda9(model, server, state, 4.toByte())
                            composer.updateRememberedValue(onServerClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(serverLabel, onServerClick as Function0<Unit>, null,
                                null, null, false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Lays out the add-server flow as a column inside the scaffold padding, showing an
            // optional error, then the current step, the progress lines and an optional busy
            // indicator.
            3 -> {
                val model = `f$0` as AddServerViewModel
                val onDone = `f$1` as Function1<*, *>
                val state = `f$2` as State<*>
                val padding = p1 as PaddingValues
                val composer = p2 as GapComposer
                var flags = p3 as Int
                // Same self-check as the segmented-button case, applied to the padding argument.
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(padding)) 4 else 2)
                }
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // The modifier chain fills the screen, applies the scaffold padding and IME
                    // insets, makes the column scroll vertically, then adds 16 dp of inner
                    // padding.
                    val modifier = OffsetKt.padding_3ABfNKs(ImageKt.`scroll$default`(OffsetKt.windowInsetsPadding(
                            OffsetKt.padding(SizeKt.FillWholeMaxSize, padding), OffsetKt.imeLambda),
                            ImageKt.rememberScrollState(composer), true), 16.0f)
                    // Children are spaced 16 dp apart and aligned to the start edge.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(16.0f)), Alignment.Companion.Start,
                            composer, 6)
                    // The key hash, local map and materialized modifier are read before the node
                    // starts, because the setters below write them into that node.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // On first composition a new LayoutNode is created, and on recomposition the
                    // existing node is reused. The measure policy, locals, key hash and modifier
                    // are then pushed into it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                    // Reconcile runs after the key hash is set and before the modifier, in that
                    // order, before any child content is emitted.
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    // Both branches open a group with different keys, so switching between having
                    // and not having an error replaces the slot contents instead of mixing them.
                    val error = (state.value as AddServerState).error
                    if (error == null) {
                        composer.startReplaceGroup(1391938364)
                    } else {
                        composer.startReplaceGroup(1391938365)
                        callComposable(composer, 0) { ErrorBanner(error) }
                    }
                    composer.endReplaceGroup()
                    // The step's ordinal selects the body: 0 details, 1 identity, 2 login, 3 use.
                    // Each runs inside its own replace group with a distinct key.
                    when ((state.value as AddServerState).step.ordinal) {
                        0 -> {
                            composer.startReplaceGroup(-509285181)
                            ChatPartsKt.Details(state.value as AddServerState, model, composer,
                                    AddServerState.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        1 -> {
                            composer.startReplaceGroup(-509283313)
                            // The identity step requires the state to carry an identity. A null
                            // here throws from the non-null assertion.
                            val identity = (state.value as AddServerState).identity!!
                            ChatPartsKt.Identity(identity, model, composer, HostIdentity.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        2 -> {
                            composer.startReplaceGroup(-509281183)
                            ChatPartsKt.Login(state.value as AddServerState, model, composer,
                                    AddServerState.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        // The final step's use callback is rebuilt when onDone or the state object
                        // changes and receives both, so completing the flow can read the latest
                        // state.
                        3 -> {
                            composer.startReplaceGroup(-509279523)
                            val value = state.value as AddServerState
                            val invalid = composer.changed(onDone) or composer.changed(state)
                            var onUse = composer.rememberedValue()
                            if (invalid || onUse == Composer.Empty) {
                                onUse = ChatPartsKtExternalSyntheticLambda27(onDone, state, 5.toByte())
                                composer.updateRememberedValue(onUse)
                            }
                            ChatPartsKt.Use(value, model, onUse as Function0<Unit>, composer,
                                    AddServerState.`$stable` or 0x40)
                            composer.endReplaceGroup()
                        }
                        else -> {
                            // For any other ordinal, the case ends an empty group, calls m on that
                            // helper and returns null without emitting the rest of the column.
                            composer.startReplaceGroup(-509286670)
                            composer.endReplaceGroup()
                            `TransportImpl$$ExternalSyntheticLambda0`.m()
                            return null
                        }
                    }
                    // Each progress message becomes its own text line in the theme's bodyMedium
                    // style, read from the current LocalTypography.
                    composer.startReplaceGroup(-509276657)
                    val iterator = (state.value as AddServerState).progress.iterator()
                    while (iterator.hasNext()) {
                        TextKt.Text_Nvy7gAk(iterator.next() as String, null, 0L, 0L, null, null, 0L, null, null, 0L,
                                0, false, 0, 0,
                                (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                                composer, 0, 0, 131070)
                    }
                    composer.endReplaceGroup()
                    // The busy indicator is shown only when busy is non-null, using the same
                    // paired-key group scheme as the error banner.
                    val busy = (state.value as AddServerState).busy
                    if (busy == null) {
                        composer.startReplaceGroup(1392380579)
                    } else {
                        composer.startReplaceGroup(1392380580)
                        callComposable(composer, 0) { Busy(busy) }
                    }
                    composer.endReplaceGroup()
                    // Closes the column node opened by startReusableNode. All children above are
                    // emitted between the two calls.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Emits two menu items. The first uses the activity result launcher and the first
            // state, and the second combines the two states.
            4 -> {
                val launcher = `f$0` as ManagedActivityResultLauncher<*, *>
                val state = `f$2` as MutableState<*>
                val otherState = `f$1` as MutableState<*>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val label = ComposableSingletonsCommonKt.`lambda$1106453357`
                    val invalid = composer.changedInstance(launcher)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick == Composer.Empty) {
                        onClick = `ChatPartsKt$$ExternalSyntheticLambda36`(launcher, state, 2.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<Unit>, null, null, null, false,
                            null, null, composer, 6, 508)
                    val secondLabel = ComposableSingletonsCommonKt.`lambda$1477288598`
                    var onSecondClick = composer.rememberedValue()
                    // The second click lambda has no change keys, so it is created once and reused
                    // for the life of this composition slot even if the states passed in later
                    // differ.
                    if (onSecondClick == Composer.Empty) {
                        onSecondClick = `KeysScreenKt$$ExternalSyntheticLambda5`(state, otherState, 10.toByte())
                        composer.updateRememberedValue(onSecondClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(secondLabel, onSecondClick as Function0<Unit>, null, null,
                            null, false, null, null, composer, 54, 508)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Shows "label: value", replacing the raw value with the display name from the first
            // matching pair whose name is non-null.
            5 -> {
                val label = `f$0` as String
                val options = `f$1` as List<*>
                var value = `f$2` as String?
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    // For example, with options [("dark","Dark")] and value "dark", the text
                    // becomes "Theme: Dark" for label "Theme". An unmatched value is shown as is.
                    val pair = options.firstOrNull { (it as Pair<*, *>).first == value } as Pair<*, *>?
                    if (pair != null) {
                        val second = pair.second as String?
                        if (second != null) {
                            value = second
                        }
                    }
                    TextKt.Text_Nvy7gAk(`AddOffer$$ExternalSyntheticOutline0`.m(label, ": ", value), null, 0L, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                    return unit
                }
                composer.skipToGroupEnd()
                return unit
            }
            // Emits one dropdown item per option pair. The second element is the visible label and
            // the first is passed to the selection callback.
            6 -> {
                val options = `f$1` as List<*>
                val onSelect = `f$0` as Function1<*, *>
                val state = `f$2` as MutableState<*>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    for (item in options) {
                        val pair = item as Pair<*, *>
                        val first = pair.first as String?
                        val second = pair.second as String?
                        val label = Expect_jvmKt.rememberComposableLambda(2143948271,
                                `CommonKt$$ExternalSyntheticLambda1`(second, 28.toByte()), composer)
                        // Each item's callback is keyed on the callback and its option key, so
                        // identical keys reuse one remembered lambda per slot.
                        val invalid = composer.changed(onSelect) or composer.changed(first)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick == Composer.Empty) {
                            onClick = `ChatPartsKt$$ExternalSyntheticLambda57`(onSelect, first, state, 2.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<Unit>, null, null, null,
                                false, null, null, composer, 6, 508)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            // Shows the snippets list, or an explanatory empty state when the list has no entries.
            7 -> {
                val snippets = `f$0` as State<*>
                val model = `f$1` as AppModel
                val state = `f$2` as MutableState<*>
                val padding = p1 as PaddingValues
                val composer = p2 as GapComposer
                var flags = p3 as Int
                if ((flags and 6) == 0) {
                    flags = flags or (if (composer.changed(padding)) 4 else 2)
                }
                if (composer.shouldExecute(flags and 1, (flags and 0x13) != 18)) {
                    // The empty and non-empty branches use different group keys so switching
                    // between them replaces the content. The non-empty branch opens and
                    // immediately closes its group before emitting the list.
                    if ((snippets.value as List<*>).isEmpty()) {
                        composer.startReplaceGroup(1928517612)
                        callComposable(composer, 0) { VpnSectionKt.EmptyState("No snippets", "A snippet types a command into a terminal with a tap. {{name}} in it asks for a value each time.", OffsetKt.padding(Modifier.Companion, padding)) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1928713656)
                        composer.endReplaceGroup()
                        val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, padding)
                        // Builds the list's content padding from 96.0f, with the other sides left
                        // to their defaults.
                        val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 96.0f, 7)
                        // The item-building lambda is remembered until the snippets state or model
                        // instance changes, so the LazyColumn keeps the same content function
                        // between recompositions.
                        val invalid = composer.changed(snippets) or composer.changedInstance(model)
                        var content = composer.rememberedValue()
                        if (invalid || content == Composer.Empty) {
                            content = `VpnSectionKt$$ExternalSyntheticLambda1`(snippets, state, model)
                            composer.updateRememberedValue(content)
                        }
                        LenientKt.LazyColumn(modifier, null, contentPadding, null, null, null, false, null,
                                content as Function1<*, *>, composer, 384, 506)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Default branch, reached for selector 8 from the three-state constructor: two
                // menu items that each pair the shared state with one of the other states.
                val state = `f$2` as MutableState<*>
                val firstState = `f$0` as MutableState<*>
                val secondState = `f$1` as MutableState<*>
                val composer = p2 as GapComposer
                val flags = p3 as Int
                if (composer.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                    val label = ComposableSingletonsCommonKt.`_lambda$_1513313224`
                    // Both click lambdas are created once, with no change keys, and then always
                    // read from the remembered slots.
                    var onClick = composer.rememberedValue()
                    if (onClick == Composer.Empty) {
                        onClick = `KeysScreenKt$$ExternalSyntheticLambda5`(state, firstState, 16.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(label, onClick as Function0<Unit>, null, null, null, false,
                            null, null, composer, 54, 508)
                    val secondLabel = ComposableSingletonsCommonKt.`_lambda$_1344896927`
                    var onSecondClick = composer.rememberedValue()
                    if (onSecondClick == Composer.Empty) {
                        onSecondClick = `KeysScreenKt$$ExternalSyntheticLambda5`(state, secondState, 17.toByte())
                        composer.updateRememberedValue(onSecondClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(secondLabel, onSecondClick as Function0<Unit>, null, null,
                            null, false, null, null, composer, 54, 508)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
