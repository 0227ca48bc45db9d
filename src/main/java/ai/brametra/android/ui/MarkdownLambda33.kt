/*
 * Renders one of six Compose UIs from a single three-argument function object: a link's dropdown
 * menu, a model-picker menu, a port-forward list, a schedules screen, a server detail screen and
 * an archived-chats list. Each constructor stores its captured values in the fixed slots arg0 to
 * arg6, and invoke casts those slots back inside the branch chosen by kind, so a slot's position
 * in a constructor must match the cast that reads it. Each branch takes the composer and change
 * flags from invoke's arguments and skips its whole group when nothing changed. When a branch does
 * run, it builds click actions and list contents once and keeps them in the composer's remembered
 * slots, rebuilding one only when an input it compares has changed.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.LenientKt
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection

import android.content.Context

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`

import java.io.Serializable

import kotlinx.coroutines.CoroutineScope

import kotlin.jvm.functions.Function3

/**
 * Composable content lambdas for menus and screens of the ui package; [kind] picks the one that runs.
 */
@Suppress("UNCHECKED_CAST")
class MarkdownLambda33 : Function3<Any?, Any?, Any?, Any> {
    /**
     * Selects the invoke branch: 0 to 4 have their own cases, and any other value, such as the 5
     * set by the palette constructor, falls to the archived-chats branch.
     */
    @JvmField val kind: Byte
    /**
     * The seven slots arg0 to arg6 have no fixed meaning of their own: each kind reads them with
     * its own casts, so a wrong slot or type surfaces as a ClassCastException inside invoke, not
     * at construction.
     */
    @JvmField val arg0: Any?
    @JvmField val arg1: Any?
    @JvmField val arg2: Any?
    @JvmField val arg3: Any?
    @JvmField val arg4: Any?
    @JvmField val arg5: Any?
    @JvmField val arg6: MutableState<*>

    /**
     * Model-picker menu (kind 1). The agent goes in arg0 and the actions in arg1, which is the
     * reverse of the parameter order, and branch 1 reads them back the same way.
     */
    constructor(actions: ChatActions, agent: String, modelId: String, option: ConfigOption?, loaded: List<*>, chatModelOverride: MutableState<*>, prefix: MutableState<*>) {
        kind = 1
        arg1 = actions
        arg0 = agent
        arg2 = modelId
        arg3 = option
        arg4 = loaded
        // arg6 is the shared override state that both remembered actions of branch 1 are built
        // over, together with the prefix state held in arg5.
        arg6 = chatModelOverride
        arg5 = prefix
    }

    /**
     * Server detail screen (kind 4). The server may be null, in which case branch 4 emits nothing.
     * The model goes in arg2 and the unregister callback in arg1, matching the casts in branch 4.
     */
    constructor(server: Server?, model: AppModel, onUnregister: () -> Unit, onBack: () -> Unit, openInNewTab: (String) -> Unit, opening: MutableState<*>, wide: MutableState<*>) {
        kind = 4
        arg0 = server
        arg2 = model
        arg1 = onUnregister
        arg3 = onBack
        arg4 = openInNewTab
        arg6 = opening
        arg5 = wide
    }

    /**
     * Archived-chats screen (kind 5, served by the else branch). The loaded list state sits in
     * arg6 because that slot is typed MutableState, and the branch reads it both for its value and
     * to pass to the list content.
     */
    constructor(palette: ServerPalette, openChat: MutableState<*>, scope: CoroutineScope, connection: ServerConnection, loaded: MutableState<*>, error: MutableState<*>, unarchive: MutableState<*>) {
        kind = 5
        arg0 = palette
        arg1 = openChat
        arg3 = scope
        arg2 = connection
        arg6 = loaded
        arg4 = error
        arg5 = unarchive
    }

