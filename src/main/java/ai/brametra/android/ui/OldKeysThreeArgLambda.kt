/*
 * Gathers many unrelated three-argument callbacks behind one Function3 class, picking the
 * behaviour by the id byte and reading its single captured value by casting it. Most branches are
 * composable text slots that check the changed bits in p2 and either draw a button label or skip
 * to the end of their group. The others navigate to an opened item, fit a waiting message to the
 * available width, apply a selection to a text field, build magnifier modifiers, lay out a slider
 * thumb, or release a mutex or semaphore. A cast fails at runtime if captured or an argument does
 * not have the type its id expects.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.chatFiles
import ai.brametra.android.chatPage
import ai.brametra.android.chatTerminal
import ai.brametra.android.daemon.AgentPlan
import ai.brametra.android.daemon.ApprovalOption
import ai.brametra.android.model.ConnectAgentWords
import ai.brametra.android.model.ConnectionStatus
import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.Server
import ai.brametra.android.model.SwitchOffer
import ai.brametra.android.model.UpdateState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.CornerSizeAlignmentLine
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.SliderState
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.`PainterNode$$ExternalSyntheticLambda0`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextRangeKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.navigation.NavHostController
import androidx.navigation.`Navigator$$ExternalSyntheticLambda1`
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl
import org.talrelix.terminal.TerminalEmulatorImpl

/**
 * Both fields are public and exposed as plain JVM fields, and id never changes, so an instance
 * always runs the same branch. invoke returns Unit for most ids, but a Boolean for 12, a Modifier
 * for 13 and 14, and a MeasureResult for 15.
 */
