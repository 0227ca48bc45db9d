/*
 * Holds four captured values and a selector byte, and on invoke casts the values to the types the
 * chosen branch expects and runs that branch's action. The branches cover copying and sharing
 * text, queueing drafts, changing session settings, launching the camera, deleting keys and
 * servers, sending snippets, adjusting animation and sheet state, and adding frames to inline
 * images. The secondary constructors reorder their arguments into the four slots so that each
 * branch finds its values where it reads them. A value whose class does not match its branch fails
 * with ClassCastException only when invoke runs.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.daemon.SessionModel
import ai.brametra.android.keys.SecretStore
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppStatus
import ai.brametra.android.model.Server
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.model.Snippet
import ai.brametra.android.sync.ManagedKey
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.SpringSpec
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWrapper
import androidx.core.content.FileProvider
import java.io.File
import java.time.format.DateTimeFormatter
import java.util.Collections
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.talrelix.terminal.ImageAsset
import org.talrelix.terminal.ImageFrame
import org.talrelix.terminal.ImageSource
import org.talrelix.terminal.InlineImageProtocol
import org.talrelix.terminal.SelectionManager
import org.talrelix.terminal.TerminalScreenState

// Runs one of several captured actions; classId picks which one.
class MarkdownLambda21(private val arg0: Any?, private val arg1: Any?, private val arg2: Any?, private val arg3: Any?, private val classId: Byte) : () -> Any? {
  /**
   * Swaps the first two values into the opposite slots; the Boolean is never read and only gives
   * this constructor a distinct signature.
   */
  constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, classId: Byte, irrelevant: Boolean) : this(arg1, arg0, arg2, arg3, classId)

  /**
   * Puts the function into the second slot, where branches such as 0, 10, 15 and 17 call it.
   */
  constructor(arg0: Any?, arg2: Any?, function: () -> Unit, arg3: Any?, classId: Byte) : this(arg0, function, arg2, arg3, classId)

  /**
   * Moves the text into the fourth slot, which branches 11, 13 and 14 read as a String?.
   */
  constructor(text: String?, arg0: Any?, arg1: MutableState<*>, arg2: MutableState<*>, classId: Byte) : this(arg0, arg1, arg2, text, classId)

  /**
   * Fixes classId to 22 and orders the values as that branch reads them: scope, dismiss callback,
   * sheet state, then progress.
   */
  constructor(sheetState: SheetState, scope: CoroutineScope, animatable: Animatable<*, *>, onDismiss: () -> Unit) : this(scope, onDismiss, sheetState, animatable, 22)

  /**
   * Fixes classId to 19, putting the done callback in the second slot and the snippet in the
   * third.
   */
  constructor(send: (String) -> Unit, snippet: Snippet, values: SnapshotStateMap<String, String>, onDone: () -> Unit) : this(send, onDone, snippet, values, 19)

  /**
   * Every branch returns Unit except 23, which returns the SheetState it builds.
   */
  override
  fun invoke(): Any? {
    when (classId) {
      // The copy runs in a new coroutine, so the callback fires right away without waiting for the
      // clipboard write to finish.
      0.toByte() -> run {
        val clipboard = arg2 as Clipboard
        val text = arg3 as String
        (arg0 as CoroutineScope).launch { copyToClipboard(clipboard, text) }
        (arg1 as () -> Unit).invoke()
      }
      1.toByte() -> run {
        val loading = arg1 as MutableState<Boolean>
        val model = arg2 as AppModel
        val shown = arg3 as MutableIntState
        // The flag is set to true before the coroutine starts, so it is already true on the next
        // read, even before loadEarlier runs.
        loading.value = true
        (arg0 as CoroutineScope).launch { loadEarlier(model, loading, shown) }
      }
      2.toByte() -> run {
        val model = arg1 as AppModel
        val formatter = arg2 as DateTimeFormatter
        val subscription = arg3 as MutableState<String?>
        (arg0 as CoroutineScope).launch { accountSubscription(model, formatter, subscription) }
      }
      3.toByte() -> run {
        val model = arg1 as AppModel
        val suggested = arg2 as AppStatus.Answer.Suggested
        val context = arg3 as Context
        (arg0 as CoroutineScope).launch { confirmAnswer(model, suggested, context) }
      }
      // Same call as the branch above, but with a required answer instead of a suggested one.
      4.toByte() -> run {
        val model = arg1 as AppModel
        val required = arg2 as AppStatus.Answer.Required
        val context = arg3 as Context
        (arg0 as CoroutineScope).launch { confirmAnswer(model, required, context) }
      }
      5.toByte() -> run {
        val photos = arg0 as SnapshotStateList<Any?>
        val manager = arg1 as SessionModel
        val blobs = arg2 as SnapshotStateList<Any?>
        val draft = arg3 as MutableState<String>
        // The three calls differ only in which lists they pass: if photos is empty but blobs holds
        // two items, the call gets those two blobs and an empty photo list.
        if (!photos.isEmpty()) {
          manager.queue(draft.value.trim(), blobs.toList(), photos.toList())
        } else if (!blobs.isEmpty()) {
          manager.queue(draft.value.trim(), blobs.toList(), emptyList())
        } else manager.queue(draft.value.trim(), emptyList(), emptyList())
        // Clearing is safe only because toList copied the lists into the queued call before this
        // point.
        draft.value = ""
        blobs.clear()
        photos.clear()
      }
      6.toByte() -> run {
        val manager = arg0 as SessionModel
        val option = arg1 as ConfigOption
        val choice = arg2 as ConfigChoice
        (arg3 as MutableState<Boolean>).value = false
        manager.setConfig(option, choice.value)
      }
      7.toByte() -> run {
        val manager = arg0 as SessionModel
        val agent = arg1 as AgentModels
        val choice = arg2 as ConfigChoice
        (arg3 as MutableState<Boolean>).value = false
        manager.switchAgent(agent.agent, agent.option, choice.value)
      }
      8.toByte() -> run {
        (arg0 as MutableState<Boolean>).value = false
        val context = arg1 as Context
        val cameraUri = arg2 as MutableState<String?>
        val takePicture = arg3 as ManagedActivityResultLauncher<Uri, Boolean>
        // mkdirs creates the camera folder under the cache directory when it is missing; the
        // millisecond timestamp keeps each new file name distinct.
        val photos = File(context.cacheDir, "camera").apply(File::mkdirs)
        val photo = File(photos, "photo-" + System.currentTimeMillis() + ".jpg")
        // The path is stored before launch so it is still available when the picture result
        // returns.
        cameraUri.value = photo.path
        // getUriForFile needs a FileProvider for this authority; runCatching drops any failure
        // from it or from launch, leaving cameraUri set.
        runCatching<Unit> { takePicture.launch(FileProvider.getUriForFile(context, context.packageName + ".files", photo)) }
      }
      9.toByte() -> run {
        val scope = arg0 as CoroutineScope
        val responses = arg1 as List<String>
        val clipboard = arg2 as Clipboard
        val copied = arg3 as MutableState<Boolean>
        // Each response is trimmed and joined with a blank line, so [" a ", "b\n"] becomes
        // "a\n\nb".
        val text = responses.joinToString("\n\n") { it.trim() }
        scope.launch { copyToClipboard(clipboard, text, copied) }
      }
      10.toByte() -> run {
        val model = arg0 as SessionModel
        val sessions = arg2 as MutableState<Map<String, Any?>>
        val selected = arg3 as List<String>
        // Only sessions whose keys appear in the selection are passed; selected keys with no entry
        // in the map are dropped.
        model.delete(sessions.value.filterKeys(selected::contains))
        (arg1 as () -> Unit).invoke()
      }
      11.toByte() -> run {
        val input = arg0 as String
        val key = arg3 as String?
        (arg1 as MutableState<Boolean>).value = false
        val overrides = arg2 as MutableState<Map<String, String>>
        val history = overrides.value
        // A new map is always assigned rather than changing the old one: with history {a=x}, input
        // b and key y the result is {a=x, b=y}; with key null and input a it is {}.
        overrides.value = when (key) {
          null -> history - input
          else -> if (history.isEmpty()) {
            // With no earlier entries, a one-entry immutable map is enough; otherwise the copy
            // keeps insertion order, and an existing input is replaced.
            Collections.singletonMap(input, key)
          } else LinkedHashMap(history).apply { put(input, key) }
        }
      }
      12.toByte() -> run {
        val model = arg0 as SessionModel
        val dialog = arg1 as MutableState<Any?>
        val name = arg2 as MutableState<String>
        val number = arg3 as MutableState<String>
        dialog.value = null
        // toIntOrNull turns an empty or non-numeric entry such as "12a" into null instead of
        // throwing.
        model.start(name.value, number.value.toIntOrNull())
      }
      13.toByte() -> run {
        val info = arg0 as SessionInfo
        val input = arg1 as MutableState<Boolean>
        input.value = false
        (arg2 as MutableState<Pair<String?, SessionInfo>?>).value = Pair(arg3 as String?, info)
      }
      14.toByte() -> run {
        val autoScale = arg3 as String?
        (arg0 as MutableState<Boolean>).value = false
        (arg1 as MutableState<String?>).value = autoScale
        // Only the value "dynamic" also sets the third state to "1080"; any other choice leaves it
        // as it was.
        if (autoScale == "dynamic") (arg2 as MutableState<String>).value =
          1080.toString()
      }
      15.toByte() -> run {
        val model = arg0 as AppModel
        val key = arg2 as ManagedKey
        val keys = model.keys
        val fingerprint = key.fingerprint
        (keys.secrets as SecretStore).remove("sshkey:$fingerprint")
        // The filter drops every saved key with this fingerprint, not only this object; the two
        // callbacks then run in order.
        keys.save((keys._target as StateFlow<List<ManagedKey>>).value.filter { it.fingerprint != fingerprint })
        (keys.problem as (String) -> Unit).invoke(fingerprint)
        (arg1 as () -> Unit).invoke()
        (arg3 as () -> Unit).invoke()
      }
      16.toByte() -> run {
        recheckServerLogIn(arg0 as CoroutineScope, arg1 as AppModel, arg2 as Server, arg3 as MutableState<List<String>?>)
      }
      17.toByte() -> run {
        val model = arg0 as AppModel
        val server = arg2 as Server
        (arg3 as MutableState<Boolean>).value = false
        (arg1 as () -> Unit).invoke()
        val id = server.id
        val sync = model.sync
        val store = model.store
        // Forwards tied to this server are told to stop before its connection is removed and
        // disconnected.
        model.forwards.connectionGone(id, "Stopped: its server was removed.")
        val connection = model.connections.remove(id) as ServerConnection?
        connection?.disconnect()
        // Servers reached through the removed one
        val vias = (store.result as StateFlow<List<Server>>).value.filter { it.viaID == id }
        store.remove(id)
        // Each dependent server is looked up again after removal and passed to serverSaved; a
        // lookup that returns null is skipped.
        for (via in vias) store.server(via.id)?.let(sync::serverSaved)
        sync.send("server", id, null)
        sync.send("server_access", id, null)
        val passwords = model.passwords
        // The stored password and its state are cleared only when one exists for this server.
        if (passwords.get(id) != null) {
          (passwords.context as SecretStore).remove("password:$id")
          (passwords.state as (String, String?) -> Unit).invoke(id, null)
        }
        // apply writes the preference removal in the background, not before this call returns.
        model.access.prefs.edit().remove(id).apply()
      }
      18.toByte() -> run {
        val insert = arg0 as Snippet
        val done = arg1 as () -> Unit
        val send = arg2 as (String) -> Unit
        val component = arg3 as MutableState<Snippet?>
        // Without placeholders the command is sent at once and done runs; otherwise the snippet is
        // stored in the state, nothing is sent and done is not called.
        if (insert.placeholders.isEmpty()) {
          send.invoke(insert.command.typed(insert.run))
          done.invoke()
        } else component.value = insert
      }
      19.toByte() -> run {
        val send = arg0 as (String) -> Unit
        val history = arg2 as Snippet
        val values = arg3 as SnapshotStateMap<String, String>
        // Each {{name}} is replaced by its value; names with no value stay as written, so "ssh
        // {{host}} -p {{port}}" with {host=box} gives "ssh box -p {{port}}".
        send.invoke(history.command.replace(Regex("\\{\\{([^{}]*)}}")) { values[it.groupValues[1]] ?: it.value }.typed(history.run))
        (arg1 as () -> Unit).invoke()
      }
      20.toByte() -> run {
        val initial = arg0 as Float
        val animationState = arg1 as InfiniteTransition.TransitionAnimationState<Float, *>
        val target = arg2 as Float
        val spec = arg3 as InfiniteRepeatableSpec<Float>
        // Skips the update when the initial and target values already match.
        if (initial != animationState.initialValue || target != animationState.targetValue) {
          animationState.updateValues(initial, target, spec)
        }
      }
      21.toByte() -> run {
        val sheetState = arg0 as SheetState
        val showSpec = arg1 as SpringSpec<Float>
        val hideSpec = arg2 as SpringSpec<Float>
        val dragSpec = arg3 as SpringSpec<Float>
        sheetState.showMotionSpec = showSpec
        sheetState.hideMotionSpec = hideSpec
        sheetState.anchoredDraggableMotionSpec = dragSpec
      }
      22.toByte() -> run {
        val scope = arg0 as CoroutineScope
        val onDismiss = arg1 as () -> Unit
        val sheetState = arg2 as SheetState
        val progress = arg3 as Animatable<Float, AnimationVector1D>
        // With the sheet expanded and a partially expanded anchor present, it drops to partial and
        // animates progress to 0 in two separate coroutines, without calling onDismiss.
        if (sheetState.anchoredDraggableState.currentValue == SheetValue.Expanded && sheetState.anchoredDraggableState.anchors.anchors.containsKey(SheetValue.PartiallyExpanded)) {
          scope.launch { progress.animateTo(0f) }
          scope.launch { sheetState.partialExpand() }
        } else scope.launch { sheetState.hide()
        }.invokeOnCompletion { onDismiss() }
      }
      // The first two slots are passed in swapped order.
      23.toByte() -> return SheetState(arg1 as () -> Float, arg0 as () -> Float, arg2 as SheetValue, arg3 as (SheetValue) -> Boolean)
      24.toByte() -> run { (arg0 as DialogWrapper).updateParameters(arg1 as () -> Unit, arg2 as DialogProperties, arg3 as LayoutDirection) }
      25.toByte() -> run {
        val protocol = arg0 as InlineImageProtocol
        val asset = arg1 as ImageAsset
        val request = arg2 as Ref.ObjectRef<Map<String, String>>
        val imageSource = arg3 as ImageSource
        val store = protocol.store
        // The identity check also fails when a different asset has taken this id.
        if (store.assets[asset.id] !== asset) error("ENOENT:image was removed")
        val properties = request.element
        val image = protocol.find(properties)
        // The frame limit is checked before any frame is built.
        if (store.frameCount() >= store.limits.maxFrames) error("ENOSPC:too many frames")

        // Frame numbers are 1-based; -1 means none was given
        val frameIndex = InlineImageProtocol.integer(0, "r", properties) - 1
        val backgroundIndex = InlineImageProtocol.integer(0, "c", properties) - 1
        // r=2 gives index 1, which must be below the frame count; r=0 or a missing r gives -1 and
        // means append.
        if (frameIndex != -1 && (frameIndex < 0 || frameIndex >= image.frames.size)) error("EINVAL:invalid frame number")
        if (backgroundIndex != -1 && (backgroundIndex < 0 || backgroundIndex >= image.frames.size)) error("EINVAL:invalid background frame")

        val frames = image.frames
        // When a frame is being replaced, its current content becomes the background; otherwise c
        // picks it, and getOrNull(-1) gives null when c is missing.
        val background = if (frameIndex >= 0) frames[frameIndex] else frames.getOrNull(backgroundIndex)
        val layer = ImageFrame(source = imageSource, width = imageSource.width, height = imageSource.height)
        val first = frames.first()
        // A missing or non-numeric Y gives color 0.
        val color = properties["Y"]?.toLongOrNull() ?: 0L
        val frame = ImageFrame(
          background = background,
          overlay = layer,
          x = InlineImageProtocol.integer(0, "x", properties),
          y = InlineImageProtocol.integer(0, "y", properties),
          width = first.width,
          height = first.height,
          // RGBA to ARGB
          backgroundColor = (color ushr 8 or ((0xffL and color) shl 24)).toInt(),
          replace = properties["X"] == "1",
        )

        // A built frame deeper than 32 levels, or with more operations than the frame limit
        // allows, is rejected.
        if (frame.depth > 32 || frame.operations > store.limits.maxFrames) error("E2BIG:frame dependency limit")
        val gap = InlineImageProtocol.integer(0, "z", properties)
        if (frameIndex < 0) {
          image.frames.add(frame)
          // An appended frame gets a gap of 40 when z is 0 or missing; a negative z such as -5
          // becomes 0.
          image.gaps.add(if (gap == 0) 40 else maxOf(0, gap))
        } else {
          image.frames[frameIndex] = frame
          // A replaced frame keeps its current gap unless z is nonzero.
          if (gap != 0) {
            image.gaps[frameIndex] = maxOf(0, gap)
          }
        }
        image.changed()
      }
      else -> run {
        // Any classId not matched above, including values over 25, shares the selected terminal
        // text.
        val selection = arg0 as SelectionManager
        val screen = arg1 as TerminalScreenState
        val active = arg2 as Context
        val text = selection.getSelectedText(screen.snapshot, screen.scrollbackPosition)
        val send = Intent(Intent.ACTION_SEND).apply {
          type = "text/plain"
          putExtra(Intent.EXTRA_TEXT, text)
          // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
          // not an Activity.
          if (active !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
          // If no app can take the share, the exception is ignored and the flag below is still
          // cleared.
          active.startActivity(Intent.createChooser(send, null))
        } catch (e: ActivityNotFoundException) { /* Ignore */
        }
        (arg3 as MutableState<Boolean?>).value = false
      }
    }
    return Unit
  }
}
