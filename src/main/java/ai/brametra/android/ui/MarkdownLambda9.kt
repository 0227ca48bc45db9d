/*
 * Packs five captured values and a branch number into one three-argument lambda that supplies
 * several menu and bar contents. Each constructor stores its arguments into the fields first to
 * fifth in its own order. invoke casts them back according to classId, so what a field holds
 * depends on the branch. Composable branches read p2 as the composer and p3 as change flags, and
 * skip their group when the composer reports no work. Otherwise they cache click handlers with
 * rememberedValue and rebuild them only when a checked input changes. Branch 4 is not composable:
 * it takes a string, an optional string and an opened item.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.daemon.ConfigOption
import ai.brametra.android.model.AccessRecord
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.Server
import ai.brametra.android.model.UsageGlance
import ai.brametra.android.sync.ManagedKey
import android.content.SharedPreferences
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class MarkdownLambda9 : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
  val classId: Byte
  /**
   * Builds branch 0, the copy and select items of a text menu; fifth carries the state handed to
   * the select handler.
   */
  constructor(
    function: () -> Unit,
    scope: CoroutineScope,
    clipboard: Clipboard,
    function1: () -> Unit,
    state: MutableState<*>,
  ) {
    this.classId = 0
    this.first = function
    this.second = scope
    this.third = clipboard
    this.fourth = function1
    this.fifth = state
  }
  /**
   * Maps arguments to fields by name but takes them in the order first, fourth, second, third,
   * fifth, with the branch given explicitly; branches 1, 4 and above are reachable only through
   * this constructor.
   */
  constructor(first: Any?, fourth: Any?, second: Any?, third: Any?, fifth: Any?, classId: Byte) {
    this.classId = classId
    this.first = first
    this.fourth = fourth
    this.second = second
    this.third = third
    this.fifth = fifth
  }
  val first: Any?
  val second: Any?
  val third: Any?
  val fourth: Any?
  val fifth: Any?
  constructor(
    key: ManagedKey?,
    model: AppModel,
    function: () -> Unit,
    state: MutableState<*>,
    state1: State<*>,
  ) {
    // Builds branch 2, the key menu: the key goes to fourth, the model to second, the callback to
    // first, the selected-key state to fifth and the server-list state to third.
    this.classId = 2
    this.fourth = key
    this.second = model
    this.first = function
    this.fifth = state
    this.third = state1
  }
  constructor(
    glance: UsageGlance?,
    function: () -> Unit,
    function1: () -> Unit,
    s: String,
    state: MutableState<*>,
  ) {
    // Builds branch 3, the account menu; the glance may be null, in which case no usage sections
    // are drawn.
    this.classId = 3
    this.second = glance
    this.first = function
    this.fourth = function1
    this.third = s
    this.fifth = state
  }

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    // Composer.Empty marks a slot that has never been written, so a remembered value identical to
    // it means the handler must be built.
    val policy = Composer.Empty
    when (classId.toInt()) {
      0 -> {
        val function = first as () -> Unit
        val scope = second as CoroutineScope
        val clipboard = third as Clipboard
        val closeMenu = fourth as () -> Unit
        val extractOpen = fifth as MutableState<*>
        val composer = p2 as Composer
        val intValue = p3 as Int
        val composer1 = composer as GapComposer
        // When shouldExecute returns false, skipToGroupEnd keeps the items composed last time
        // instead of emitting them again.
        if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
          // Each changed call reads its own slot, so non-short-circuit or evaluates all of them;
          // any one changed input rebuilds the copy handler.
          val copyChanged = composer1.changed(function) or composer1.changedInstance(scope) or
            composer1.changedInstance(clipboard) or composer1.changed(closeMenu)
          var onCopy = composer1.rememberedValue()
          if (copyChanged || onCopy === policy) {
            onCopy = QrBlockLambda13(function, scope, closeMenu, clipboard, 19.toByte())
            composer1.updateRememberedValue(onCopy)
          }
          DropdownMenuItem(
            textFormattingItem, onCopy as () -> Unit, Modifier.testTag("text-copy"),
            null, null, false, null, null, composer1, 390, 504
          )
          // The select handler does not capture the scope or the clipboard, so only the function
          // and closeMenu are checked.
          val selectChanged = composer1.changed(function) or composer1.changed(closeMenu)
          var onSelect = composer1.rememberedValue()
          if (selectChanged || onSelect === policy) {
            onSelect = ChatPartsLambda5(function, closeMenu, extractOpen, 29.toByte())
            composer1.updateRememberedValue(onSelect)
          }
          DropdownMenuItem(
            richTextItem, onSelect as () -> Unit, Modifier.testTag("text-select"),
            null, null, false, null, null, composer1, 390, 504
          )
        } else {
          composer1.skipToGroupEnd()
        }
        return Unit
      }
      1 -> {
        val actions = first as ChatActions
        val s = fourth as String
        val option = second as ConfigOption
        val function = third as (Any?) -> Unit
        val state = fifth as MutableState<*>
        val composer = p2 as Composer
        val intValue = p3 as Int
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
          // Rows are recomputed on every execution from the current string and option list; only
          // the selection handler is cached.
          val list = actions.providerRows(s, option.options)
          val changed = composer1.changedInstance(actions) or composer1.changed(function)
          var onSelect = composer1.rememberedValue()
          if (changed || onSelect === policy) {
            onSelect = ChatPartsLambda63(actions, function, state, 0.toByte())
            composer1.updateRememberedValue(onSelect)
          }
          AgentOps.MoreProvidersItems(list, onSelect as (Any?) -> Unit, composer1, 0)
        } else {
          composer1.skipToGroupEnd()
        }
        return Unit
      }
      2 -> {
        val key = fourth as ManagedKey?
        val model = second as AppModel
        val function = first as () -> Unit
        val state = fifth as MutableState<ManagedKey?>
        val state1 = third as State<List<Server>>
        val composer = p2 as Composer
        val intValue = p3 as Int
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
          // The menu appears only while no key is selected in state and a key was given. The two
          // replace groups use distinct keys so the composer can tell which branch it emitted last
          // time; the else group stays empty.
          if (state.value == null && key != null) {
            composer1.startReplaceGroup(207354970)
            // Servers whose access record already holds this key.
            val list = ArrayList<Server>()
            // Example: with servers a and b where only a's access record holds the key's
            // fingerprint, the menu gets [a]; a server with no record is left out.
            for (server in state1.value) {
              val record: AccessRecord? = model.access[server.id]
              if (record != null && record.has(key.fingerprint)) {
                list.add(server)
              }
            }
            AgentOps.KeyMenu(model, key, list, function, composer1, 72)
            composer1.endReplaceGroup()
          } else {
            composer1.startReplaceGroup(207505847)
            composer1.endReplaceGroup()
          }
        } else {
          composer1.skipToGroupEnd()
        }
        return Unit
      }
      3 -> {
        val glance = second as UsageGlance?
        val function = first as () -> Unit
        val function1 = fourth as () -> Unit
        val s = third as String
        val state = fifth as MutableState<*>
        val composer = p2 as Composer
        val intValue = p3 as Int
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(1 and intValue, (intValue and 0x11) != 16)) {
          // Both paths open a replace group with adjacent keys, and the glance-less one stays
          // empty; the endReplaceGroup below closes whichever was opened.
          if (glance == null) {
            composer1.startReplaceGroup(1887998949)
          } else {
            composer1.startReplaceGroup(1887998950)
            QrCodes.AccountUsageSections(glance, composer1, 0)
          }
          composer1.endReplaceGroup()
          val modifier = Modifier.testTag("account-account")
          // The label lambda is remembered under a fixed key and captures s for the account item's
          // text.
          val accountText = rememberComposableLambda(-1813481652, QrBlockLambda5(s, 16.toByte()), composer1)
          // Each menu handler checks only its own callback; the shared state is not part of either
          // check.
          val changed = composer1.changed(function)
          var onAccount = composer1.rememberedValue()
          if (changed || onAccount === policy) {
            // The account and usage handlers get the same state but different callbacks and
            // different selector arguments.
            onAccount = OldKeysLambda0(function, state, 25.toByte())
            composer1.updateRememberedValue(onAccount)
          }
          DropdownMenuItem(
            accountText, onAccount as () -> Unit, modifier,
            accountItemIcon, null, false, null, null, composer1, 3462, 496
          )
          val modifier1 = Modifier.testTag("account-usage")
          val changed1 = composer1.changed(function1)
          var onUsage = composer1.rememberedValue()
          if (changed1 || onUsage === policy) {
            onUsage = OldKeysLambda0(function1, state, 26.toByte())
            composer1.updateRememberedValue(onUsage)
          }
          DropdownMenuItem(
            usageItemText, onUsage as () -> Unit, modifier1,
            usageItemIcon, null, false, null, null, composer1, 3462, 496
          )
        } else {
          composer1.skipToGroupEnd()
        }
        return Unit
      }
      4 -> {
        // This branch is a plain callback with no composer: p1 is a string, p2 an optional string
        // and p3 the opened item.
        val function = first as (String, String) -> Unit
        val function1 = fourth as (String, OpenedItem, Boolean) -> Unit
        val model = second as AppModel
        val preferences = third as SharedPreferences
        val state = fifth as MutableState<*>
        val s = p1 as String
        val s1 = p2 as String?
        val item = p3 as OpenedItem
        // A non-null second string first unfolds the servers screen for s, then reports the pair.
        // function1 always runs and is told whether that happened: ("x", null, item) only calls
        // function1("x", item, false).
        if (s1 != null) {
          QrCodes.serversScreenUnfold(model, preferences, state, s)
          function(s, s1)
        }
        function1(s, item, s1 != null)
        return Unit
      }
      else -> {
        // The remaining branches hand all five callbacks to a bar pill padded 8 dp at its end,
        // whose content lambda is remembered under a fixed key.
        val function = first as () -> Unit
        val function1 = fourth as () -> Unit
        val function2 = second as () -> Unit
        val function3 = third as () -> Unit
        val function4 = fifth as () -> Unit
        val composer = p2 as Composer
        val intValue = p3 as Int
        val composer1 = composer as GapComposer
        if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
          QrCodes.BarPill(
            Modifier.padding(end = 8.dp),
            rememberComposableLambda(
              1992782740,
              PaywallLambda14(function, function1, function2, function3, function4, 22.toByte()),
              composer1
            ),
            composer1,
            54
          )
        } else {
          composer1.skipToGroupEnd()
        }
        return Unit
      }
    }
  }
}
