/*
 * Draws the chat screen's top area: a column layout node holding a center-aligned Material 3 top
 * app bar with a thin divider under it. invoke first uses the low flag bits to decide whether to
 * compose or skip. When it composes, it emits the node, builds three remembered composable slots
 * from the captured state and callbacks, and takes every color from the current color scheme. The
 * MutableState values are only passed on to the slot lambdas and are not read here.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ChatUi
import ai.brametra.android.model.ChatFind
import ai.brametra.android.model.Server
import ai.brametra.android.model.Vpn

import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

class ChatScreenKtExternalSyntheticLambda65(val ui: ChatUi, val vpn: Vpn, val server: Server, val title: String, val menuOpen: MutableState<Boolean>, val onBack: () -> Unit, val wrens: ChatWrens, val look: WrenLook, val wrenState: WrenState, val panelState: MutableState<*>, val opener: ChatOpener, val agents: List<String>, val onAgentSelected: (String) -> Unit, val findState: MutableState<*>, val find: ChatFind?, val actions: ChatActions, val onAction: (String) -> Unit, val onOpenSettings: () -> Unit, val onNewChat: () -> Unit, val onRefresh: () -> Unit, val sheetState: MutableState<*>, val dialogState: MutableState<*>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Low two bits equal to 2 mean the arguments are reported unchanged. For example, flags 2
        // gives false, while 0 or 3 gives true.
        val changed = (flags and 3) != 2
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(flags and 1, changed)) {
            // Column layout node holding the top bar and the divider below it.
            val policy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, composer1, 0)
            val hashCode = composer1.compositeKeyHashCode.hashCode()
            val map = composer1.currentCompositionLocalMap
            val modifier = AbsoluteAlignment.materializeModifier(composer1, Modifier)
            composer1.startReusableNode()
            // A fresh LayoutNode is created only while new content is being inserted; on
            // recomposition the existing node is reused.
            if (composer1.inserting) {
                composer1.createNode(LayoutNode.Constructor)
            } else {
                composer1.useNode()
            }
            // Measure policy, composition locals and key hash are written before reconcile, and
            // the modifier is written after it.
            Updater.set_impl(composer1, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer1, map, ComposeUiNode.SetResolvedCompositionLocals)
            Updater.set_impl(composer1, hashCode, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(composer1)
            Updater.set_impl(composer1, modifier, ComposeUiNode.SetModifier)
            // The three slots become the bar's title, navigation icon and actions, in that order.
            // Each has a fixed key, so it is remembered across recompositions.
            val impl = Expect_jvmKt.rememberComposableLambda(686063195,
                PaywallKtExternalSyntheticLambda14(6.toByte(), menuOpen, ui, vpn, server, title), composer1)
            val impl1 = Expect_jvmKt.rememberComposableLambda(1388682009,
                ChatPartsKtExternalSyntheticLambda70(onBack, wrens, server, look, wrenState, ui, panelState), composer1)
            val impl2 = Expect_jvmKt.rememberComposableLambda(1447263440,
                ChatScreenKtExternalSyntheticLambda88(vpn, opener, agents, server, onAgentSelected, findState, find, wrens, onBack, actions, onAction, onOpenSettings, onNewChat, onRefresh, ui, menuOpen, sheetState, dialogState), composer1)
            val local = ColorSchemeKt.LocalColorScheme
            val background = (composer1.consume(local) as ColorScheme).background
            val unspecified = Color.Unspecified
            // Starts from the Material default top bar colors, then swaps the container color for
            // the scheme background. The four Unspecified entries keep their default values, and
            // the subtitle color is passed back unchanged.
            val colors = CardKt.`getDefaultTopAppBarColors$material3`(composer1.consume(local) as ColorScheme)
            AppBarKt.CenterAlignedTopAppBar_GHTll3U(impl, null, impl1, impl2, 0.0f, null,
                colors.copy_tNS2XkQ(background, unspecified, unspecified, unspecified, unspecified, colors.subtitleContentColor), null, composer1, 3462,
                178)
            // The divider uses the outline-variant color at 60 percent alpha, with the default
            // modifier and thickness.
            CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f,
                Color.`copy_wmQWz5c$default`((composer1.consume(local) as ColorScheme).outlineVariant, 0.6f),
                composer1, 0, 3)
            // Closes the column node opened by startReusableNode, so the bar and divider stay its
            // only children.
            composer1.endNode()
        } else {
            composer1.skipToGroupEnd()
        }
    }
}
