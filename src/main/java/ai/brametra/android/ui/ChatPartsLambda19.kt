/*
 * One function object carries five untyped slots and a kind byte, and its invoke casts the slots
 * back to concrete types and runs the behaviour that kind selects. The secondary constructors take
 * typed arguments, place them in the slot order their branch reads, and fix the kind. Kinds 0, 4,
 * 6, 7, 8 and the fallback branch are set only through the primary constructor. The behaviours
 * include handling a microphone permission result, launching coroutines, returning objects built
 * from captured values, summing mouse-wheel deltas, drawing a text cursor, filling an IME request,
 * attaching a popup window, and restoring navigation back-stack entries.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.AppModel
import ai.brametra.android.model.AppModelGate1
import ai.brametra.android.model.DaemonLoss
import ai.brametra.android.model.Dictation
import ai.brametra.android.model.ServerConnection
import ai.brametra.android.sync.SyncPausedNotice
import android.content.Context
import android.os.Bundle
import androidx.activity.`ComponentActivity$activityResultRegistry$1`
import androidx.activity.`OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`
import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.ScrollingLogic
import androidx.compose.foundation.gestures.isLowScrollingDelta
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupProperties
import androidx.navigation.NavBackStackEntry
import androidx.navigation.internal.NavControllerImpl
import kotlin.jvm.internal.Ref
import kotlin.math.MathKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.talrelix.terminal.TerminalEmulator

// Shared function object; [kind] selects which of the bundled behaviours invoke runs.
@Suppress("UNCHECKED_CAST")
class ChatPartsLambda19(
   val first: Any?,
   val second: Any?,
   val third: Any?,
   val fourth: Any?,
   val fifth: Any?,
   val kind: Byte,
) : (Any?) -> Any? {

   /**
    * Builds a kind 9 object. The string goes into second and the function into third, so this
    * order must match the casts in branch 9.
    */
   constructor(
      layout: PopupLayout,
      function: Function0<*>,
      properties: PopupProperties,
      s: String,
      direction: LayoutDirection,
   ) : this(layout, s, function, properties, direction, 9)

   /**
    * Builds a kind 5 object, with the string in second and the registry in third, as branch 5
    * expects.
    */
   constructor(
      holder: ActivityResultLauncherHolder<*>,
      registry: `ComponentActivity$activityResultRegistry$1`,
      s: String,
      contract: MathKt,
      state: MutableState<*>,
   ) : this(holder, s, registry, contract, state, 5)

   /**
    * Builds a kind 1 object. The first state goes into fifth and state1 into third, matching how
    * branch 1 reads them back.
    */
   constructor(
      model: AppModel,
      scope: CoroutineScope,
      state: MutableState<*>,
      state1: MutableState<*>,
      context: Context,
   ) : this(model, scope, state1, context, state, 1)

   /**
    * Builds a kind 2 object, with the list state in first, the string in second, and the three
    * states rotated into fifth, third and fourth.
    */
   constructor(
      s: String,
      listState: LazyListState,
      state1: MutableState<*>,
      state2: MutableState<*>,
      state3: MutableState<*>,
   ) : this(listState, s, state2, state3, state1, 2)

   /**
    * Builds a kind 3 object. The first state is moved to fifth, and the function sits in fourth.
    */
   constructor(
      scope: CoroutineScope,
      state: MutableState<*>,
      state1: MutableState<*>,
      state2: MutableState<*>,
      function: Function2<*, *, *>,
   ) : this(scope, state1, state2, function, state, 3)

   /**
    * The meaning of input depends on kind: a Boolean, a String, a Float, a draw scope, an IME
    * request or a back-stack entry. If a slot or input holds a different type than its branch
    * casts to, the call throws ClassCastException.
    */
   override fun invoke(input: Any?): Any? {
      when (kind.toInt()) {
         0 -> {
            val dictation = first as Dictation
            val s = second as String
            val function = third as Function0<*>
            val list = fourth as List<*>
            val state = fifth as MutableState<Any?>
            // The input is the permission grant result. When it is false, dictation is not started
            // and a message is written to the state instead.
            if (input as Boolean) {
               startDictation(dictation, s, function, list)
            } else {
               state.value = "Quillo isn't allowed to use the microphone. You can change that in Settings."
            }
            return Unit
         }
         1 -> {
            val model = first as AppModel
            val scope = second as CoroutineScope
            val state = fifth as MutableState<Any?>
            val state1 = third as MutableState<Any?>
            val context = fourth as Context
            val s = input as String
            // The gate is built from the model and the input string before the coroutine is
            // launched, so the coroutine receives it ready-made.
            val gate = AppModelGate1(model, s, null)
            // Both writes happen before launch is called, so the boolean flag is already true and
            // state1 already cleared when the launched block first runs.
            state.value = true
            state1.value = null
            scope.launch(block = ChatScreenTranscript71(context, gate, state1, state, null, 3))
            return Unit
         }
         2 -> {
            val s = second as String
            val listState = first as LazyListState
            val state1 = fifth as MutableState<*>
            val state2 = third as MutableState<*>
            val state3 = fourth as MutableState<*>
            // Returns a new object built from the captured string, list state and three states,
            // rather than Unit.
            return ChatScreenTranscriptOnDispose(s, listState, state1, state2, state3)
         }
         3 -> {
            val scope = first as CoroutineScope
            val state = fifth as MutableState<*>
            val state1 = second as MutableState<*>
            val state2 = third as MutableState<*>
            val function = fourth as Function2<*, *, *>
            syncPausedCardGo(scope, state, state1, state2, function)
            return Unit
         }
         4 -> {
            val scope = first as CoroutineScope
            val connection = second as ServerConnection
            val emulator = third as TerminalEmulator
            val function = fourth as Function1<*, *>
            val function1 = fifth as Function1<*, *>
            // Two empty references are handed to both the launched coroutine and the returned
            // object, so each of them works with the same cells.
            val ref = Ref.ObjectRef<Any?>()
            val ref1 = Ref.ObjectRef<Any?>()
            val coroutine = scope.launch(
               block = PaywallScreen111(connection, emulator, ref, scope, ref1, function, function1, null)
            )
            // The returned object keeps the two references, the launched Job and the connection
            // together for whoever receives it.
            return TerminalScreensSshLinkOnDispose(ref1, coroutine, ref, connection)
         }
         5 -> {
            val holder = first as ActivityResultLauncherHolder<Any?>
            val registry = third as `ComponentActivity$activityResultRegistry$1`
            val s = second as String
            val contract = fourth as MathKt
            val state = fifth as MutableState<*>
            // Registers under the key s with the given contract and a callback built from the
            // state, and stores the resulting launcher on the holder.
            holder.launcher = registry.register(
               s,
               contract,
               `OnBackPressedDispatcher$OnBackPressedEventInput$$ExternalSyntheticLambda0`(state, 1)
            )
            // Returns a wrapper around the holder, tagged 1, as this lambda's result.
            return `AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`(holder, 1)
         }
         6 -> {
            val logic = first as MouseWheelScrollingLogic
            val ref = second as Ref.ObjectRef<MouseWheelScrollingLogic.MouseWheelScrollDelta>
            val ref1 = third as Ref.FloatRef
            val scrollingLogic = fourth as ScrollingLogic
            val ref2 = fifth as Ref.BooleanRef
            val floatValue = input as Float
            // Combines whatever is pending in the channel. A null result means nothing was queued,
            // so nothing is updated and the branch returns false.
            val delta = MouseWheelScrollingLogic.sumOrNull(logic.channel)
            if (delta != null) {
               val velocityTracker: SyncPausedNotice = logic.velocityTracker
               val timeMillis = delta.timeMillis
               val value = delta.value
               // value packs x in the high and y in the low 32 bits
               (velocityTracker.context as VelocityTracker1D)
                  .addDataPoint(timeMillis, Float.fromBits((value shr 32).toInt()))
               (velocityTracker.prefs as VelocityTracker1D)
                  .addDataPoint(timeMillis, Float.fromBits((value and 0xffffffffL).toInt()))
               // Adds the new delta to the running total held in ref, so later calls keep
               // accumulating from this sum.
               val delta1 = ref.element.plus(delta)
               ref.element = delta1
               // The running total, reversed where scrollingLogic requires it, is reduced to one
               // float along the scroll axis and stored in ref1.
               ref1.element = scrollingLogic.toSingleAxisDeltaFromAngle_k_4lQ0M(
                  scrollingLogic.reverseIfNeeded_MK_Hz9U(delta1.value)
               )
               // ref2 becomes true only when the gap between the new single-axis value and the
               // input float is not a low scrolling delta.
               ref2.element = !isLowScrollingDelta(ref1.element - floatValue)
            }
            return delta != null
         }
         7 -> {
            val animationState = first as CursorAnimationState
            val mapping = second as OffsetMapping
            val value = third as TextFieldValue
            val textFieldState = fourth as LegacyTextFieldState
            val color = fifth as SolidColor
            val scope = input as LayoutNodeDrawScope
            // The content is drawn first, so the cursor line is painted on top of the text.
            scope.drawContent()
            val canvasDrawScope = scope.canvasDrawScope
            val alpha = animationState.`cursorAlpha$delegate`.floatValue
            // When the cursor alpha is 0, nothing is drawn.
            if (alpha != 0.0f) {
               val selection = value.selection
               // Takes the upper 32 bits of the packed selection and maps that offset into the
               // transformed text.
               val transformedOffset = mapping.originalToTransformed((selection shr 32).toInt())
               val layoutResult = textFieldState.layoutResult
               val cursorRect = if (layoutResult != null) {
                  layoutResult.value.getCursorRect(transformedOffset)
               } else {
                  // Without a layout result, the cursor rect is all zeros, so the line is placed
                  // at the left clamp and has zero height.
                  Rect(0.0f, 0.0f, 0.0f, 0.0f)
               }
               // The width is 2 dp converted to pixels, floored, and at least 1. For example, at a
               // density of 2.625 this gives 5.25, which floors to 5.
               var width = Math.floor(scope.toPx_0680j_4(2.0f).toDouble()).toFloat()
               if (width < 1.0f) {
                  width = 1.0f
               }
               val halfWidth = width / 2.0f
               // keep the cursor line inside the field's width
               var x = cursorRect.left + halfWidth
               // The right limit is the canvas width minus half the stroke. For example, with a
               // canvas of 300 and a width of 5, x is clamped to 297.5.
               val maxX = Float.fromBits((canvasDrawScope.getSize_NH_jbRc() shr 32).toInt()) - halfWidth
               if (x > maxX) {
                  x = maxX
               }
               // This check runs after the right clamp, so if the canvas is narrower than the
               // stroke, the left limit wins.
               if (x < halfWidth) {
                  x = halfWidth
               }
               // odd widths are centred on a half pixel so the line stays crisp
               val lineX = if (width.toInt() % 2 == 1) {
                  // For example, width 5 and x 297.5 give 297 + 0.5 = 297.5. With an even width of
                  // 4, x 10.3 rounds to 10.
                  Math.floor(x.toDouble()).toFloat() + 0.5f
               } else {
                  Math.rint(x.toDouble()).toFloat()
               }
               // Each point packs x in the high 32 bits and y in the low 32 bits. Start and end
               // share lineX, so the line runs vertically from the rect's top to its bottom.
               val start = (lineX.toRawBits().toLong() shl 32) or
                  (cursorRect.top.toRawBits().toLong() and 0xffffffffL)
               val end = (lineX.toRawBits().toLong() shl 32) or
                  (cursorRect.bottom.toRawBits().toLong() and 0xffffffffL)
               val canvas = canvasDrawScope.drawParams.canvas
               // The stroke paint is cached on the draw scope. It is created with style 1 only on
               // first use and is reused on every later draw.
               var strokePaint: DaemonLoss? = canvasDrawScope.strokePaint
               if (strokePaint == null) {
                  strokePaint = Paint()
                  strokePaint.setStyle_k9PVt8s(1)
                  canvasDrawScope.strokePaint = strokePaint
               }
               val frameworkPaint = strokePaint.dropDaemon as android.graphics.Paint
               // Applies the colour at the cursor alpha, which makes the blink fade carry through
               // to the stroke.
               color.applyTo_Pq9zytI(alpha, canvasDrawScope.getSize_NH_jbRc(), strokePaint)
               // Each setter below runs only when the current paint value differs, so a paint that
               // is already set up is left untouched.
               if (strokePaint.reconnect != null) {
                  strokePaint.setColorFilter(null)
               }
               if (strokePaint.works != 3) {
                  strokePaint.setBlendMode_s9anfk8(3)
               }
               if (frameworkPaint.strokeWidth != width) {
                  strokePaint.setStrokeWidth(width)
               }
               if (frameworkPaint.strokeMiter != 4.0f) {
                  frameworkPaint.strokeMiter = 4.0f
               }
               if (strokePaint.getStrokeCap_KaPHkGw() != 0) {
                  strokePaint.setStrokeCap_BeK7IIE(0)
               }
               if (strokePaint.getStrokeJoin_LxFBmk8() != 0) {
                  strokePaint.setStrokeJoin_Ww9F2mQ(0)
               }
               if (!frameworkPaint.isFilterBitmap) {
                  strokePaint.setFilterQuality_vDHp3xo(1)
               }
               canvas.drawLine_Wko1d7g(start, end, strokePaint)
            }
            return Unit
         }
         8 -> {
            val value = first as TextFieldValue
            val adapter = second as AndroidLegacyPlatformTextInputServiceAdapter
            val options = third as ImeOptions
            val onEditCommand = fourth as VpnSectionLambda1
            val function = fifth as Function1<*, *>
            val request = input as LegacyTextInputMethodRequest
            val textInputModifierNode = adapter.textInputModifierNode
            // Copies the field value, IME options and both callbacks into the request, so the
            // request reflects this call's arguments.
            request.state = value
            request.imeOptions = options
            request.onEditCommand = onEditCommand
            request.onImeActionPerformed = function
            // When the adapter has no modifier node, these three fields are set to null.
            request.legacyTextFieldState = textInputModifierNode?.legacyTextFieldState
            request.textFieldSelectionManager = textInputModifierNode?.textFieldSelectionManager
            request.viewConfiguration = textInputModifierNode?.currentValueOf(LocalViewConfiguration)
            return Unit
         }
         9 -> {
            val layout = first as PopupLayout
            val function = third as Function0<Unit>
            val properties = fourth as PopupProperties
            val s = second as String
            val direction = fifth as LayoutDirection
            // The view is added to the window manager before its parameters are updated. The
            // returned wrapper, tagged 0, holds the layout.
            layout.windowManager.addView(layout, layout.params)
            layout.updateParameters(function, properties, s, direction)
            return `AndroidPopup_androidKt$Popup$lambda$3$0$$inlined$onDispose$1`(layout, 0)
         }
         else -> {
            val ref = first as Ref.BooleanRef
            val list = second as ArrayList<NavBackStackEntry>
            val ref1 = third as Ref.IntRef
            val impl = fourth as NavControllerImpl
            val bundle = fifth as Bundle?
            val entry = input as NavBackStackEntry
            // Marks that at least one entry was handled, whether or not it is found in the list.
            ref.element = true
            // ref1 holds the position just after the last entry already passed on, so each call
            // picks up where the previous one stopped.
            val indexOf = list.indexOf(entry)
            val entries: List<NavBackStackEntry>
            if (indexOf != -1) {
               val next = indexOf + 1
               // Takes the slice from ref1 up to and including the entry, then advances ref1. For
               // example, with list [A, B, C] and ref1 at 0, entry B gives [A, B] and moves ref1
               // to 2, and then C gives [C].
               entries = list.subList(ref1.element, next)
               ref1.element = next
            } else {
               // An entry not in the list passes an empty list and leaves ref1 unchanged.
               entries = emptyList()
            }
            // Adds the entry with its destination, the bundle and the collected slice, which is a
            // view onto the list.
            impl.addEntryToBackStack(entry.destination, bundle, entry, entries)
            return Unit
         }
      }
   }
}