public class OldKeysThreeArgLambda(@JvmField public val captured: Any?,
                                   @JvmField public val id: Byte) : Function3<Any?, Any?, Any?, Any?> {

  /**
   * The owner argument is not stored; only the mutex is kept, and id 17 selects the branch that
   * unlocks it.
   */
  public constructor(mutex: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(mutex, 17)

  // Each id selects one of the lambdas sharing this class; captured holds that lambda's captured value.
  public override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any {
    // Any id not listed below, including 19 and every negative value, falls through to the
    // terminal branch at the end.
    when (id.toInt()) {
      0 -> {
        val list = captured as ArrayList<*>
        val composer = p1 as Composer
        val changed = p2 as Int
        // The body runs only when the changed bits in p2 call for it; otherwise skipToGroupEnd
        // keeps the earlier output. The label counts the list, so three entries give "Remove 3
        // Unused", drawn in the colour scheme's error colour.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          TextKt.`Text_Nvy7gAk`("Remove ${list.size} Unused", null, composer.consume(LocalColorScheme).error, 0L,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262138)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      1 -> {
        val controller = captured as NavHostController
        val serverId = p0 as String
        val item = p1 as OpenedItem
        val inChat = p2 as Boolean
        val id = item.id
        // Pages go to the chat page route, terminals to the chat terminal route or a plain
        // terminal route, and every other item to the files route with a null third argument. For
        // server "s1", terminal item "t2" and inChat false, the route is "terminal/s1/t2".
        val route = if (item.page) {
          chatPage(serverId, id)
        } else if (item.kind == OpenedItem.Kind.TERMINAL) {
          if (inChat) chatTerminal(serverId, id) else "terminal/$serverId/$id"
        } else {
          chatFiles(serverId, id, null)
        }
        controller.navigate(route)
        return Unit
      }

      2 -> {
        val option = captured as ApprovalOption
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // Shows the option name in titleMedium with its font weight set to normal.
          TextKt.`Text_Nvy7gAk`(option.name, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            composer.consume(LocalTypography).titleMedium.copy(fontWeight = FontWeight.Normal),
            composer, 0, 0, 131070)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      3 -> {
        val list = captured as List<*>
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // single() throws unless the list holds exactly one element, and that element must be a
          // SwitchOffer. Its button text is shown only while choosing is non-null; otherwise the
          // fixed label Switch appears.
          TextKt.`Text_Nvy7gAk`(if ((list.single() as SwitchOffer).choosing != null) (list.single() as SwitchOffer).button else "Switch",
            null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      4 -> {
        val offer = captured as SwitchOffer
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          TextKt.`Text_Nvy7gAk`(offer.button, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, composer, 0, 0, 262142)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      5 -> {
        val status = captured as ConnectionStatus
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // When identityChanged is set, the label changes to one that ends in an ellipsis.
          TextKt.`Text_Nvy7gAk`(if (status.identityChanged) "Check\u2026" else "Details", null, 0L, 0L, null,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      6 -> {
        val words = captured as ConnectAgentWords.Words
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // Only the primary wording is shown here.
          TextKt.`Text_Nvy7gAk`(words.primary, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, composer, 0, 0, 262142)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      7 -> {
        val plan = captured as AgentPlan
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // For a plan named "Pro", the label reads "Sign In with Pro…".
          TextKt.`Text_Nvy7gAk`("Sign In with ${plan.name}\u2026", null, 0L, 0L, null, null, 0L, null, null, 0L,
            0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      8 -> {
        val state = captured as UpdateState
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // A Failed state offers a retry label, and any other UpdateState shows Update.
          TextKt.`Text_Nvy7gAk`(if (state is UpdateState.Failed) "Try Again" else "Update", null, 0L, 0L,
            null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      9 -> {
        val server = captured as Server
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          // GroupHeader is invoked through callComposable with the server's display name.
          callComposable(composer, 0) { GroupHeader(server.displayName) }
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      10 -> {
        val request = captured as WaitingRequest
        val scope = p0 as BoxWithConstraintsScopeImpl
        val composer = p1 as Composer
        var changed = p2 as Int
        // When neither bit in 6 is set, the scope's change status is recorded: 4 if
        // composer.changed(scope) reports a change, otherwise 2. For example, changed 0 with an
        // unchanged scope becomes 2.
        if ((changed and 6) == 0) {
          changed = changed or if (composer.changed(scope)) 4 else 2
        }
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
          val bodyMedium = composer.consume(LocalTypography).bodyMedium
          val measurer = TextRangeKt.rememberTextMeasurer(composer)
          val maxWidth = scope.constraints.maxWidth
          var words = request.words
          // The fitted text is cached in the slot table and recomputed only on first composition
          // or when the words, the width limit or the body style change. The non-short-circuit or
          // makes sure every changed call runs.
          val invalid = composer.changed(words) or composer.changed(maxWidth) or composer.changed(bodyMedium)
          var fitted = composer.rememberedValue()
          if (invalid || fitted === Composer.Empty) {
            // Try each shortening step for links and keep the first variant that fits the width.
            if (words.contains("://")) {
              val variants = BrowserWaiting.STEPS.map { step ->
                val endsWithQuestion = words.endsWith("?")
                val base = if (endsWithQuestion) words.dropLast(1) else words
                val replaced = Regex("https?://\\S+")
                  .replace(base, BrowserWaitingUrlReplacer(step.first.toInt(), step.second.toInt()))
                replaced + if (endsWithQuestion) "?" else ""
              }
              // Variants are tried in STEPS order, and if none measures within maxWidth the last
              // one is used anyway. Text without :// is cached unchanged.
              words = variants.firstOrNull {
                measurer.measure(it, bodyMedium).size.width <= maxWidth
              } ?: variants.last()
            }
            composer.updateRememberedValue(words)
            fitted = words
          }
          val text = fitted as String
          val tag = "waiting-" + request.pageId + "-words"
          TextKt.`Text_Nvy7gAk`(text, Modifier.testTag(tag), 0L, 0L, null, null,
            0L, null, null, 0L, 2, false, 1, 0, bodyMedium, composer, 0, 24960, 110588)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }

      11 -> {
        @Suppress("UNCHECKED_CAST")
        val onPosition = captured as (Offset) -> Unit
        val change = p1 as PointerInputChange
        // p0 is ignored; only the position from the pointer change reaches the callback.
        onPosition(change.position)
        return Unit
      }

      12 -> {
        val node = captured as CoreTextFieldSemanticsModifierNode
        var start = p0 as Int
        var end = p1 as Int
        val relativeToOriginal = p2 as Boolean
        // Offsets given in transformed coordinates are mapped back through the node's offset
        // mapping, so they can be compared with the stored selection and the text length.
        if (!relativeToOriginal) {
          start = node.offsetMapping.transformedToOriginal(start)
        }
        if (!relativeToOriginal) {
          end = node.offsetMapping.transformedToOriginal(end)
        }
        var handled = true
        // The result is false when the field is disabled, when the requested range equals the
        // current selection, or when it falls outside the text. It is true only when a selection
        // is applied.
        if (node.enabled) {
          val selection = node.value.selection
          if (start != selection.start || end != selection.end) {
            // Both ends must lie within 0 and the text length. With text of length 5, the range
            // (2, 7) fails because 7 exceeds 5, so the toolbar and handles are hidden and false is
            // returned.
            if (min(start, end) >= 0 && max(start, end) <= node.value.annotatedString.text.length) {
              // Selection mode is entered only for a non-empty range given in transformed
              // coordinates. A collapsed range, or one relative to the original text, just hides
              // the floating toolbar and the handles.
              if (!relativeToOriginal && start != end) {
                node.manager.enterSelectionMode(true)
              } else {
                val manager = node.manager
                manager.updateFloatingToolbar(false)
                manager.handleState = HandleState.None
              }
              // The new value keeps the same text and passes a null composition, so only the
              // selection changes.
              node.state.onValueChange(TextFieldValue(node.value.annotatedString, TextRange(start, end), null))
            } else {
              val manager = node.manager
              manager.updateFloatingToolbar(false)
              manager.handleState = HandleState.None
              handled = false
            }
          } else {
            handled = false
          }
        } else {
          handled = false
        }
        return handled
      }

      13 -> {
        val manager = captured as SelectionManager
        val modifier = p0 as Modifier
        val composer = p1 as Composer
        // The replace group wraps every remembered slot below so they keep their positions across
        // recompositions, and endReplaceGroup runs before the result is returned.
        composer.startReplaceGroup(-1914520728)
        val density = composer.consume(LocalDensity)
        // The size state starts at IntSize(0, 0) and is created only once for this group. The same
        // state object is passed to both lambdas below, so they share one size value.
        var sizeState = composer.rememberedValue()
        if (sizeState === Composer.Empty) {
          sizeState = mutableStateOf(IntSize(0, 0))
          composer.updateRememberedValue(sizeState)
        }
        @Suppress("UNCHECKED_CAST")
        val magnifierSize = sizeState as MutableState<IntSize>
        val managerChanged = composer.changedInstance(manager)
        var center = composer.rememberedValue()
        if (managerChanged || center === Composer.Empty) {
          center = `Recomposer$$ExternalSyntheticLambda6`(manager, magnifierSize, 10)
          composer.updateRememberedValue(center)
        }
        val densityChanged = composer.changed(density)
        var onSizeChanged = composer.rememberedValue()
        if (densityChanged || onSizeChanged === Composer.Empty) {
          onSizeChanged = ChatPartsDensityStateLambda(density, magnifierSize, 1)
          composer.updateRememberedValue(onSizeChanged)
        }
        // The center lambda is rebuilt whenever a different manager instance arrives, and the size
        // callback is rebuilt whenever the density changes. Both are wrapped in
        // OldKeysMagnifierLambda and applied to the incoming modifier through composed$default.
        val result = AbsoluteAlignment.`composed$default`(modifier,
          OldKeysMagnifierLambda(center as Function0<*>, onSizeChanged as Function1<*, *>, 19))
        composer.endReplaceGroup()
        return result
      }

      14 -> {
        val manager = captured as TextFieldSelectionManager
        val modifier = p0 as Modifier
        val composer = p1 as Composer
        // Follows the same steps as branch 13 for a text field's selection manager, using its own
        // group key and different ids for the two inner lambdas.
        composer.startReplaceGroup(1980580247)
        val density = composer.consume(LocalDensity)
        var sizeState = composer.rememberedValue()
        if (sizeState === Composer.Empty) {
          sizeState = mutableStateOf(IntSize(0, 0))
          composer.updateRememberedValue(sizeState)
        }
        @Suppress("UNCHECKED_CAST")
        val magnifierSize = sizeState as MutableState<IntSize>
        val managerChanged = composer.changedInstance(manager)
        var center = composer.rememberedValue()
        if (managerChanged || center === Composer.Empty) {
          center = `Recomposer$$ExternalSyntheticLambda6`(manager, magnifierSize, 12)
          composer.updateRememberedValue(center)
        }
        val densityChanged = composer.changed(density)
        var onSizeChanged = composer.rememberedValue()
        if (densityChanged || onSizeChanged === Composer.Empty) {
          onSizeChanged = ChatPartsDensityStateLambda(density, magnifierSize, 3)
          composer.updateRememberedValue(onSizeChanged)
        }
        val result = AbsoluteAlignment.`composed$default`(modifier,
          OldKeysMagnifierLambda(center as Function0<*>, onSizeChanged as Function1<*, *>, 19))
        composer.endReplaceGroup()
        return result
      }

      15 -> {
        val state = captured as SliderState
        val scope = p0 as MeasureScope
        val placeable = (p1 as Measurable).measure(p2 as Constraints)
        val thumbCornerSize = Dp.Unspecified
        // Without an explicit corner size, half of the thumb's cross size is used.
        val cornerSize = if (thumbCornerSize == Dp.Unspecified) {
          if (state.orientation == Orientation.Vertical) placeable.width / 2 else placeable.height / 2
        } else {
          with(scope) { thumbCornerSize.roundToPx() }
        }
        val width = placeable.width
        val height = placeable.height
        // The layout keeps the thumb's measured size and publishes the corner size through
        // CornerSizeAlignmentLine for the parent to read. Placement is left to the lambda built
        // from the placeable.
        return scope.layout(width, height, mapOf(CornerSizeAlignmentLine to cornerSize),
          `PainterNode$$ExternalSyntheticLambda0`(placeable, 11))
      }

      16 -> {
        val onCancel = captured as `Navigator$$ExternalSyntheticLambda1`
        // Passes the throwable in p0 straight to the captured handler, and p1 and p2 are ignored.
        onCancel.invoke(p0 as Throwable)
        return Unit
      }

      17 -> {
        val mutex = captured as MutexImpl
        // The owner field is cleared before unlocking, and unlock receives null instead of an
        // owner. All three arguments are ignored.
        MutexImpl.`owner$volatile$FU`.set(mutex, null)
        mutex.unlock(null)
        return Unit
      }

      18 -> {
        val semaphore = captured as SemaphoreAndMutexImpl
        // Releases one permit, and the arguments are ignored.
        semaphore.release()
        return Unit
      }

      else -> {
        val terminal = captured as TerminalEmulatorImpl
        // Forwards the string and both integers to onOscSequence under the fixed code 1337.
        terminal.onOscSequence(1337, p0 as String, p1 as Int, p2 as Int)
        return Unit
      }
    }
  }
}