    /**
     * Schedules screen (kind 3). The connection goes in arg1 and the scope in arg3, and the error
     * state is placed in arg6 so the banner and the list content share one state object.
     */
    constructor(schedules: MutableState<*>, scope: CoroutineScope, connection: ServerConnection, openChat: (String) -> Unit, error: MutableState<*>, itemState: MutableState<*>, menuState: MutableState<*>) {
        kind = 3
        arg0 = schedules
        arg3 = scope
        arg1 = connection
        arg2 = openChat
        arg6 = error
        arg4 = itemState
        arg5 = menuState
    }

    /**
     * General form, used for the kinds without a dedicated constructor (0 and 2). The caller must
     * place each value in the slot the chosen branch casts and must pass a non-null state for
     * arg6.
     */
    constructor(serializable: Serializable?, first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, state: MutableState<*>, kind: Byte) {
        this.kind = kind
        arg0 = serializable
        arg1 = first
        arg2 = second
        arg3 = third
        arg4 = fourth
        arg5 = fifth
        arg6 = state
    }

    /**
     * Called with a scope receiver, the current composer and an Int of change flags. A value that
     * isn't a GapComposer or Int, or a receiver of the wrong scope type for the kind, fails at the
     * cast before anything is emitted.
     */
    override operator fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any {
        // These node-update keys and the node constructor are read once here because three
        // branches emit layout nodes by hand. Composer.Empty is the marker for a remembered slot
        // that has never been written.
        val setResolvedCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        val empty = Composer.Empty
        when (kind.toInt()) {
            0 -> {
                val label = arg0 as String
                val onDismiss = arg1 as () -> Unit
                val uriHandler = arg2 as UriHandler
                val scope = arg3 as CoroutineScope
                val clip = arg4 as Clipboard
                val ctx = arg5 as Context
                val menuScope = receiver as ColumnScopeInstance
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                // When the caller left the receiver's two change bits at 0, the composer is asked
                // directly. A changed receiver merges in 4 and an unchanged one merges in 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(menuScope)) 4 else 2
                }
                // With the 0x13 mask, 18 means the receiver is known unchanged (value 2), bit 4 is
                // set and bit 0 is clear. For example, changed = 18 gives false, so the menu is
                // not rebuilt, while 22 (receiver changed) gives true.
                val shouldRender = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    // Only the labelSmall style is taken from the ambient Typography. The label is
                    // drawn on two lines at most, inside 16 by 6 padding, with its width capped at
                    // 280.
                    val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
                    TextKt.Text_Nvy7gAk(label,
                            SizeKt.`widthIn_VpY3zN4$default`(OffsetKt.padding_VpY3zN4(Modifier, 16.0f, 6.0f), 0.0f,
                            280.0f, 1), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 2, 0, labelSmall,
                            composer, 48, 24576, 114684)
                    val openText = ComposableSingletonsCommonKt.`lambda$1997119322`
                    // The open action is rebuilt when the receiver bits equal 4 or when the
                    // dismiss callback, URI handler or label differ. Otherwise the remembered
                    // instance is reused, so the menu item keeps the same lambda.
                    val openInvalid = ((changed and 0xe) == 4) or composer.changed(onDismiss) or
                            composer.changedInstance(uriHandler) or composer.changed(label)
                    var openAction = composer.rememberedValue()
                    if (openInvalid || openAction === empty) {
                        openAction = QrBlockMenuAction(onDismiss, menuScope, uriHandler, label)
                        composer.updateRememberedValue(openAction)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(openText, openAction as () -> Unit, null, null, null, false,
                            null, null, composer, 6, 508)
                    val opener = composer.consume(ChatOpenerKt.LocalChatOpener) as ChatOpener?
                    if (opener != null && (label.startsWith("http://", ignoreCase = true)
                                    || label.startsWith("https://", ignoreCase = true))) {
                        // Each outcome of the condition gets its own replace group with a distinct
                        // key, so the remembered slot of this optional item never shifts the slots
                        // that the copy and context items read next.
                        composer.startReplaceGroup(-1475708531)
                        val openInAppText = ComposableSingletonsCommonKt.`lambda$1886178335`
                        val openInAppInvalid = composer.changed(onDismiss) or composer.changedInstance(opener) or
                                composer.changed(label)
                        var openInAppAction = composer.rememberedValue()
                        if (openInAppInvalid || openInAppAction === empty) {
                            // The byte passed last picks which behaviour the shared
                            // QrBlockMenuAction performs. The open item uses the four-argument
                            // form, this one passes 3 and the context item passes 4.
                            openInAppAction = QrBlockMenuAction(onDismiss, opener, label, 3.toByte())
                            composer.updateRememberedValue(openInAppAction)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(openInAppText, openInAppAction as () -> Unit,
                                TestTagKt.testTag(Modifier, "link-open-in-hewy"), null, null, false, null, null,
                                composer, 390, 504)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1475544200)
                        composer.endReplaceGroup()
                    }
                    val copyText = ComposableSingletonsCommonKt.`lambda$2086499011`
                    // Copy needs the coroutine scope and the clipboard, so changes to either, as
                    // well as to the label or the dismiss callback, force a new QrBlockCopyAction.
                    val copyInvalid = composer.changedInstance(scope) or composer.changedInstance(clip) or
                            composer.changed(label) or composer.changed(onDismiss)
                    var copyAction = composer.rememberedValue()
                    if (copyInvalid || copyAction === empty) {
                        copyAction = QrBlockCopyAction(scope, onDismiss, clip, label)
                        composer.updateRememberedValue(copyAction)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(copyText, copyAction as () -> Unit, null, null, null, false,
                            null, null, composer, 6, 508)
                    val contextText = ComposableSingletonsCommonKt.`lambda$276595426`
                    val contextInvalid = composer.changed(onDismiss) or composer.changedInstance(ctx) or
                            composer.changed(label)
                    var contextAction = composer.rememberedValue()
                    if (contextInvalid || contextAction === empty) {
                        contextAction = QrBlockMenuAction(onDismiss, ctx, label, 4.toByte())
                        composer.updateRememberedValue(contextAction)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(contextText, contextAction as () -> Unit, null, null, null,
                            false, null, null, composer, 6, 508)
                    val stateText = ComposableSingletonsCommonKt.`_lambda$_1533308159`
                    // This action compares no inputs, so it is built only the first time the slot
                    // is empty and then reused on every later composition.
                    var stateAction = composer.rememberedValue()
                    if (stateAction === empty) {
                        stateAction = MarkdownStateAction(arg6, 22.toByte())
                        composer.updateRememberedValue(stateAction)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(stateText, stateAction as () -> Unit, null, null, null, false,
                            null, null, composer, 54, 508)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val actions = arg1 as ChatActions
                val agent = arg0 as String
                val modelId = arg2 as String
                val option = arg3 as ConfigOption?
                val loaded = arg4 as List<ConfigOption>
                val prefix = arg5 as MutableState<*>
                receiver as ColumnScopeInstance
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Branch 1 has no receiver-dependent content, so it checks only the caller's flags
                // with mask 0x11. A value of 16 means nothing changed and the menu is skipped.
                val shouldRender = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    // Both callbacks compare no inputs, so they are built once over the override
                    // and prefix states and keep those same state objects across recompositions.
                    var onPick = composer.rememberedValue()
                    val chatModelOverride = arg6
                    if (onPick === empty) {
                        onPick = PaywallStateAction(chatModelOverride, prefix, 3.toByte())
                        composer.updateRememberedValue(onPick)
                    }
                    var onClose = composer.rememberedValue()
                    if (onClose === empty) {
                        onClose = ChatPartsStateAction(chatModelOverride, 1.toByte())
                        composer.updateRememberedValue(onClose)
                    }
                    // The picker items take the loaded options and the current option, which may
                    // be null. These seven values are passed straight through with the two
                    // remembered callbacks.
                    AgentOps.ModelMenuItems(actions, agent, modelId, option, loaded, onPick as () -> Unit,
                            onClose as () -> Unit, composer, 1773568)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val forwards = arg0 as ArrayList<*>
                val server = arg1 as Server?
                val portsState = arg2 as State<*>
                val proxyState = arg3 as State<*>
                val sharesState = arg4 as State<*>
                val model = arg5 as AppModel
                val values = receiver as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(values)) 4 else 2
                }
                val shouldRender = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    // An empty forwards list shows an explanation instead of a list. A null
                    // server, or one without a display name, reads as "the server" in the message.
                    if (forwards.isEmpty()) {
                        composer.startReplaceGroup(-1952801142)
                        val displayName = server?.displayName ?: "the server"
                        callComposable(composer, 0) { EmptyState("No forwards",
                                "Open one of " + displayName +
                                "'s ports on this phone, use it as a proxy, or share a port of this phone with it.",
                                OffsetKt.padding(Modifier, values)) }
                        composer.endReplaceGroup()
                    } else {
                        // The non-empty path opens and closes an empty group of its own before
                        // composing the list, so switching between empty and non-empty forwards
                        // replaces a group rather than misreading the other branch's slots.
                        composer.startReplaceGroup(-1952510920)
                        composer.endReplaceGroup()
                        val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                        val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 96.0f, 7)
                        // The list builder is rebuilt when the forwards list instance, any of the
                        // three port, proxy or share states, the server or the model changes. arg6
                        // is captured but not compared.
                        val invalid = composer.changedInstance(forwards) or composer.changed(portsState) or
                                composer.changedInstance(server) or composer.changed(proxyState) or
                                composer.changed(sharesState) or composer.changedInstance(model)
                        var content = composer.rememberedValue()
                        if (invalid || content === empty) {
                            val listContent = ChatsScreenListContent(forwards, portsState, server, proxyState,
                                    sharesState, model, arg6)
                            composer.updateRememberedValue(listContent)
                            content = listContent
                        }
                        // LazyColumn fills the screen inside the scaffold padding and runs the
                        // remembered builder as its LazyListScope content, adding the extra
                        // content padding built just above.
                        LenientKt.LazyColumn(modifier, null, contentPadding, null, null, null, false, null,
                                content as LazyListScope.() -> Unit, composer, 384, 506)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                val schedules = arg0 as State<*>
                val scope = arg3 as CoroutineScope
                val connection = arg1 as ServerConnection
                val openChat = arg2 as (String) -> Unit
                val itemState = arg4 as MutableState<*>
                val menuState = arg5 as MutableState<*>
                val values = receiver as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(values)) 4 else 2
                }
                val shouldRender = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    // Column node emitted by hand
                    val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                    // The Column node is emitted directly. startReusableNode pairs with the
                    // endNode at the bottom of this branch, and the measure policy, locals, key
                    // hash and modifier must be set in this order on a created or reused node.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    composer.startReusableNode()
                    // On first composition a new LayoutNode is created. On recomposition the
                    // existing node is reused, and the set calls only push values that differ.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)
                    val error = arg6
                    val message = error.value as String?
                    if (message == null) {
                        composer.startReplaceGroup(-784166429)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-784166428)
                        val bannerPadding = OffsetKt.padding_3ABfNKs(Modifier, 16.0f)
                        var clearError = composer.rememberedValue()
                        if (clearError === empty) {
                            // The tap action is tied to the error state object itself, so it is
                            // remembered once and needs no recomparison.
                            clearError = SafeLinksStateAction(error, 7.toByte())
                            composer.updateRememberedValue(clearError)
                        }
                        val bannerModifier = ImageKt.`clickable_oSLSa3U$default`(bannerPadding, false, null, null,
                                clearError as () -> Unit, 15)
                        // This nested Box is built the same way as the outer Column, and its
                        // endNode must come before the replace group closes.
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                        val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                        val boxLocals = composer.currentCompositionLocalMap
                        val boxMaterialized = AbsoluteAlignment.materializeModifier(composer, bannerModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, boxLocals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, boxKeyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, boxMaterialized, setModifier)
                        callComposable(composer, 0) { ErrorBanner(message) }
                        composer.endNode()
                        composer.endReplaceGroup()
                    }
                    // The schedules state is read on every composition. An empty list shows the
                    // explanatory empty state, while any entries go to a lazy list whose builder
                    // also receives the error state.
                    if ((schedules.value as List<*>).isEmpty()) {
                        composer.startReplaceGroup(-784041498)
                        callComposable(composer, 0) { EmptyState("No schedules",
                                "A schedule starts a chat on its own: a nightly report, a weekly check. A chat can also repeat in place from its menu.",
                                ) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-783767582)
                        val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 96.0f, 7)
                        // The list builder is rebuilt only when the schedules state, scope,
                        // connection or open callback changes. The item and menu states are
                        // captured but not compared.
                        val invalid = composer.changed(schedules) or composer.changedInstance(scope) or
                                composer.changedInstance(connection) or composer.changed(openChat)
                        var content = composer.rememberedValue()
                        if (invalid || content === empty) {
                            val listContent = ChatsScreenListContent(schedules, scope, connection, error, openChat,
                                    itemState, menuState)
                            composer.updateRememberedValue(listContent)
                            content = listContent
                        }
                        LenientKt.LazyColumn(null, null, contentPadding, null, null, null, false, null,
                                content as LazyListScope.() -> Unit, composer, 384, 507)
                        composer.endReplaceGroup()
                    }
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val server = arg0 as Server?
                val model = arg2 as AppModel
                val onUnregister = arg1 as () -> Unit
                val onBack = arg3 as () -> Unit
                val openInNewTab = arg4 as (String) -> Unit
                val wide = arg5 as MutableState<*>
                val values = receiver as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(values)) 4 else 2
                }
                val shouldRender = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    // With a null server, this branch writes no node and no remembered values, so
                    // the screen stays blank inside the scaffold padding.
                    if (server != null) {
                        val id = server.id
                        // The modifier fills the screen, applies the scaffold padding, adds IME
                        // padding, makes the column scroll with a remembered scroll state and then
                        // pads the content by 16. Sections are spaced 16 apart by the measure
                        // policy.
                        val modifier = OffsetKt.padding_3ABfNKs(ImageKt.`scroll$default`(OffsetKt.imePadding(
                                OffsetKt.padding(SizeKt.FillWholeMaxSize, values)),
                                ImageKt.rememberScrollState(composer), true, true), 16.0f)
                        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(Dp(16.0f)),
                                Alignment.Start, composer, 6)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        // Sections are composed in a fixed order. Each call of
                        // model.connection(id) looks up the connection again for the section that
                        // follows.
                        QrCodes.Status(model, server, onUnregister, onBack, composer, 8)
                        QrCodes.RunningTerminals(model, id, openInNewTab, composer, 8)
                        val connection = model.connection(id)
                        QrCodes.ServerSettingsSection(connection, composer, 8)
                        QrCodes.AgentsSection(model, model.connection(id), composer, 72)
                        QrCodes.UsageSection(model.connection(id), composer, 8)
                        AgentOps.AccessSection(model, server, composer, 8)
                        AgentOps.InstalledSection(model, server, composer, 8)
                        // Only the VPN section has its own replace group, so the slots it uses
                        // stay separate from those of the sections before and after it.
                        composer.startReplaceGroup(1859123440)
                        WebFiles.VpnSection(model, server, composer, 8)
                        composer.endReplaceGroup()
                        QrCodes.Details(model, server, composer, 8)
                        // The first button calls onUnregister directly, while the next two run
                        // SafeLinksStateAction instances. These use bytes 17 and 19 over the
                        // opening and wide states and are remembered once, since their inputs
                        // never change.
                        CardKt.OutlinedButton(onUnregister, SizeKt.fillMaxWidth(Modifier, 1.0f), false, null, null,
                                null, null, ComposableSingletonsCommonKt.`_lambda$_1769500025`, composer,
                                805306416, 508)
                        var openingAction = composer.rememberedValue()
                        if (openingAction === empty) {
                            openingAction = SafeLinksStateAction(arg6, 17.toByte())
                            composer.updateRememberedValue(openingAction)
                        }
                        CardKt.OutlinedButton(openingAction as () -> Unit, SizeKt.fillMaxWidth(Modifier, 1.0f), false,
                                null, null, null, null, ComposableSingletonsCommonKt.`lambda$645930672`, composer,
                                805306422, 508)
                        QrCodes.RemoveHewyButton(model, server, composer, 8)
                        var wideAction = composer.rememberedValue()
                        if (wideAction === empty) {
                            wideAction = SafeLinksStateAction(wide, 19.toByte())
                            composer.updateRememberedValue(wideAction)
                        }
                        CardKt.OutlinedButton(wideAction as () -> Unit, SizeKt.fillMaxWidth(Modifier, 1.0f), false,
                                null, null, null, null, ComposableSingletonsCommonKt.`lambda$1817139343`, composer,
                                805306422, 508)
                        composer.endNode()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val palette = arg0 as ServerPalette
                val openChat = arg1 as State<*>
                val scope = arg3 as CoroutineScope
                val connection = arg2 as ServerConnection
                val error = arg4 as MutableState<*>
                val unarchive = arg5 as MutableState<*>
                val values = receiver as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(values)) 4 else 2
                }
                val shouldRender = (changed and 0x13) != 18
                if (composer.shouldExecute(changed and 1, shouldRender)) {
                    // The order of checks sets priority. An error message wins even when a list is
                    // loaded, a null list means loading, and an empty list means nothing is
                    // archived. For example, error "timeout" with three loaded chats still shows
                    // "Couldn't load them".
                    val loadedState = arg6
                    val loaded = loadedState.value as List<*>?
                    if (error.value as String? != null) {
                        composer.startReplaceGroup(-1928139617)
                        val message = error.value as String
                        callComposable(composer, 0) { EmptyState("Couldn't load them", message, OffsetKt.padding(Modifier, values)) }
                        composer.endReplaceGroup()
                    } else if (loaded == null) {
                        composer.startReplaceGroup(-1928136450)
                        // The loading view is a hand-emitted Column inside the scaffold padding
                        // plus 16, holding only the busy indicator, and its endNode closes it
                        // before the group ends.
                        val modifier = OffsetKt.padding_3ABfNKs(OffsetKt.padding(Modifier, values), 16.0f)
                        val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer, 0)
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, locals, setResolvedCompositionLocals)
                        Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        callComposable(composer, 0) { Busy("Loading\u2026") }
                        composer.endNode()
                        composer.endReplaceGroup()
                    } else if (loaded.isEmpty()) {
                        composer.startReplaceGroup(-1928133230)
                        callComposable(composer, 0) { EmptyState("Nothing archived", "Chats you archive wait here.",
                                OffsetKt.padding(Modifier, values)) }
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(-1928128902)
                        val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                        val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 32.0f, 7)
                        // The list content is rebuilt when the loaded list instance, palette,
                        // open-chat state, scope or connection changes. The error, loaded and
                        // unarchive states are passed through so the rows can update them.
                        val invalid = composer.changedInstance(loaded) or composer.changedInstance(palette) or
                                composer.changed(openChat) or composer.changedInstance(scope) or
                                composer.changedInstance(connection)
                        var content = composer.rememberedValue()
                        if (invalid || content === empty) {
                            content = ChatOpenerListContent(loaded, palette, openChat, scope, connection, error,
                                    loadedState, unarchive)
                            composer.updateRememberedValue(content)
                        }
                        LenientKt.LazyColumn(modifier, null, contentPadding, null, null, null, false, null,
                                content as LazyListScope.() -> Unit, composer, 384, 506)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch, including the skipped ones, ends with Unit, which satisfies the Any return
        // type of Function3.
        return Unit
    }
}
