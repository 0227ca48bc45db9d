/*
 * Draws many small Compose pieces of the app, such as chat headers, password and rename fields,
 * device lists, option rows, compaction controls and confirm buttons, and also handles one
 * terminal-output callback and one nested-scroll step, all from one Function2 class. A constructor
 * stores three captured values and a classId, and invoke switches on classId to pick the body.
 * Composable bodies take a Composer and an Int of changed flags, and the order of group, node and
 * remember calls in each must stay the same on every recomposition. The file-level suppression
 * lets the code reference declarations the compiler would otherwise hide.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.ConnectionState
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.AccountState
import ai.brametra.android.sync.ManagedKey
import ai.brametra.android.ui.AccountScreenKtExternalSyntheticLambda70
import ai.brametra.android.ui.AddServerState
import ai.brametra.android.ui.AddServerViewModel
import ai.brametra.android.ui.ApiKeysScreenKtExternalSyntheticLambda25
import ai.brametra.android.ui.ChatFindState
import ai.brametra.android.ui.ChatPartsKt
import ai.brametra.android.ui.ChatPartsKtExternalSyntheticLambda27
import ai.brametra.android.ui.ChatPartsKtExternalSyntheticLambda34
import ai.brametra.android.ui.ChatPartsKtExternalSyntheticLambda8
import ai.brametra.android.ui.ChatScreenKt
import ai.brametra.android.ui.ChatScreenKtExternalSyntheticLambda33
import ai.brametra.android.ui.ChatScreenKt_Transcript_10_1
import ai.brametra.android.ui.CommonKt
import ai.brametra.android.ui.CommonKtExternalSyntheticLambda0
import ai.brametra.android.ui.CommonKtExternalSyntheticLambda1
import ai.brametra.android.ui.CommonKtExternalSyntheticLambda2
import ai.brametra.android.ui.CommonKtExternalSyntheticLambda9
import ai.brametra.android.ui.ComposableSingletonsCommonKt
import ai.brametra.android.ui.KeyCopy
import ai.brametra.android.ui.KeysScreenKtExternalSyntheticLambda1
import ai.brametra.android.ui.LoginCheck
import ai.brametra.android.ui.MarkdownKtExternalSyntheticLambda17
import ai.brametra.android.ui.Secret
import ai.brametra.android.ui.callComposable
import ai.brametra.android.ui.MarkdownKtExternalSyntheticLambda4
import ai.brametra.android.ui.PaywallKtExternalSyntheticLambda2
import ai.brametra.android.ui.PaywallKtExternalSyntheticLambda21
import ai.brametra.android.ui.ServerSectionsKtExternalSyntheticLambda13
import ai.brametra.android.ui.VpnSectionKt
import android.content.Context
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.`ScrollingLogic$nestedScrollScope$1`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SliderKt
import androidx.compose.material3.SwitchKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState as ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.core.app.ActivityCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.talrelix.terminal.TerminalEmulator
import uniffi.hewy_core.FileEntry
import uniffi.hewy_core.SyncDevice
import kotlin.jvm.internal.Ref

// Composable lambda bodies merged into one class; classId selects the body and
// first, second and third hold the values it captured.
class MainActivityKtExternalSyntheticLambda42 : Function2<Any?, Any?, Any?> {
    /**
     * Picks the body that invoke runs: 0 to 19 run inline in invoke, 20 to 28 go to the private
     * helpers, and any other value runs the nested-scroll step in the else branch.
     */
    val classId: Byte
    /**
     * The captured slots hold different types in each case, and each body casts them back. A wrong
     * type for the chosen classId fails with ClassCastException only when invoke runs, not when
     * the object is built.
     */
    val second: Any?
    val first: Any?
    val third: Any?

    constructor(marker: Int, second: String, first: String, third: Function1<*, *>) {
        // This overload always sets case 1, the Secret field. The label goes in second, the
        // current secret in first and the change callback in third, which matches the casts in
        // case 1.
        this.classId = 1
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * Forwards the captured model and two callbacks to CommonKt.DeviceScreen. The changed flags
     * are rebuilt through updateChangedFlags instead of being read from arg2, so this body does no
     * skip check of its own.
     */
    private fun invokeDeviceScreen(arg1: Any?, arg2: Any?): Any? {
        val model = first as AppModel
        val onBack = second as Function0<*>
        val onDone = third as Function0<*>
        val composer = arg1 as Composer
        CommonKt.DeviceScreen(model, onBack, onDone, composer, Updater.updateChangedFlags(9))
        return Unit
    }

    /**
     * Shows a server as user@host with an optional port. For example, ("root", "box", 2222) gives
     * "root@box:2222", while port 22 or null gives "root@box", because 22 is left out.
     */
    private fun invokeServerLabel(arg1: Any?, arg2: Any?): Any? {
        val user = second as String
        val host = first as String
        val port = third as Int?
        val composer = arg1 as GapComposer
        val changed = arg2 as Int
        // When the low two bits of changed are 2, the arguments count as unchanged and the
        // composer may skip. skipToGroupEnd then keeps the Text already emitted. Bit 0 set, as in
        // changed = 3, forces a run.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            TextKt.Text_Nvy7gAk(user + "@" + host + (if (port != null && port != 22) ":$port" else ""), null,
                    0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Passes the captured relay list, the selected value and the selection callback straight to
     * CommonKt.RelayPicker with fixed flags run through updateChangedFlags.
     */
    private fun invokeRelayPicker(arg1: Any?, arg2: Any?): Any? {
        val relays = first as ArrayList<*>
        val selected = second as String
        val onSelect = third as Function1<*, *>
        val composer = arg1 as Composer
        CommonKt.RelayPicker(relays, selected, onSelect, composer, Updater.updateChangedFlags(385))
        return Unit
    }

    /**
     * Body of a file confirm dialog. The action "delete" shows a warning that depends on whether
     * the entry opens as a folder. Any other action shows a text field bound to nameState.
     */
    private fun invokeFileConfirmBody(arg1: Any?, arg2: Any?): Any? {
        val action = second as String
        val entry = first as FileEntry?
        val nameState = third as MutableState<*>
        val composer = arg1 as GapComposer
        val changed = arg2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Only the exact string "delete" takes this branch, so every other action, including
            // an empty string, gets the name field instead.
            if (action == "delete") {
                // Each branch opens a replace group with its own key, so switching between the
                // warning and the field replaces the old content instead of reusing its slots.
                composer.startReplaceGroup(590515156)
                // A null entry falls to the single-item message, the same as a plain file.
                TextKt.Text_Nvy7gAk(if (entry != null && entry.opensAsFolder)
                        "The folder and everything in it are deleted from the server."
                        else "It's deleted from the server.", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 262142)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(590717524)
                val value = nameState.value as String
                // On the first composition rememberedValue returns Empty, and the change lambda is
                // built once and stored. It has no keys because nameState is the same object for
                // the life of this slot.
                var onValueChange = composer.rememberedValue()
                if (onValueChange === Composer.Companion.Empty) {
                    onValueChange = KeysScreenKtExternalSyntheticLambda1(nameState, 13.toByte())
                    composer.updateRememberedValue(onValueChange)
                }
                CardKt.OutlinedTextField(value, onValueChange as Function1<*, *>, null, false, false, null,
                        ComposableSingletonsCommonKt.`lambda$910830009`, null, null, null, false, null, null, null, true,
                        0, 0, null, null, composer, 1572912, 12582912, 8257468)
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Hands the model, the managed key and the done callback to CommonKt.ExportKey with fixed
     * flags, and does no skip check of its own.
     */
    private fun invokeExportKey(arg1: Any?, arg2: Any?): Any? {
        val model = first as AppModel
        val key = second as ManagedKey
        val onDone = third as Function0<*>
        val composer = arg1 as Composer
        CommonKt.ExportKey(model, key, onDone, composer, Updater.updateChangedFlags(457))
        return Unit
    }

    /**
     * Shows a row with two text buttons only after the key copy reaches KeyCopy.Ended. Any other
     * copy state emits an empty group.
     */
    private fun invokeKeyCopyActions(arg1: Any?, arg2: Any?): Any? {
        val copyState = third as State<*>
        val onClose = first as Function0<*>
        val resetState = second as MutableState<*>
        val composer = arg1 as GapComposer
        val changed = arg2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // copyState is read during composition, so a change to the copy state recomposes this
            // body and can make the row appear.
            if (copyState.value as KeyCopy is KeyCopy.Ended) {
                composer.startReplaceGroup(360329099)
                // Steps 194 to 208 build a Row layout node by hand: measure policy, composition
                // locals, composite key hash and modifier, in that order. endNode at the end must
                // pair with startReusableNode here.
                val policy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Companion.Top, composer, 0)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val map = composer.currentCompositionLocalMap
                val modifier = AbsoluteAlignment.materializeModifier(composer, Modifier.Companion)
                composer.startReusableNode()
                // inserting is true on the first composition, when a new LayoutNode must be
                // created. Later passes reuse the existing node with useNode.
                if (composer.inserting) {
                    composer.createNode(LayoutNode.Constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                Updater.set_impl(composer, hashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                // reconcile_impl runs between the key hash and the modifier. The modifier is set
                // last, after the node's hash and locals are in place.
                Updater.reconcile_impl(composer)
                Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                CardKt.TextButton(onClose, null, false, null, null, null,
                        ComposableSingletonsCommonKt.`_lambda$_821127482`, composer, 805306368, 510)
                // The reset lambda wraps resetState once and is never rebuilt, since resetState
                // keeps the same identity.
                var onReset = composer.rememberedValue()
                if (onReset === Composer.Companion.Empty) {
                    onReset = PaywallKtExternalSyntheticLambda2(resetState, 15.toByte())
                    composer.updateRememberedValue(onReset)
                }
                CardKt.TextButton(onReset as Function0<*>, null, false, null, null, null,
                        ComposableSingletonsCommonKt.`lambda$287534973`, composer, 805306374, 510)
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                // An empty group with its own key keeps the slot structure apart from the row
                // branch, so going back from Ended drops the row cleanly.
                composer.startReplaceGroup(360526104)
                composer.endReplaceGroup()
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Builds a TopAppBar whose title, navigation and action slots are each a remembered composable
     * lambda. The fixed keys let each slot keep its lambda instance across recompositions while
     * title, onBack and text feed in.
     */
    private fun invokeLongTextTopBar(arg1: Any?, arg2: Any?): Any? {
        val title = second as String
        val onBack = first as Function0<*>
        val text = third as String
        val composer = arg1 as GapComposer
        val changed = arg2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            AppBarKt.TopAppBar_GHTll3U(Expect_jvmKt.rememberComposableLambda(-826560099,
                    CommonKtExternalSyntheticLambda1(title, 24.toByte()), composer), null,
                    Expect_jvmKt.rememberComposableLambda(-612943013,
                    MarkdownKtExternalSyntheticLambda17(onBack, 6.toByte()), composer),
                    Expect_jvmKt.rememberComposableLambda(-1147299950,
                    CommonKtExternalSyntheticLambda0(text, 6.toByte()), composer), 0.0f, null, null, null, composer,
                    3462, 242)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * Lists only the agents whose installed flag is true, one AgentRow each, in the order the
     * state list gives them. An empty list or no installed agents emits nothing.
     */
    private fun invokeInstalledAgents(arg1: Any?, arg2: Any?): Any? {
        val agentsState = third as State<*>
        val connection = first as ServerConnection
        val openState = second as MutableState<*>
        val composer = arg1 as GapComposer
        val changed = arg2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Reading agentsState.value here subscribes this body, so a new agent list recomposes
            // it.
            val agents = agentsState.value as List<*>
            val installed = ArrayList<Any?>()
            for (item in agents) {
                if ((item as AgentInfo).installed) {
                    installed.add(item)
                }
            }
            for (item in installed) {
                val info = item as AgentInfo
                // Each row's click lambda is remembered in its own slot, in loop order. It is
                // rebuilt when that position now holds a different AgentInfo instance, so a click
                // never targets an agent that has since moved.
                val changedInfo = composer.changedInstance(info)
                var onClick = composer.rememberedValue()
                if (changedInfo || onClick === Composer.Companion.Empty) {
                    onClick = ServerSectionsKtExternalSyntheticLambda13(info, openState, 0.toByte())
                    composer.updateRememberedValue(onClick)
                }
                VpnSectionKt.AgentRow(connection, info, onClick as Function0<*>, composer, 8)
            }
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

    /**
     * A plain callback, not a composable: arg1 is the stream position and arg2 the bytes received.
     * Each call launches a new coroutine on the captured scope that runs
     * ChatScreenKt_Transcript_10_1 with the emulator, the bytes, the shared output ref and the
     * position.
     */
    private fun invokeTerminalOutput(arg1: Any?, arg2: Any?): Any? {
        val scope = first as CoroutineScope
        val emulator = second as TerminalEmulator
        val outputRef = third as Ref.ObjectRef<*>
        val position = arg1 as Long
        val bytes = arg2 as ByteArray
        // The outputRef is shared by every launched coroutine, since all of them receive the same
        // Ref.ObjectRef instance.
        scope.launch(block = ChatScreenKt_Transcript_10_1(emulator, bytes, outputRef, position, null))
        return Unit
    }

    /**
     * Hoists the shared Compose constants and the three captured fields into locals, then
     * dispatches on classId. Every branch returns Unit.
     */
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Used by case 17 as the label when a session has no title.
        val defaultTitle = "New chat"
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val modifierCompanion = Modifier.Companion
        val empty = Composer.Companion.Empty
        val unit = Unit
        val thirdValue = third
        val secondValue = second
        val firstValue = first
        // Cases 20 to 28 call private helpers and the else branch is the scroll step. Every other
        // case reads arg1 as a Composer, and most also read arg2 as the Int of changed flags.
        return when (classId.toInt()) {
            0 -> {
                // Case 0 shows the open chat, or a placeholder when openChat holds null.
                val model = firstValue as AppModel
                val serverId = secondValue as String
                val openChat = thirdValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val value = openChat.value as String?
                    if (value == null) {
                        composer.startReplaceGroup(1828186982)
                        CommonKt.NothingOpen(composer, 54)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1828329892)
                        // The movable group is keyed by the chat id. Opening a different chat
                        // therefore gives ChatScreen fresh remembered state instead of carrying
                        // over the previous chat's, and the same id keeps its state even if it
                        // moves within the parent.
                        composer.startMovableGroup(-1603588163, value)
                        // Both lambdas are rebuilt only when the openChat state object itself
                        // changes, not when its value changes. The two remember calls must stay in
                        // this order because each takes the next slot.
                        val changedState = composer.changed(openChat)
                        var onClose = composer.rememberedValue()
                        if (changedState || onClose === empty) {
                            onClose = MainActivityKtExternalSyntheticLambda30(openChat, 2.toByte())
                            composer.updateRememberedValue(onClose)
                        }
                        val changedState1 = composer.changed(openChat)
                        var onOpen = composer.rememberedValue()
                        if (changedState1 || onOpen === empty) {
                            onOpen = MainActivityKtExternalSyntheticLambda73(openChat, 0.toByte())
                            composer.updateRememberedValue(onOpen)
                        }
                        ChatScreenKt.ChatScreen(model, serverId, value, onClose as Function0<*>,
                                onOpen as Function1<*, *>, composer, 8)
                        // Two endReplaceGroup calls close the movable group and then the outer
                        // replace group, in the reverse of the order they were opened.
                        composer.endReplaceGroup()
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            // Case 1 renders Secret through callComposable with the captured label, secret value
            // and change callback, using fixed flags from updateChangedFlags.
            1 -> {
                val label = secondValue as String
                val secret = firstValue as String
                val onChange = thirdValue as Function1<*, *>
                val composer = arg1 as Composer
                callComposable(composer, Updater.updateChangedFlags(433)) { Secret(label, secret, onChange as (String) -> Unit) }
                unit
            }
            2 -> {
                // Case 2 is a text button whose click lambda closes over scope, state and model.
                val scope = secondValue as CoroutineScope
                val model = firstValue as AppModel
                val state = thirdValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The lambda is rebuilt when either the scope or the model instance changes.
                    // The `or` evaluates both changed calls, which keeps the composer's change
                    // tracking in step for each argument.
                    val changedInputs = composer.changedInstance(scope) or composer.changedInstance(model)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === empty) {
                        onClick = CommonKtExternalSyntheticLambda9(scope, state, model, 2.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`_lambda$_980594740`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            3 -> {
                // Case 3 lists synced devices in a sorted order, with a divider between items and
                // a ListItem for each device.
                val devicesState = firstValue as State<*>
                val labelState = secondValue as State<*>
                val actionState = thirdValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val devices = devicesState.value as List<*>
                    // Both sort-key selectors are built once and remembered in two consecutive
                    // slots, so the same comparator is reused on every recomposition.
                    var firstKey = composer.rememberedValue()
                    if (firstKey === empty) {
                        firstKey = CommonKtExternalSyntheticLambda2(8.toByte())
                        composer.updateRememberedValue(firstKey)
                    }
                    var secondKey = composer.rememberedValue()
                    if (secondKey === empty) {
                        secondKey = CommonKtExternalSyntheticLambda2(9.toByte())
                        composer.updateRememberedValue(secondKey)
                    }
                    // compareBy sorts by the first selector and breaks ties with the second.
                    // Devices equal on both keep their original list order, because sortedWith is
                    // stable.
                    @Suppress("UNCHECKED_CAST")
                    val sorted = devices.sortedWith(compareBy(firstKey as (Any?) -> Comparable<*>?,
                            secondKey as (Any?) -> Comparable<*>?))
                    sorted.forEachIndexed { index, item ->
                        val device = item as SyncDevice
                        // Dividers go only before items after the first. Three devices give two
                        // dividers, one device gives none, and an empty list emits nothing.
                        if (index > 0) {
                            composer.startReplaceGroup(-1642208252)
                            CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                        } else {
                            composer.startReplaceGroup(631170001)
                        }
                        // A single endReplaceGroup closes whichever of the two keyed groups was
                        // opened above.
                        composer.endReplaceGroup()
                        // Each ListItem slot is a remembered composable lambda with a fixed key,
                        // built from the device and, for two of the slots, labelState or
                        // actionState.
                        CardKt.ListItem_HXNGIdc(Expect_jvmKt.rememberComposableLambda(1661174223,
                                AccountScreenKtExternalSyntheticLambda70(device, 0.toByte()), composer), null,
                                Expect_jvmKt.rememberComposableLambda(-60331118,
                                MainActivityExternalSyntheticLambda3(device, labelState, 3.toByte()), composer),
                                Expect_jvmKt.rememberComposableLambda(-2065821997,
                                AccountScreenKtExternalSyntheticLambda70(device, 1.toByte()), composer),
                                Expect_jvmKt.rememberComposableLambda(223654420,
                                MainActivityExternalSyntheticLambda3(device, actionState, 4.toByte()), composer),
                                null, composer, 224262, 454)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            4 -> {
                // Case 4 draws a labeled password field in a Column spaced 8 dp apart, with an
                // error line under it when there is an error.
                val label = secondValue as String
                val password = thirdValue as MutableState<*>
                val error = firstValue as State<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Steps 421 to 436 create the Column node by hand in the same order as the Row
                    // in invokeKeyCopyActions. endNode at the bottom closes it after the error
                    // line.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(8.0f)), Alignment.Companion.Start,
                            composer, 6)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    TextKt.Text_Nvy7gAk(label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            composer, 0, 0, 262142)
                    val value = password.value as String
                    // PasswordVisualTransformation masks the characters on screen, while
                    // password.value keeps the real text.
                    val transformation = PasswordVisualTransformation()
                    val options = KeyboardOptions(7, 0, 123)
                    var onValueChange = composer.rememberedValue()
                    // The change lambda wraps the password state once and is never rebuilt.
                    if (onValueChange === empty) {
                        onValueChange = MainActivityKtExternalSyntheticLambda73(password, 10.toByte())
                        composer.updateRememberedValue(onValueChange)
                    }
                    CardKt.OutlinedTextField(value, onValueChange as Function1<*, *>, null, false, false, null,
                            ComposableSingletonsCommonKt.`_lambda$_1606441626`, null, null, null, false,
                            transformation, options, null, true, 0, 0, null, null, composer, 1572912, 12779520,
                            8208316)
                    // A null error leaves an empty group and a non-null one shows the text in the
                    // theme's error color. The two group keys differ, so the composer tells the
                    // branches apart.
                    val errorText = error.value as String?
                    if (errorText == null) {
                        composer.startReplaceGroup(-1357745176)
                    } else {
                        composer.startReplaceGroup(-1357745175)
                        TextKt.Text_Nvy7gAk(errorText, null,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null,
                                null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
                    }
                    composer.endReplaceGroup()
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            5 -> {
                val model = firstValue as AppModel
                val onSignedIn = secondValue as Function1<*, *>
                val onCancel = thirdValue as Function0<*>
                val composer = arg1 as Composer
                ChatPartsKt.SignIn(model, onSignedIn, onCancel, composer, Updater.updateChangedFlags(441))
                unit
            }
            6 -> {
                // Case 6 picks the password form from the finished login check: PasswordOnly when
                // takesKeys is false, and PasswordInstall with false as its third argument when it
                // is true.
                val done = firstValue as LoginCheck.Done
                val state = secondValue as AddServerState
                val viewModel = thirdValue as AddServerViewModel
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    if (!done.takesKeys) {
                        composer.startReplaceGroup(-1229919056)
                        ChatPartsKt.PasswordOnly(state, viewModel, composer, AddServerState.`$stable` or 0x40)
                    } else {
                        composer.startReplaceGroup(-1229918008)
                        ChatPartsKt.PasswordInstall(state, viewModel, false, composer, AddServerState.`$stable` or 0x1c0)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            7 -> {
                // Case 7 forwards to ChatPartsKt.AddServerScreen with the view model and both
                // callbacks, with no skip check of its own.
                val viewModel = firstValue as AddServerViewModel
                val onBack = secondValue as Function0<*>
                val onAdded = thirdValue as Function1<*, *>
                val composer = arg1 as Composer
                ChatPartsKt.AddServerScreen(viewModel, onBack, onAdded, composer, Updater.updateChangedFlags(9))
                unit
            }
            8 -> {
                // Case 8 forwards the AskingToAdd state and the confirm and dismiss callbacks to
                // ChatPartsKt.AddToAccountDialog.
                val asking = firstValue as AccountState.AskingToAdd
                val onConfirm = secondValue as Function0<*>
                val onDismiss = thirdValue as Function0<*>
                val composer = arg1 as Composer
                ChatPartsKt.AddToAccountDialog(asking, onConfirm, onDismiss, composer, Updater.updateChangedFlags(1))
                unit
            }
            9 -> {
                // Case 9 is a text button whose click lambda is rebuilt when the model or the API
                // key instance changes, and also captures state.
                val model = firstValue as AppModel
                val key = secondValue as ApiKey
                val state = thirdValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInputs = composer.changedInstance(model) or composer.changedInstance(key)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === empty) {
                        onClick = ApiKeysScreenKtExternalSyntheticLambda25(model, key, state, 0.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`_lambda$_606313960`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            10 -> {
                // Case 10 is an explanation line plus a text field. A trailing composable is shown
                // only when the picker function is non-null.
                val picker = firstValue as Function5<*, *, *, *, *, *>?
                val textState = thirdValue as MutableState<*>
                val pickerState = secondValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(8.0f)), Alignment.Companion.Start,
                            composer, 6)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    TextKt.Text_Nvy7gAk("The agent reloads the conversation there. Claude and Codex can move; OpenCode can't.",
                            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, composer, 6,
                            0, 131070)
                    val value = textState.value as String
                    val trailing: ComposableLambdaImpl?
                    if (picker == null) {
                        composer.startReplaceGroup(-57017374)
                        composer.endReplaceGroup()
                        trailing = null
                    } else {
                        composer.startReplaceGroup(-57017373)
                        // The trailing lambda is remembered under a fixed key and draws from
                        // pickerState, so it is not rebuilt on each pass.
                        trailing = Expect_jvmKt.rememberComposableLambda(451698143,
                                ChatPartsKtExternalSyntheticLambda8(pickerState, 17.toByte()), composer)
                        composer.endReplaceGroup()
                    }
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = MainActivityKtExternalSyntheticLambda73(textState, 20.toByte())
                        composer.updateRememberedValue(onValueChange)
                    }
                    CardKt.OutlinedTextField(value, onValueChange as Function1<*, *>, null, false, false, null,
                            ComposableSingletonsCommonKt.`_lambda$_858887760`, null, trailing, null, false, null, null,
                            null, true, 0, 0, null, null, composer, 1572912, 12582912, 8256956)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            11 -> {
                // Case 11 is the chat header, a centered Column holding a title line and a
                // subtitle line.
                val ui = firstValue as ChatUi
                val server = thirdValue as Server?
                val detail = secondValue as String?
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val horizontal = Alignment.Companion.CenterHorizontally
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    // A null or blank title shows "New chat". For example, "   " gives "New chat"
                    // and "Build fix" stays as it is.
                    val title = ui.info.title?.takeUnless { it.isBlank() } ?: "New chat"
                    val local = TypographyKt.LocalTypography
                    // The title style is titleMedium copied with a size from getSp(17) and
                    // SemiBold weight. The other copy arguments are defaults.
                    val style = TextStyle.`copy_p1EtxEg$default`((composer.consume(local) as Typography).titleMedium,
                            0L, ActivityCompat.getSp(17), FontWeight.SemiBold, null, 0L, 0L, null, 16777209)
                    TextKt.Text_Nvy7gAk(title, TestTagKt.testTag(modifierCompanion, "chat-title"), 0L, 0L, null, null,
                            0L, null, null, 0L, 2, false, 1, 0, style, composer, 48, 24960, 110588)
                    // The subtitle joins whichever of the server's display name and detail are
                    // non-null with " · ". Server null and detail "idle" give "idle", and both
                    // null give an empty string.
                    val subtitle = arrayOf(server?.displayName, detail).filterNotNull().joinToString(" \u00b7 ")
                    val bodySmall = (composer.consume(local) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(subtitle, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, null, 0L, 2, false, 1, 0, bodySmall, composer, 0, 24960, 110586)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            12 -> {
                val onDone = firstValue as Function0<*>
                // Case 12 is a text button whose click lambda is rebuilt when the actions instance
                // or the onDone callback changes.
                val actions = secondValue as ChatActions
                val state = thirdValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInputs = composer.changedInstance(actions) or composer.changed(onDone)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === empty) {
                        onClick = ChatScreenKtExternalSyntheticLambda33(actions, onDone, state, 0.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`_lambda$_1587985002`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            13 -> {
                // Case 13 forwards the find state, the text and the content lambda to
                // ChatScreenKt.FoundRow.
                val findState = firstValue as ChatFindState
                val text = secondValue as String
                val content = thirdValue as ComposableLambdaImpl
                val composer = arg1 as Composer
                ChatScreenKt.FoundRow(findState, text, content, composer, Updater.updateChangedFlags(385))
                unit
            }
            14 -> {
                // Case 14 shows a button to apply a new title only when the edited text differs
                // from the current one.
                val info = firstValue as SessionInfo
                val actions = secondValue as ChatActions
                val titleState = thirdValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The text is compared after trimming, and a null title counts as "". With
                    // title "Plan", the input "Plan  " shows no button and "Plans" shows one.
                    val trimmed = (titleState.value as String).trim().toString()
                    val title = info.title
                    // Blank input never shows the button, even though its trimmed form "" differs
                    // from "Plan". A session with no title needs some non-blank text.
                    if (trimmed != (title ?: "") && !(titleState.value as String).isBlank()) {
                        composer.startReplaceGroup(-34612111)
                        val changedActions = composer.changedInstance(actions)
                        var onClick = composer.rememberedValue()
                        if (changedActions || onClick === empty) {
                            onClick = ChatPartsKtExternalSyntheticLambda27(actions, titleState, 14.toByte())
                            composer.updateRememberedValue(onClick)
                        }
                        CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                                ComposableSingletonsCommonKt.`lambda$1570487059`, composer, 805306368, 510)
                    } else {
                        composer.startReplaceGroup(-1072908169)
                    }
                    composer.endReplaceGroup()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            15 -> {
                // Case 15 shows one row per config option with its name and a chip, then a final
                // Permissions row.
                val configOptions = firstValue as ArrayList<*>
                val actions = secondValue as ChatActions
                val info = thirdValue as SessionInfo
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                val start = OffsetKt.Start_2
                val vertical = Alignment.Companion.CenterVertically
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The outer replace group wraps the loop, so a change in the number of options
                    // stays inside this group.
                    composer.startReplaceGroup(-356102980)
                    for (item in configOptions) {
                        val option = item as ConfigOption
                        // Each option gets its own Row node. The name takes weight 1 so it fills
                        // the space and pushes the chip to the end.
                        val rowPolicy = RowKt.rowMeasurePolicy(start, vertical, composer, 48)
                        val hashCode = composer.compositeKeyHashCode.hashCode()
                        val map = composer.currentCompositionLocalMap
                        val modifier = AbsoluteAlignment.materializeModifier(composer, modifierCompanion)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, map, setResolvedCompositionLocals)
                        Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, modifier, setModifier)
                        TextKt.Text_Nvy7gAk(option.name, LayoutWeightElement(1.0f, true), 0L, 0L, null, null,
                                0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262140)
                        val choices = option.options
                        // Each option's select lambda sits in its own slot in loop order. It is
                        // rebuilt when the actions instance or the option at that position
                        // changes.
                        val changedInputs = composer.changedInstance(actions) or composer.changedInstance(option)
                        var onSelect = composer.rememberedValue()
                        if (changedInputs || onSelect === empty) {
                            onSelect = ChatPartsKtExternalSyntheticLambda34(actions, option, 1.toByte())
                            composer.updateRememberedValue(onSelect)
                        }
                        ChatPartsKt.OptionChip(option, choices, false, onSelect as Function1<*, *>, composer, 8, 4)
                        composer.endNode()
                    }
                    composer.endReplaceGroup()
                    val rowPolicy = RowKt.rowMeasurePolicy(start, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    TextKt.Text_Nvy7gAk("Permissions", LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262140)
                    // A session with no permissions value shows "ask".
                    val permissions = info.permissions ?: "ask"
                    val changedActions = composer.changedInstance(actions)
                    var onPermissions = composer.rememberedValue()
                    if (changedActions || onPermissions === empty) {
                        onPermissions = MarkdownKtExternalSyntheticLambda4(actions, 5.toByte())
                        composer.updateRememberedValue(onPermissions)
                    }
                    ChatPartsKt.PermissionsChip(permissions, onPermissions as Function1<*, *>, composer, 0)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            16 -> {
                // Case 16 shows an extended floating action button only while the connection state
                // is CONNECTED and the server has aiEnabled set. Otherwise it emits an empty
                // group.
                val status = firstValue as ConnectionStatus
                val server = secondValue as Server
                val onClick = thirdValue as Function0<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    if (status.state == ConnectionState.CONNECTED && server.aiEnabled) {
                        composer.startReplaceGroup(489943818)
                        CardKt.ExtendedFloatingActionButton_ElI5_7k(ComposableSingletonsCommonKt.`_lambda$_2108616880`,
                                ComposableSingletonsCommonKt.`_lambda$_556962351`, onClick, null, false, null, 0L,
                                0L, null, composer, 54)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(490181185)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            17 -> {
                // Case 17 shows the session label and the server's display name joined by " · ".
                // The server is looked up by serverId in the model's store on every run.
                val info = thirdValue as SessionInfo
                val model = firstValue as AppModel
                val serverId = secondValue as String
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val title = info.title
                    val label = title ?: defaultTitle
                    val server = model.store.server(serverId)
                    TextKt.Text_Nvy7gAk(label + " \u00b7 " + server?.displayName, null, 0L, 0L, null, null, 0L, null,
                            null, 0L, 2, false, 1, 0, null, composer, 0, 24960, 241662)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            18 -> {
                // Case 18 is the compaction setting. A null threshold means compaction is off, and
                // percentState holds the slider's current percent.
                val threshold = firstValue as Int?
                val percentState = secondValue as ParcelableSnapshotMutableFloatState
                val onChange = thirdValue as Function1<*, *>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val vertical = Alignment.Companion.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map = composer.currentCompositionLocalMap
                    val modifier = AbsoluteAlignment.materializeModifier(composer, modifierCompanion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, map, setResolvedCompositionLocals)
                    Updater.set_impl(composer, hashCode, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, modifier, setModifier)
                    TextKt.Text_Nvy7gAk("Compact automatically", LayoutWeightElement(1.0f, true), 0L, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262140)
                    // The switch reflects only whether a threshold exists. The toggle lambda is
                    // built from onChange and percentState and is rebuilt if either object
                    // changes.
                    val enabled = threshold != null
                    val changedInputs = composer.changed(onChange) or composer.changed(percentState)
                    var onToggle = composer.rememberedValue()
                    if (changedInputs || onToggle === empty) {
                        onToggle = PaywallKtExternalSyntheticLambda21(onChange, percentState, 7.toByte())
                        composer.updateRememberedValue(onToggle)
                    }
                    SwitchKt.Switch(enabled, onToggle as Function1<*, *>, null, false, null, composer, 0, 124)
                    composer.endNode()
                    // The percent text and the slider appear only while compaction is on. The off
                    // branch keeps an empty keyed group in their place.
                    if (threshold != null) {
                        composer.startReplaceGroup(-1739442421)
                        // The percent is truncated, not rounded: 62.7 shows as "62% full".
                        TextKt.Text_Nvy7gAk("When the context is " + percentState.floatValue.toInt() + "% full", null,
                                0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                                composer, 0, 0, 131070)
                        val floatValue = percentState.floatValue
                        // With range 30 to 90 and 11 steps, the slider has 13 stops, each 5 apart:
                        // 30, 35, and so on up to 90.
                        val range = 30.0f..90.0f
                        val changedPercent = composer.changed(percentState)
                        var onSlide = composer.rememberedValue()
                        if (changedPercent || onSlide === empty) {
                            // onSlide is rebuilt when percentState changes and runs for each drag
                            // update. onSlideFinished is built from onChange and percentState and
                            // runs when the drag ends.
                            onSlide = MarkdownKtExternalSyntheticLambda4(percentState, 6.toByte())
                            composer.updateRememberedValue(onSlide)
                        }
                        val changedInputs1 = composer.changed(onChange) or composer.changed(percentState)
                        var onSlideFinished = composer.rememberedValue()
                        if (changedInputs1 || onSlideFinished === empty) {
                            onSlideFinished = ChatPartsKtExternalSyntheticLambda27(onChange, percentState, 16.toByte())
                            composer.updateRememberedValue(onSlideFinished)
                        }
                        SliderKt.Slider(floatValue, onSlide as Function1<*, *>, null, false, range, 11,
                                onSlideFinished as Function0<*>, null, null, composer, 196608)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1738945584)
                        composer.endReplaceGroup()
                    }
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk("Between turns, the agent summarises the conversation so far, so each step re-reads less. Details the summary drops can trip up an agent mid-task. New chats compact at 60% unless you change it; your last choice on this phone carries over.",
                            null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, bodySmall, composer, 6, 0, 131066)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            19 -> {
                // Case 19 is a text button whose click lambda captures the text, the context and
                // state. It is rebuilt when the text value or the context instance changes.
                val text = secondValue as String
                val context = firstValue as Context
                val state = thirdValue as MutableState<*>
                val composer = arg1 as GapComposer
                val changed = arg2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val changedInputs = composer.changed(text) or composer.changedInstance(context)
                    var onClick = composer.rememberedValue()
                    if (changedInputs || onClick === empty) {
                        onClick = CommonKtExternalSyntheticLambda9(text, context, state)
                        composer.updateRememberedValue(onClick)
                    }
                    CardKt.TextButton(onClick as Function0<*>, null, false, null, null, null,
                            ComposableSingletonsCommonKt.`_lambda$_565837195`, composer, 805306368, 510)
                } else {
                    composer.skipToGroupEnd()
                }
                unit
            }
            // Cases 20 to 28 move their bodies into private helpers, each reading the same three
            // captured fields with its own casts.
            20 -> invokeDeviceScreen(arg1, arg2)
            21 -> invokeServerLabel(arg1, arg2)
            22 -> invokeRelayPicker(arg1, arg2)
            23 -> invokeFileConfirmBody(arg1, arg2)
            24 -> invokeExportKey(arg1, arg2)
            25 -> invokeKeyCopyActions(arg1, arg2)
            26 -> invokeLongTextTopBar(arg1, arg2)
            27 -> invokeInstalledAgents(arg1, arg2)
            28 -> invokeTerminalOutput(arg1, arg2)
            else -> {
                // The step runs for any classId outside 0 to 28. arg1 is a cumulative scroll
                // amount, and consumed records how much of it has already been applied.
                val consumed = firstValue as Ref.FloatRef
                val logic = secondValue as ScrollingLogic
                val scrollScope = thirdValue as `ScrollingLogic$nestedScrollScope$1`
                val value = arg1 as Float
                // Only the part not yet consumed is scrolled. A value of 30 with 10 consumed asks
                // for 20, reversed first if the direction needs it and then turned into an offset.
                val offset = logic.toOffset_tuRUvjQ(logic.reverseIfNeeded(value - consumed.element))
                val outer = scrollScope.`this$0`
                // performScroll runs on the outer state scope with source 1. The offset it
                // actually used is turned back into a float and reversed again, so it is measured
                // the same way as arg1.
                val scrolled = logic.reverseIfNeeded(logic.toFloat_k_4lQ0M(outer.performScroll_3eAAhYA(outer.outerStateScope,
                        offset, 1)))
                // Adding what really scrolled lets the next call ask only for the remainder. If
                // the 20 scrolled in full, consumed becomes 30 and a repeat call with 30 asks for
                // 0.
                consumed.element += scrolled
                unit
            }
        }
    }

    /**
     * Stores a caller-chosen classId with the arguments listed in second, first, third order.
     */
    constructor(classId: Byte, second: Any?, first: Any?, third: Any?, marker: Boolean) {
        this.classId = classId
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * Stores the arguments in first, second, third order with the given classId. Only the
     * parameter order differs from the other general overloads.
     */
    constructor(first: Any?, second: Any?, third: Any?, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Takes the captured values in first, third, second order, so callers must pass the middle
     * argument as what the body reads from third.
     */
    constructor(first: Any?, third: Any?, second: Any?, classId: Byte, marker: Byte) {
        this.classId = classId
        this.first = first
        this.third = third
        this.second = second
    }

    /**
     * Takes the captured values in third, first, second order with the given classId, so argument
     * positions do not match the field names.
     */
    constructor(third: Any?, first: Any?, second: Any?, classId: Byte, marker: Char) {
        this.classId = classId
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * Same order as the four-argument overload, but third must be a function, as in the cases that
     * cast third to a callback.
     */
    constructor(first: Any?, second: Any?, third: Function<*>, marker: Int, classId: Byte) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Always builds case 4. The label goes in second, the password state in third and the error
     * state in first, which case 4 reads as a State holding a nullable message.
     */
    constructor(label: String, password: MutableState<*>, error: MutableState<*>) {
        this.classId = 4
        this.second = label
        this.third = password
        this.first = error
    }
}
