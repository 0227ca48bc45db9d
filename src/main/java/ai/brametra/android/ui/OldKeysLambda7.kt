/*
 * Bundles many zero-argument callbacks into one Function0 whose invoke casts the captured receiver
 * and argument to the types the chosen case expects. Most cases pass the argument, or one of its
 * fields, to a captured one- or two-argument function. The rest act directly on Compose state, a
 * WebView auth handler, the app model or a channel. Every case returns Unit, and an id with no
 * branch does nothing. Pairing a caseId with values of other types fails with a ClassCastException
 * at the cast.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ModelLine
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AvailableUpdate
import ai.brametra.android.model.BrowserAgent
import ai.brametra.android.model.NotificationMute
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.PageItem
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.UpdateState
import ai.brametra.android.model.UsagePeriod
import ai.brametra.android.model.UsageReport
import ai.brametra.android.sync.ManagedKey

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.HttpAuthHandler

import androidx.activity.compose.ComposeBackHandler
import androidx.compose.foundation.BackgroundNode
import androidx.compose.foundation.FocusableNode
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import uniffi.hewy_core.TunnelMode

// Several small lambdas share this class; caseId selects which body runs on the two captured values.
class OldKeysLambda7(val receiver: Any, val argument: Any, val caseId: Byte) : Function0<Any?> {
  override operator fun invoke(): Any? {
    when (caseId.toInt()) {
      0 -> {
        val map = receiver as SnapshotStateMap<String, Boolean>
        val id = (argument as Server).id
        // Toggles this server's flag: a missing entry reads as null, which is not true, so the
        // first call stores true, the next false, and so on.
        map[id] = map[id] != true
        return Unit
      }
      1 -> {
        (receiver as Function1<Any?, Any?>).invoke((argument as ModelLine.AddKey).env)
        return Unit
      }
      2 -> {
        (receiver as Function1<Any?, Any?>).invoke(argument as NotificationMute.Choice)
        return Unit
      }
      7 -> {
        val capsule = receiver as AgentCapsule
        val state = argument as MutableState<Boolean>
        // Only a capsule that is not Working sets the flag; a Working capsule leaves the state as
        // it was.
        if (capsule !is AgentCapsule.Working) {
          state.value = true
        }
        return Unit
      }
      8 -> {
        val handler = receiver as HttpAuthHandler
        val state = argument as MutableState<Any?>
        // Cancels the pending HTTP authentication request, then clears the shared state to null.
        handler.cancel()
        state.value = null
        return Unit
      }
      12 -> {
        val context = receiver as Context
        val url = argument as String
        try {
          // Any failure to start the VIEW activity, such as having no app that handles the URL, is
          // swallowed, so the call then has no effect.
          context.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
        } catch (e: Throwable) {
        }
        return Unit
      }
      13 -> {
        (receiver as Function2<Any?, Any?, Any?>).invoke(null, argument as OpenedItem)
        return Unit
      }
      14 -> {
        (receiver as Function1<Any?, Any?>).invoke((argument as CardTerminal).id)
        return Unit
      }
      15 -> {
        (receiver as Function1<Any?, Any?>).invoke(argument as AvailableUpdate)
        return Unit
      }
      16 -> {
        val model = receiver as AppModel
        val function = argument as Function0<Any?>
        val secrets = model.secrets
        // Clearing the prefs and resetting _lost under the secrets lock means other code
        // synchronized on the same object never sees the prefs emptied while _lost still holds its
        // old value; commit writes synchronously.
        synchronized(secrets) {
          secrets.prefs.edit().clear().commit()
          secrets._lost.value = false
        }
        // The coroutine is launched without waiting, so function runs right after, possibly before
        // the launched body starts.
        model.scope.launch(block = AccountScreenSignedInLambda(model, null, 1.toByte()))
        function.invoke()
        return Unit
      }
      18 -> {
        val model = receiver as AppModel
        val text = argument as String
        // The second argument of note is always null here.
        model.openings.note(text, null)
        return Unit
      }
      20 -> {
        (receiver as Function1<Any?, Any?>).invoke(argument as UsagePeriod)
        return Unit
      }
      21 -> {
        (receiver as Function1<Any?, Any?>).invoke(argument as UsageReport.Line)
        return Unit
      }
      22 -> {
        (receiver as Function1<Any?, Any?>).invoke(argument as TunnelMode)
        return Unit
      }
      23 -> {
        (receiver as Function1<Any?, Any?>).invoke((argument as WaitingRequest).pageId)
        return Unit
      }
      24 -> {
        val tab = receiver as WebViewTab
        val text = argument as String
        tab.go.invoke(text)
        return Unit
      }
      25 -> {
        (receiver as Function1<Any?, Any?>).invoke(argument as WrenLook)
        return Unit
      }
      27 -> {
        (receiver as Channel<Any?>).trySend(argument)
        return Unit
      }
    }
    // The other ids' bodies stand in OldKeysLambda7.2.kt, out of the build: nothing here makes them.
    return Unit
  }
}
