/*
 * Holds up to five captured arguments, a changed-flag word and a kind tag, and when called with a
 * Composer it replays the matching composable call. The choices are the VPN menu content, the
 * agent update, the chat keys dialog, the snippet bar or editor, a transition update,
 * MaterialTheme, or a generic composable lambda. Each constructor fills the five slots in its own
 * order. invoke reads the slots back with the mapping for the chosen kind. Every named branch sets
 * bit 0 of the changed word before passing it to updateChangedFlags.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.daemon.AgentInfo
import ai.brametra.android.daemon.AgentOutdated
import ai.brametra.android.daemon.ChatActions
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Snippet
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.animation.core.UpdateInitialAndTargetValues
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import uniffi.hewy_core.TunnelMode

// Re-invokes the composable selected by [kind] with the captured arguments.
class VpnMenuLambda10 : Function2<Any?, Any?, Any?> {
  /**
   * Values 0 to 6 pick a named composable in invoke, and any other value falls through to the
   * generic ComposableLambdaImpl call.
   */
  val kind: Byte
  /**
   * The five slots are untyped, so what each one holds depends on the constructor that filled it.
   * For example, first is a String for kind 0 but an AppModel for kind 2.
   */
  val first: Any?
  val second: Any?
  val third: Any?
  val fourth: Any?
  val fifth: Any?
  val changed: Int

  /**
   * Always builds kind 1. Here outdated goes into second and text into first, the reverse of the
   * parameter order, because that is where the AgentUpdate branch reads them.
   */
  constructor(outdated: AgentOutdated, text: String, secondText: String, content: Function3<*, *, *, *>, action: Function0<*>, changed: Int) {
    this.kind = 1
    this.second = outdated
    this.first = text
    this.third = secondText
    this.fifth = content
    this.fourth = action
    this.changed = changed
  }

  /**
   * Always builds kind 2. info goes into third and map into second, which is the layout the
   * ChatKeysDialog branch casts.
   */
  constructor(model: AppModel, info: AgentInfo, map: Map<*, *>, actions: ChatActions, action: Function0<*>, changed: Int) {
    this.kind = 2
    this.first = model
    this.third = info
    this.second = map
    this.fifth = actions
    this.fourth = action
    this.changed = changed
  }

  /**
   * Takes raw slot values with any kind. The caller must put each value where the chosen branch
   * casts it, or invoke throws ClassCastException.
   */
  constructor(first: Any?, third: Any?, second: Any?, fourth: Any?, fifth: Any?, changed: Int, kind: Byte) {
    this.kind = kind
    this.first = first
    this.third = third
    this.second = second
    this.fourth = fourth
    this.fifth = fifth
    this.changed = changed
  }

  /**
   * Always builds kind 0, with the slots filled in parameter order, as the VpnMenuContent branch
   * reads them.
   */
  constructor(text: String, mode: TunnelMode, secondText: String, action: Function0<*>, callback: Function1<*, *>, changed: Int) {
    this.kind = 0
    this.first = text
    this.second = mode
    this.third = secondText
    this.fourth = action
    this.fifth = callback
    this.changed = changed
  }

  /**
   * The caller supplies the kind, either 3 or 4. The value in second is cast to List for kind 3
   * but to Snippet for kind 4, so it must match the kind given.
   */
  constructor(items: List<*>, value: Any?, text: String, callback: Function1<*, *>, action: Function<*>, changed: Int, kind: Byte) {
    this.kind = kind
    this.third = items
    this.second = value
    this.first = text
    this.fifth = callback
    this.fourth = action
    this.changed = changed
  }

  /**
   * Function types are erased at runtime, so a lambda of the wrong shape passes these casts and
   * fails only when it is called.
   */
  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? {
    // p1 must be the Composer. p2 is ignored by every branch.
    when (kind.toInt()) {
      0 -> WebFiles.VpnMenuContent(first as String, second as TunnelMode, third as String, fourth as () -> Unit, fifth as (Any?) -> Unit, p1 as Composer, updateChangedFlags(changed or 1))
      1 -> AgentUpdate(second as AgentOutdated, first as String, third as String, fifth as Function3<Any?, Any?, Any?, Unit>, fourth as () -> Unit, p1 as Composer, updateChangedFlags(changed or 1))
      2 -> ChatKeysDialog(first as AppModel, third as AgentInfo, second as Map<*, *>, fifth as ChatActions, fourth as () -> Unit, p1 as Composer, updateChangedFlags(changed or 1))
      3 -> WebFiles.SnippetBar(third as List<*>, second as List<*>, first as String, fifth as (Any?) -> Unit, fourth as (Any?) -> Unit, p1 as Composer, updateChangedFlags(changed or 1))
      4 -> WebFiles.SnippetEditor(third as List<*>, second as Snippet, first as String, fifth as (Any?) -> Unit, fourth as () -> Unit, p1 as Composer, updateChangedFlags(changed or 1))
      5 -> UpdateInitialAndTargetValues(first as TransitionInstance, third as Transition<*>.TransitionAnimationState<*, *>, second, fourth, fifth as FiniteAnimationSpec<*>, p1 as Composer, updateChangedFlags(changed or 1))
      6 -> MaterialTheme(first as ColorScheme, third as MotionScheme.StandardMotionSchemeImpl, second as Shapes, fourth as Typography, fifth as ComposableLambdaImpl, p1 as Composer, updateChangedFlags(changed or 1))
      else -> (first as ComposableLambdaImpl).invoke(third as Int?, second as Int?, fourth as Int?, fifth, p1 as Composer, updateChangedFlags(changed) or 1)
    }
    // Returns Unit whichever branch ran.
    return Unit
  }

}
