/*
 * Renders the body of the "This app" section: an account line, then labelled rows for API keys,
 * passwords, SSH keys, snippets, connections and schedules, followed by a selectable block, a
 * backend line and ClearWebsiteData. The API keys, passwords and connections rows are each wrapped
 * in a full-width, clickable, test-tagged box that runs the matching callback. Each box repeats
 * one node sequence: build the modifier and measure policy, start a reusable node, create or reuse
 * the LayoutNode, apply policy, locals, key hash and modifier, emit the row, and end the node.
 * Counts are read from State values while composing.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.AccountState
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.text.selection.SimpleLayoutKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.TestTagKt

/**
 * Acts as the composable content lambda itself, taking the composer and the caller's change bits;
 * the fields carry the callbacks and state holders it reads on each run.
 */
class DeviceScreenKtExternalSyntheticLambda0(
    val onApiKeysClick: Function0<Unit>,
    val onPasswordsClick: Function0<Unit>,
    val onConnectionsClick: Function0<Unit>,
    val scheduleCount: Int,
    val accountState: State<AccountState?>,
    val apiKeys: State<List<*>>,
    val model: AppModel,
    val sshKeys: State<List<*>>,
    val snippets: State<List<*>>,
    val connections: State<List<*>>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // This is false only when the low two bits are exactly 2; for example changed = 2 gives
        // false with flags 0, while changed = 3 gives true. Together with flags it lets
        // shouldExecute choose between running the body and skipping the group.
        val parametersChanged = (changed and 3) != 2
        val flags = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(flags, parametersChanged)) {
            // Any state other than SignedIn, including a null value, shows the placeholder text,
            // because the safe cast yields null and the elvis operator takes over.
            val email = (accountState.value as? AccountState.SignedIn)?.email ?: "Not signed in"
            callComposable(gapComposer, 0) { Labeled("Account", email) }

            // Clickable row opening the API keys screen
            val apiKeysModifier = TestTagKt.testTag(
                ImageKt.`clickable_oSLSa3U$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), false, null, null, onApiKeysClick, 15),
                "device-api-keys"
            )
            // One TopStart alignment is shared by all three clickable boxes.
            val alignment = Alignment.TopStart
            val apiKeysPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            // The key hash and the locals are captured before startReusableNode, so they describe
            // the position the new node is placed at.
            val apiKeysHash = gapComposer.compositeKeyHashCode.hashCode()
            val apiKeysLocals = gapComposer.currentCompositionLocalMap
            // Composed modifier elements are resolved against the current composition here, before
            // the node receives the modifier.
            val apiKeysMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, apiKeysModifier)
            // On first composition of this position the composer is inserting, so a fresh
            // LayoutNode is created; on later passes the existing node is reused and the updates
            // below apply to it.
            gapComposer.startReusableNode()
            val inserting = gapComposer.inserting
            val constructor = LayoutNode.Constructor
            if (inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            // The measure policy, locals, key hash and modifier are all written through Updater
            // onto the node made current above, in the same order in every box.
            Updater.set_impl(gapComposer, apiKeysPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(gapComposer, apiKeysLocals, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            Updater.set_impl(gapComposer, apiKeysHash, setCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            val setModifier = ComposeUiNode.SetModifier
            Updater.set_impl(gapComposer, apiKeysMaterialized, setModifier)
            // The row text is the count followed by two spaces and a right-pointing angle quote,
            // so three keys show as "3  ›".
            callComposable(gapComposer, 0) { Labeled("API Keys", "${apiKeys.value.size}  \u203a") }
            // Closes the node opened by startReusableNode. Every start needs its end here, or the
            // rows after it would be nested inside this box.
            gapComposer.endNode()

            // Clickable row opening the passwords screen
            val passwordsModifier = TestTagKt.testTag(
                ImageKt.`clickable_oSLSa3U$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), false, null, null, onPasswordsClick, 15),
                "device-passwords"
            )
            val passwordsPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val passwordsHash = gapComposer.compositeKeyHashCode.hashCode()
            val passwordsLocals = gapComposer.currentCompositionLocalMap
            val passwordsMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, passwordsModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, passwordsPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, passwordsLocals, setCompositionLocals)
            Updater.set_impl(gapComposer, passwordsHash, setCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            Updater.set_impl(gapComposer, passwordsMaterialized, setModifier)
            // Shows "Saved" when model.passwords.enabled is true and "Off" otherwise, followed by
            // the same chevron as the other navigable rows.
            callComposable(gapComposer, 0) { Labeled("Passwords", (if (model.passwords.enabled) "Saved" else "Off") + "  \u203a") }
            gapComposer.endNode()

            // The SSH keys and snippets rows have no click handling and no chevron; they show only
            // the list sizes.
            callComposable(gapComposer, 0) { Labeled("SSH Keys", sshKeys.value.size.toString()) }
            callComposable(gapComposer, 0) { Labeled("Snippets", snippets.value.size.toString()) }

            // Clickable row opening the connections screen
            val connectionsModifier = TestTagKt.testTag(
                ImageKt.`clickable_oSLSa3U$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), false, null, null, onConnectionsClick, 15),
                "device-connections"
            )
            // Same create-or-reuse node sequence as the two boxes above, reusing the alignment and
            // updater keys taken earlier.
            val connectionsPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
            val connectionsHash = gapComposer.compositeKeyHashCode.hashCode()
            val connectionsLocals = gapComposer.currentCompositionLocalMap
            val connectionsMaterialized = AbsoluteAlignment.materializeModifier(gapComposer, connectionsModifier)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, connectionsPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, connectionsLocals, setCompositionLocals)
            Updater.set_impl(gapComposer, connectionsHash, setCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            Updater.set_impl(gapComposer, connectionsMaterialized, setModifier)
            callComposable(gapComposer, 0) { Labeled("Connections", "${connections.value.size}  \u203a") }
            gapComposer.endNode()

            // scheduleCount is a plain Int fixed at construction, so this row changes only when a
            // new instance is built with another count.
            callComposable(gapComposer, 0) { Labeled("Schedules", scheduleCount.toString()) }
            // The shared content lambda is placed inside a SelectionContainer so its text can be
            // selected by the user.
            SimpleLayoutKt.SelectionContainer(null, ComposableSingletonsCommonKt.`lambda$204197953`, gapComposer, 48, 1)
            // removePrefix strips the scheme so only the host is shown; a string without that
            // prefix would be returned unchanged.
            callComposable(gapComposer, 0) { Labeled("Backend", "https://backend.example".removePrefix("https://")) }
            AgentOps.ClearWebsiteData(gapComposer, 0)
            gapComposer.startReplaceGroup(-666375650)
            gapComposer.endReplaceGroup()
        } else {
            // When skipping, the composer jumps past this group and the nodes emitted on the last
            // run stay in place.
            gapComposer.skipToGroupEnd()
        }
    }
}
