/*
 * Lays out the device screen content inside the padding it is given: a scrollable column, filling
 * its size, that holds five sections: "This app", Files, SSH key, Approvals and Notifications.
 * Whether the padding changed is folded into the change bits before deciding whether to run or
 * skip. The "This app" content is a DeviceScreenKtExternalSyntheticLambda0 built from the captured
 * callbacks and states. The remaining sections each receive a content lambda that captures only
 * the state holders that section needs.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityExternalSyntheticLambda4
import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.AccountState
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.dp

class DeviceScreenKtExternalSyntheticLambda18(
    onApiKeysClick: Function0<Unit>,
    onPasswordsClick: Function0<Unit>,
    onConnectionsClick: Function0<Unit>,
    scheduleCount: Int,
    accountState: MutableState<out AccountState?>,
    apiKeys: MutableState<out List<*>>,
    model: AppModel,
    sshKeys: MutableState<out List<*>>,
    snippets: MutableState<out List<*>>,
    connections: MutableState<out List<*>>,
    sshKeySectionState: MutableState<*>,
    approvalItems: ArrayList<*>,
    approvalsState: MutableState<*>,
    notificationsState: MutableState<*>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    val onApiKeysClick: Function0<Unit> = onApiKeysClick
    val onPasswordsClick: Function0<Unit> = onPasswordsClick
    val onConnectionsClick: Function0<Unit> = onConnectionsClick
    val scheduleCount: Int = scheduleCount
    /**
     * The MutableState parameters are stored as read-only State, which type-checks because State's
     * type parameter is covariant. Only sshKeySectionState and approvalsState keep their mutable
     * type.
     */
    val accountState: State<AccountState?> = accountState
    val apiKeys: State<List<*>> = apiKeys
    val model: AppModel = model
    val sshKeys: State<List<*>> = sshKeys
    val snippets: State<List<*>> = snippets
    val connections: State<List<*>> = connections
    val sshKeySectionState: MutableState<*> = sshKeySectionState
    val approvalItems: ArrayList<*> = approvalItems
    val approvalsState: MutableState<*> = approvalsState
    val notificationsState: State<*> = notificationsState

    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        val gapComposer = composer as GapComposer
        // If the caller supplied no change information for padding (both of its bits clear), the
        // padding is compared with the previous value, and 4 is recorded if it differs or 2 if it
        // is the same.
        if ((dirty and 6) == 0) {
            dirty = dirty or if (gapComposer.changed(padding)) 4 else 2
        }
        // The mask keeps the bits worth 1, 2 and 16. For example, changed = 16 with equal padding
        // gives dirty 18, so the result is false; differing padding gives dirty 20, which masks to
        // 16, so the result is true.
        val parametersChanged = (dirty and 0x13) != 18
        val flags = dirty and 1
        if (gapComposer.shouldExecute(flags, parametersChanged)) {
            // Order matters here: the full size and the outer padding are applied before the
            // scroll, so the viewport stays inside the caller's insets. The 16 dp padding comes
            // after the scroll, so it moves together with the content.
            val modifier = OffsetKt.padding_3ABfNKs(
                ImageKt.`scroll$default`(OffsetKt.padding(SizeKt.FillWholeMaxSize, padding),
                    ImageKt.rememberScrollState(gapComposer), true, true), 16.0f
            )
            // Children are spaced 16 dp apart, packed from the top and aligned to the start edge.
            val policy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(16.dp, Alignment.Top),
                Alignment.Start, gapComposer, 6)
            val hashCode = gapComposer.compositeKeyHashCode.hashCode()
            val locals = gapComposer.currentCompositionLocalMap
            val materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier)
            // Same create-or-reuse node sequence as for any layout node: a new node when
            // inserting, otherwise the existing one, then policy, locals, hash and modifier.
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(LayoutNode.Constructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(gapComposer, locals, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(gapComposer, hashCode, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            Updater.set_impl(gapComposer, materialized, ComposeUiNode.SetModifier)
            // rememberComposableLambda keeps one lambda object for this fixed key across
            // recompositions and updates it with the freshly built content, so Section receives a
            // stable instance.
            callComposable(gapComposer, 0) { AgentOps.Section("This app", (Expect_jvmKt.rememberComposableLambda(671232900,
                    DeviceScreenKtExternalSyntheticLambda0(onApiKeysClick, onPasswordsClick, onConnectionsClick,
                        scheduleCount, accountState, apiKeys, model, sshKeys, snippets, connections),
                    gapComposer)) as @androidx.compose.runtime.Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit) }
            // The Files section takes a shared singleton content lambda, so nothing from this
            // instance is captured.
            callComposable(gapComposer, 0) { Section("Files", ComposableSingletonsCommonKt.`lambda$1288347259`) }
            AgentOps.Section("SSH key",
                Expect_jvmKt.rememberComposableLambda(-1534341444,
                    ChatPartsKtExternalSyntheticLambda9(sshKeySectionState, 20.toByte()), gapComposer),
                gapComposer, 54)
            AgentOps.Section("Approvals",
                Expect_jvmKt.rememberComposableLambda(-62062851,
                    MainActivityExternalSyntheticLambda4(approvalItems, approvalsState, 22.toByte()), gapComposer),
                gapComposer, 54)
            AgentOps.Section("Notifications",
                Expect_jvmKt.rememberComposableLambda(1410215742,
                    MuteViewsKtExternalSyntheticLambda9(notificationsState, 15.toByte()), gapComposer),
                gapComposer, 54)
            // Ends the column node; all five sections above are emitted as its children.
            gapComposer.endNode()
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
