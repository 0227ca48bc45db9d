@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Supplies two composable bodies behind one three-argument function type, chosen by classId:
 * variant 0 lays out a key's detail page inside a scrolling column, and variant 1 fills a dropdown
 * menu with an agent's site access and ask-before-acting choices. Both variants read their inputs
 * from the same eleven constructor slots and cast them back to the types their secondary
 * constructor stored there. Variant 0 finds which servers already carry the key from the model's
 * access records. It then splits the server list into installed and not-installed sets that drive
 * the install and uninstall controls. Variant 1 builds one menu item per enum entry and rebuilds a
 * click handler only when the inputs it captures change.
 */
package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AccessRecord
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.Server
import ai.brametra.android.sync.ManagedKey

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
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
import androidx.compose.ui.platform.TestTagKt
import androidx.compose.ui.platform.`ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

/**
 * Two composable bodies sharing one class: the content of a key's detail page (variant 0)
 * and the menu of an agent's access and ask-before-acting options (variant 1).
 */
class KeysScreenLambda55 private constructor(
    val classId: Byte,
    val keyOrAgentName: Any?,
    val modelOrSiteName: Any?,
    val holdersOrAccess: Any?,
    val replacementOrMenuOpen: MutableState<*>,
    val workingOrMenuNotice: MutableState<*>,
    val serversOrAgent: Any?,
    val holderDetailsOrScope: Any?,
    val holderDialogOrMenuAction: MutableState<*>,
    val addDialogOrOrigin: Any?,
    val uninstallDialogOrAskPolicy: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Variant 0 constructor: stores its arguments in declaration order, so key and model fill the
     * first two slots and uninstallDialog the last. invoke reads holders, servers and
     * holderDetails back only as State.
     */
    constructor(
        key: ManagedKey?,
        model: AppModel,
        holders: MutableState<*>,
        replacement: MutableState<*>,
        working: MutableState<*>,
        servers: MutableState<*>,
        holderDetails: MutableState<*>,
        holderDialog: MutableState<*>,
        addDialog: MutableState<*>,
        uninstallDialog: MutableState<*>,
    ) : this(
        0, key, model, holders, replacement, working, servers, holderDetails, holderDialog, addDialog,
        uninstallDialog,
    )

    /**
     * Variant 1 constructor: the slot order differs from the parameter order. menuOpen lands in
     * replacementOrMenuOpen, agent in serversOrAgent, menuAction in holderDialogOrMenuAction and
     * askPolicy in the last slot, and invoke's else branch reads them back from those same slots.
     */
    constructor(
        agentName: String,
        siteName: String,
        access: BrowserAgent.Access,
        agent: BrowserAgent,
        scope: String,
        origin: String,
        menuOpen: MutableState<*>,
        menuNotice: MutableState<*>,
        askPolicy: BrowserAgent.AskPolicy,
        menuAction: MutableState<*>,
    ) : this(1, agentName, siteName, access, menuOpen, menuNotice, agent, scope, menuAction, origin, askPolicy)

    /**
     * Variant 0 treats receiver as the PaddingValues of the enclosing content slot, and variant 1
     * ignores it. Both cast composerArg to GapComposer and changedArg to Int, so arguments of any
     * other type throw ClassCastException.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // Sentinel that rememberedValue returns for an empty slot; each click handler below is
        // built only when this value comes back or, in variant 1, when its inputs changed.
        val empty = Composer.Companion.Empty
        // Shared by both variants: this is the holder dialog state in variant 0 and the menu
        // action state in variant 1.
        val holderDialog = holderDialogOrMenuAction
        when (classId.toInt()) {
            0 -> {
                val key = keyOrAgentName as ManagedKey?
                val model = modelOrSiteName as AppModel
                val holders = holdersOrAccess as State<*>
                val servers = serversOrAgent as State<*>
                val holderDetails = holderDetailsOrScope as State<*>
                val addDialog = addDialogOrOrigin as MutableState<*>
                val uninstallDialog = uninstallDialogOrAskPolicy as MutableState<*>
                val values = receiver as PaddingValues
                val composer = composerArg as GapComposer
                var changed = changedArg as Int
                // When the two bits for the padding parameter (mask 6) carry no verdict, compare
                // values with the stored one and record 4 for different or 2 for same. For
                // example, changed 0 with new padding becomes 4.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(values)) 4 else 2)
                }
                // The body runs unless changed masked by 0x13 equals 18, with bit 0 also passed.
                // For example, 4 or 2 run it, while 18 with bit 0 clear leads to skipToGroupEnd,
                // which keeps the earlier output.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    // With a null key nothing is emitted, not even the column.
                    if (key != null) {
                        // Fill the whole size, inset by the incoming padding values, make the
                        // result scrollable with a remembered scroll state, then add 16 dp
                        // padding. Because this padding comes after the scroll, it moves with the
                        // content instead of framing a fixed viewport.
                        val modifier = OffsetKt.padding_3ABfNKs(
                            ImageKt.`scroll$default`(
                                OffsetKt.padding(SizeKt.FillWholeMaxSize, values),
                                ImageKt.rememberScrollState(composer),
                                true,
                                true,
                            ),
                            16.0f,
                        )
                        // Column policy that spaces children 16 dp apart and aligns them to the
                        // start.
                        val measurePolicy = ColumnKt.columnMeasurePolicy(
                            Arrangement.SpacedAligned(
                                16.0f,
                                `ViewCompositionStrategy$DisposeOnDetachedFromWindowOrReleasedFromPool$$ExternalSyntheticLambda0`(7),
                            ),
                            Alignment.Companion.Start,
                            composer,
                            6,
                        )
                        // These values and the materialized modifier are gathered before the node
                        // opens, because the updater calls below write them onto it.
                        val keyHash = composer.compositeKeyHashCode.hashCode()
                        val locals = composer.currentCompositionLocalMap
                        val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                        // Column node holding the sections.
                        composer.startReusableNode()
                        // A layout node is created while inserting, on first composition; on later
                        // passes the existing node is reused and only the values set below are
                        // updated.
                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }
                        // Measure policy, locals and key hash are written before reconcile_impl
                        // and the modifier after it. The node stays open until the final end(true)
                        // of this branch.
                        Updater.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                        Updater.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                        Updater.set_impl(composer, keyHash, ComposeUiNode.Companion.SetCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                        // Each Section pairs a title with a remembered composable lambda, and the
                        // integer passed to rememberComposableLambda keys that lambda's remembered
                        // group.
                        callComposable(composer, 0) { AgentOps.Section("Fingerprint", (Expect_jvmKt.rememberComposableLambda(-367710656, OldKeysLambda3(key, 3), composer)) as @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) }
                        callComposable(composer, 0) { AgentOps.Section("Type", (Expect_jvmKt.rememberComposableLambda(
                                846520759,
                                MarkdownLambda2(key, model, holders, 27),
                                composer,
                            )) as @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) }
                        // These two states are read again below to decide whether the register,
                        // add and uninstall controls appear.
                        val replacementState = replacementOrMenuOpen
                        val workingState = workingOrMenuNotice
                        callComposable(composer, 0) { AgentOps.Section("Held on", (Expect_jvmKt.rememberComposableLambda(
                                1853443448,
                                PaywallLambda14(key, model, replacementState, workingState, holders, 12),
                                composer,
                            )) as @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) }
                        // Servers whose access record already carries this key.
                        val installed = ArrayList<Any?>()
                        // A server counts only if model.access has a record for its id and that
                        // record has the key's fingerprint; a server with no record is treated as
                        // not installed. For example, servers A and B, where only A's record has
                        // the fingerprint, give installed [A].
                        for (item in servers.value as List<*>) {
                            val server = item as Server
                            val record: AccessRecord? = model.access.get(server.id)
                            if (record != null && record.has(key.fingerprint)) {
                                installed.add(item)
                            }
                        }
                        callComposable(composer, 0) { AgentOps.Section("Installed on", (Expect_jvmKt.rememberComposableLambda(
                                -1434601159,
                                MuteViewsLambda9(installed, 19),
                                composer,
                            )) as @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) }
                        callComposable(composer, 0) { AgentOps.Section("Public key", (Expect_jvmKt.rememberComposableLambda(-427678470, OldKeysLambda3(key, 4), composer)) as @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) }
                        // Read once here for the register/add block; the uninstall check below
                        // reads replacementState.value again.
                        val replacement = replacementState.value as ManagedKey?
                        val companion = Modifier.Companion
                        // Register or add controls appear only when there is no replacement key,
                        // the working flag is false and the key is not an enclave key. Otherwise
                        // an empty replace group keeps the slot layout the same shape.
                        if (replacement == null && !(workingState.value as Boolean) && !key.enclave) {
                            composer.startReplaceGroup(859185718)
                            // KeyHolders.current$default receives the key, the holder list, this
                            // device's id and the holder details. A non-empty result shows the
                            // button built on holderDialog; an empty one shows the notice and an
                            // outlined button built on addDialog.
                            if (!KeyHolders.`current$default`(
                                    key,
                                    holders.value as List<*>,
                                    model.sync.deviceId,
                                    holderDetails.value as Map<*, *>,
                                ).isEmpty()
                            ) {
                                // Each branch has its own replace-group key, so Compose can tell
                                // the button branch from the notice branch when the holder result
                                // flips between empty and non-empty.
                                composer.startReplaceGroup(859267403)
                                // The handler is created once from holderDialog and then reused on
                                // every recomposition, because only the Empty sentinel triggers a
                                // rebuild.
                                var onRegister = composer.rememberedValue()
                                if (onRegister === empty) {
                                    onRegister = MarkdownLambda1(holderDialog, 2)
                                    composer.updateRememberedValue(onRegister)
                                }
                                CardKt.Button(
                                    onRegister as Function0<*>, SizeKt.fillMaxWidth(companion, 1.0f), false, null,
                                    null, null, null, null, ComposableSingletonsCommonKt.`lambda$1675930893`,
                                    composer, 805306422, 508,
                                )
                                composer.endReplaceGroup()
                            } else {
                                composer.startReplaceGroup(859419768)
                                TextKt.Text_Nvy7gAk(
                                    "Not on any of your devices now.", null, 0L, 0L, null, null, 0L,
                                    null, null, 0L, 0, false, 0, 0,
                                    (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium,
                                    composer, 6, 0, 131070,
                                )
                                // Same create-once pattern, capturing addDialog.
                                var onAdd = composer.rememberedValue()
                                if (onAdd === empty) {
                                    onAdd = MarkdownLambda1(addDialog, 3)
                                    composer.updateRememberedValue(onAdd)
                                }
                                CardKt.OutlinedButton(
                                    onAdd as Function0<*>, SizeKt.fillMaxWidth(companion, 1.0f), false,
                                    null, null, null, null,
                                    Expect_jvmKt.rememberComposableLambda(
                                        -1972149864,
                                        KeysScreenLambda18(key, 0),
                                        composer,
                                    ),
                                    composer, 805306422, 508,
                                )
                                composer.endReplaceGroup()
                            }
                            composer.endReplaceGroup()
                        } else {
                            // Empty group for the hidden case, so the group structure matches
                            // across passes.
                            composer.startReplaceGroup(859682555)
                            composer.endReplaceGroup()
                        }
                        // Every server that is not in installed, compared by equality through
                        // contains, goes to the install list. With A and B and installed [A],
                        // notInstalled is [B], and duplicate entries land on the same side as
                        // their equal.
                        val notInstalled = ArrayList<Any?>()
                        for (item in servers.value as List<*>) {
                            if (!installed.contains(item as Server)) {
                                notInstalled.add(item)
                            }
                        }
                        // InstallOnServer receives the model, the key and only the servers that
                        // lack the key.
                        QrCodes.InstallOnServer(model, key, notInstalled, composer, 72)
                        // The uninstall button needs no replacement key and at least one installed
                        // server; the enclave and working checks above do not apply here. Its
                        // handler is built once from uninstallDialog.
                        if ((replacementState.value as ManagedKey?) == null && !installed.isEmpty()) {
                            composer.startReplaceGroup(-249356451)
                            var onUninstall = composer.rememberedValue()
                            if (onUninstall === empty) {
                                onUninstall = MarkdownLambda1(uninstallDialog, 4)
                                composer.updateRememberedValue(onUninstall)
                            }
                            CardKt.OutlinedButton(
                                onUninstall as Function0<*>, SizeKt.fillMaxWidth(companion, 1.0f), false,
                                null, null, null, null, ComposableSingletonsCommonKt.`lambda$355600491`,
                                composer, 805306422, 508,
                            )
                        } else {
                            // Empty group in place of the button, so both branches close through
                            // the same end call below.
                            composer.startReplaceGroup(859998011)
                        }
                        composer.endReplaceGroup()
                        // Closes the column node opened by startReusableNode.
                        composer.endNode()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Variant 1 reads the slots as the second constructor laid them out. menuOpen and
                // menuNotice come from the two MutableState slots, and the menu action comes from
                // holderDialog above.
                val agentName = keyOrAgentName as String
                val siteName = modelOrSiteName as String
                val access = holdersOrAccess as BrowserAgent.Access
                val agent = serversOrAgent as BrowserAgent
                val scope = holderDetailsOrScope as String
                val origin = addDialogOrOrigin as String
                val askPolicy = uninstallDialogOrAskPolicy as BrowserAgent.AskPolicy
                val composer = composerArg as GapComposer
                val changed = changedArg as Int
                // Runs unless changed masked by 0x11 equals 16, with bit 0 also passed; the
                // receiver plays no part in this check.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    PageScreensKt.MenuHeading("$agentName on $siteName", composer, 0)
                    composer.startReplaceGroup(-210914307)
                    val companion = Modifier.Companion
                    val menuOpen = replacementOrMenuOpen
                    val menuNotice = workingOrMenuNotice
                    // One item per Access entry, so each new entry adds a menu item. Each item
                    // carries a test tag made of agent-access- followed by the entry's raw value.
                    for (option in BrowserAgent.Access.entries) {
                        val modifier = TestTagKt.testTag(companion, "agent-access-" + option.raw)
                        val label = Expect_jvmKt.rememberComposableLambda(
                            475319608,
                            PageScreensLambda125(option, 0),
                            composer,
                        )
                        // Uses the non-short-circuit or, so every changed call runs on every pass;
                        // Compose matches these calls to slots by position, and skipping some with
                        // || would misalign later reads. The handler is rebuilt when the option,
                        // the current access, the agent instance, the scope or the origin differ
                        // from the last pass.
                        val invalid = composer.changed(option.ordinal) or composer.changed(access.ordinal) or
                            composer.changedInstance(agent) or composer.changed(scope) or composer.changed(origin)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            // The handler captures the menu open and notice states along with the
                            // values it is keyed on.
                            onClick = KeysScreenLambda50(option, access, agent, scope, origin, menuOpen, menuNotice)
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(
                            label, onClick as Function0<*>, modifier,
                            Expect_jvmKt.rememberComposableLambda(
                                628450453,
                                PageScreensLambda125(option, 1),
                                composer,
                            ),
                            Expect_jvmKt.rememberComposableLambda(
                                679494068,
                                OldKeysLambda15(option, access, 5),
                                composer,
                            ),
                            false, null, null, composer, 27654, 480,
                        )
                    }
                    composer.endReplaceGroup()
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    PageScreensKt.MenuHeading("Ask Before Acting", composer, 6)
                    val bodySmall = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    val onSurfaceVariant =
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                    // Helper text capped at 280 dp wide, padded 12 dp at the start and end and 4
                    // dp below, in the small body style and the on-surface-variant colour.
                    TextKt.Text_Nvy7gAk(
                        "Which actions ask you first. Where it may go is Agent Access.",
                        SizeKt.`widthIn_VpY3zN4$default`(
                            OffsetKt.`padding_qDBjuR0$default`(companion, 12.0f, 0.0f, 12.0f, 4.0f, 2),
                            0.0f,
                            280.0f,
                            1,
                        ),
                        onSurfaceVariant, 0L, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, bodySmall, composer, 54, 0, 131064,
                    )
                    composer.startReplaceGroup(-210864353)
                    // Same pattern for the AskPolicy entries, but without a test tag and without
                    // origin among the rebuild inputs, so a change of origin alone keeps the
                    // existing handlers.
                    for (option in BrowserAgent.AskPolicy.entries) {
                        val label = Expect_jvmKt.rememberComposableLambda(
                            -231298272,
                            MuteViewsLambda9(option, 21),
                            composer,
                        )
                        val invalid = composer.changed(option.ordinal) or composer.changed(askPolicy.ordinal) or
                            composer.changedInstance(agent) or composer.changed(scope)
                        var onClick = composer.rememberedValue()
                        if (invalid || onClick === empty) {
                            onClick = ChatOpenerLambda8(option, askPolicy, agent, scope, menuOpen, menuNotice)
                            composer.updateRememberedValue(onClick)
                        }
                        AndroidMenu_androidKt.DropdownMenuItem(
                            label, onClick as Function0<*>, null, null,
                            Expect_jvmKt.rememberComposableLambda(
                                -1901288412,
                                OldKeysLambda15(option, askPolicy, 6),
                                composer,
                            ),
                            false, null, null, composer, 24582, 492,
                        )
                    }
                    composer.endReplaceGroup()
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    // Closing item whose handler is built once from menuOpen and the menu action
                    // state; unlike the items above, it never rebuilds.
                    val actionLabel = ComposableSingletonsCommonKt.`lambda$992232373`
                    var onAction = composer.rememberedValue()
                    if (onAction === empty) {
                        onAction = PaywallLambda4(menuOpen, holderDialog, 18)
                        composer.updateRememberedValue(onAction)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(
                        actionLabel, onAction as Function0<*>, null,
                        ComposableSingletonsCommonKt.`lambda$1299663352`, null, false, null, null, composer,
                        3126, 500,
                    )
                    // Returns before skipToGroupEnd, which runs only when shouldExecute declined.
                    return Unit
                }
                composer.skipToGroupEnd()
                return Unit
            }
        }
    }
}
