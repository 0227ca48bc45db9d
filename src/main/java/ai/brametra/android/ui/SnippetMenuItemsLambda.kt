/*
 * Emits either the items of a dropdown menu's column or a wrapper around a snackbar, chosen by
 * `$id`. For ids 0 and 1 it adds two DropdownMenuItems, edit and delete, whose click callbacks are
 * remembered and rebuilt only when the objects they capture change. For any other id it wraps
 * snackbar content in a Box whose alpha, scale and semantics come from two remembered Animatables.
 * LaunchedEffects keyed on whether this snackbar's data matches the compared data drive those
 * Animatables. Field types differ per branch, so each cast holds only inside the branch for its
 * id.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.SavedForward
import ai.brametra.android.model.Snippet
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.FadeInFadeOutState
import androidx.compose.material3.`SnackbarHostState$SnackbarDataImpl`
import androidx.compose.material3.tokens.MotionSchemeKeyTokens
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.semantics.SemanticsModifierKt

/**
 * Shared composable body selected by [`$id`]: the edit/delete menu items of a snippet (0)
 * or of a saved forward (1), otherwise the fading and scaling container of a snackbar.
 */
class SnippetMenuItemsLambda(
    @JvmField val `$item`: Any?,
    @JvmField val `$app`: Any?,
    @JvmField val `$menuState`: Any?,
    @JvmField val `$editingState`: Any?,
    @JvmField val `$id`: Byte,
) : Function3<Any?, Any?, Any?, Unit> {
  /**
   * The first argument is the column scope for the menu branches but the content lambda for the
   * snackbar branch; the second is the composer and the third the changed bits.
   */
  override fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
  ) {
    when (`$id`.toInt()) {
      0 -> {
        p1 as ColumnScopeInstance
        val composer = p2 as GapComposer
        val changed = (p3 as Number).toInt()
        val app = `$app` as AppModel?
        val menu = `$menuState` as MutableState<*>?
        val snippet = `$item` as Snippet?
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          val editText = ComposableSingletonsCommonKt.`_lambda$_1772722706`
          // The edit callback is rebuilt when the snippet instance changes; the menu and editing
          // states it also captures are not compared.
          val snippetChanged = composer.changedInstance(snippet)
          val editing = `$editingState` as MutableState<*>?
          var onEdit = composer.rememberedValue()
          if (snippetChanged || onEdit === `Composer$Companion`.Empty) {
            onEdit = `ServersScreenKt$ServersContent$31$4$1$1$4$1$1$1`(snippet, menu, editing, 5.toByte())
            composer.updateRememberedValue(onEdit)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            editText,
            onEdit as Function0<*>,
            null,
            null,
            null,
            false,
            null,
            null,
            composer,
            6,
            508,
          )
          val deleteText = ComposableSingletonsCommonKt.`lambda$825479589`
          // `or` is used instead of `||` so both changedInstance calls always run, because each
          // call records its value in the slot table and short-circuiting would skip one record.
          val deleteChanged = composer.changedInstance(app) or composer.changedInstance(snippet)
          var onDelete = composer.rememberedValue()
          if (deleteChanged || onDelete === `Composer$Companion`.Empty) {
            onDelete = `ServersScreenKt$ServersContent$31$4$1$1$4$1$1$1`(app, snippet, menu, 6.toByte())
            composer.updateRememberedValue(onDelete)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            deleteText,
            onDelete as Function0<*>,
            null,
            null,
            null,
            false,
            null,
            null,
            composer,
            6,
            508,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }
      // Mirrors branch 0 for a SavedForward, with its own labels and callback selectors.
      1 -> {
        p1 as ColumnScopeInstance
        val composer = p2 as GapComposer
        val changed = (p3 as Number).toInt()
        val app = `$app` as AppModel?
        val menu = `$menuState` as MutableState<*>?
        val fwd = `$item` as SavedForward?
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          val editText = ComposableSingletonsCommonKt.`lambda$1554029057`
          val forwardChanged = composer.changedInstance(fwd)
          val editing = `$editingState` as MutableState<*>?
          var onEdit = composer.rememberedValue()
          if (forwardChanged || onEdit === `Composer$Companion`.Empty) {
            onEdit = `ServersScreenKt$ServersContent$31$4$1$1$4$1$1$1`(fwd, menu, editing, 1.toByte())
            composer.updateRememberedValue(onEdit)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            editText,
            onEdit as Function0<*>,
            null,
            null,
            null,
            false,
            null,
            null,
            composer,
            6,
            508,
          )
          val deleteText = ComposableSingletonsCommonKt.`_lambda$_97959624`
          val deleteChanged = composer.changedInstance(app) or composer.changedInstance(fwd)
          var onDelete = composer.rememberedValue()
          if (deleteChanged || onDelete === `Composer$Companion`.Empty) {
            onDelete = `ServersScreenKt$ServersContent$31$4$1$1$4$1$1$1`(app, fwd, menu, 2.toByte())
            composer.updateRememberedValue(onDelete)
          }
          AndroidMenu_androidKt.DropdownMenuItem(
            deleteText,
            onDelete as Function0<*>,
            null,
            null,
            null,
            false,
            null,
            null,
            composer,
            6,
            508,
          )
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        // In this branch `$item` is this snackbar's data, `$app` the data it is compared with,
        // `$menuState` the fade state and `$editingState` a string passed to the semantics block.
        val content = p1 as Function2<*, *, *>?
        val composer = p2 as GapComposer
        var changed = (p3 as Number).toInt()
        val s = `$editingState` as String?
        val fadeState = `$menuState` as FadeInFadeOutState?
        val data = `$item` as `SnackbarHostState$SnackbarDataImpl`?
        if ((changed and 6) == 0) {
          // When the caller has not yet decided about content, bit 4 marks it as changed and bit 2
          // as unchanged; for example, changed = 0 with a new content instance becomes 4.
          changed = changed or if (composer.changedInstance(content)) 4 else 2
        }
        // Continuing that example, (4 and 0x13) = 0, which differs from 18, so the body runs; only
        // a value whose masked bits are exactly 18 may skip.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
          // `showing` is true when both data values are equal, which also holds when both are
          // null.
          val showing = data == (`$app` as `SnackbarHostState$SnackbarDataImpl`?)
          val fadeSpec = CardKt.value(MotionSchemeKeyTokens.FastEffects, composer)
          val dataChanged = composer.changed(data) or composer.changedInstance(fadeState)
          var onFinished = composer.rememberedValue()
          if (dataChanged || onFinished === `Composer$Companion`.Empty) {
            // The finish callback captures the data and the fade state, and it is rebuilt whenever
            // either one changes.
            onFinished = `Recomposer$$ExternalSyntheticLambda6`(data, fadeState, 14.toByte())
            composer.updateRememberedValue(onFinished)
          }
          val onAnimationFinished = onFinished as Function0<*>
          var alphaValue = composer.rememberedValue()
          if (alphaValue === `Composer$Companion`.Empty) {
            // The start value is chosen only at first composition: content already showing starts
            // at alpha 0, any other starts at 1, and later flips of `showing` go only through the
            // effect.
            alphaValue = ArcSplineKt.`Animatable$default`(if (!showing) 1.0f else 0.0f)
            composer.updateRememberedValue(alphaValue)
          }
          val alpha = alphaValue as Animatable<*, *>
          // Every key is evaluated with `or` so that each one is recorded in the slot table.
          val alphaChanged = composer.changedInstance(alpha) or composer.changed(showing) or
            composer.changedInstance(fadeSpec) or composer.changed(onAnimationFinished)
          var alphaEffect = composer.rememberedValue()
          if (alphaChanged || alphaEffect === `Composer$Companion`.Empty) {
            alphaEffect = `PaywallKt$PaywallScreen$7$1$1`(alpha, showing, fadeSpec, onAnimationFinished, null, 2.toByte())
            composer.updateRememberedValue(alphaEffect)
          }
          // LaunchedEffect cancels its running coroutine and starts a new one whenever `showing`
          // changes.
          Updater.LaunchedEffect(composer, showing, alphaEffect as Function2<*, *, *>)
          val alphaState = alpha.internalState
          val spatial = CardKt.value(MotionSchemeKeyTokens.FastSpatial, composer)
          var scaleValue = composer.rememberedValue()
          if (scaleValue === `Composer$Companion`.Empty) {
            // Content already showing starts at scale 0.8, any other at 1.
            scaleValue = ArcSplineKt.`Animatable$default`(if (!showing) 1.0f else 0.8f)
            composer.updateRememberedValue(scaleValue)
          }
          val scale = scaleValue as Animatable<*, *>
          val scaleChanged = composer.changedInstance(scale) or composer.changed(showing) or
            composer.changedInstance(spatial)
          var scaleEffect = composer.rememberedValue()
          if (scaleChanged || scaleEffect === `Composer$Companion`.Empty) {
            scaleEffect = `CommonKt$CopyButton$1$1$1`(scale, showing, spatial, null)
            composer.updateRememberedValue(scaleEffect)
          }
          Updater.LaunchedEffect(composer, showing, scaleEffect as Function2<*, *, *>)
          val scaleState = scale.internalState
          // Both axes read the same animated value, so the content scales uniformly.
          val scaleX = (scaleState.`value$delegate`.value as Number).toFloat()
          val scaleY = (scaleState.`value$delegate`.value as Number).toFloat()
          val alphaNow = (alphaState.`value$delegate`.value as Number).toFloat()
          // Reading the Animatable state values during composition subscribes this body, so it
          // recomposes whenever those values change.
          val animatedTransform = ColorKt.`graphicsLayer_Ap8cVGQ$default`(
            `Modifier$Companion`,
            scaleX,
            scaleY,
            alphaNow,
            0.0f,
            null,
            131064,
          )
          // The semantics block is rebuilt when `showing`, the data or the string changes.
          val semanticsChanged = composer.changed(showing) or composer.changed(data) or composer.changed(s)
          var semanticsBlock = composer.rememberedValue()
          if (semanticsChanged || semanticsBlock === `Composer$Companion`.Empty) {
            semanticsBlock = `SnippetViewsKt$$ExternalSyntheticLambda22`(showing, s, data)
            composer.updateRememberedValue(semanticsBlock)
          }
          val modifier = SemanticsModifierKt.semantics(animatedTransform, false, semanticsBlock as Function1<*, *>)
          val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
          val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(composer)
          val currentCompositionLocalMap = composer.currentCompositionLocalMap
          val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(LayoutNode.Constructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
          Updater.set_impl(composer, currentCompositionLocalMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
          // The key hash is applied only on insertion or when the remembered hash differs.
          if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            rememberAndApply(
              currentCompositeKeyHash,
              composer,
              currentCompositeKeyHash,
              `ComposeUiNode$Companion`.SetCompositeKeyHash,
            )
          }
          Updater.set_impl(composer, materialized, `ComposeUiNode$Companion`.SetModifier)
          // Only content's change bits are passed down through the 0xe mask, so a computed value
          // of 4 reaches the child unchanged.
          invokeAndEnd(changed and 0xe, content, composer, true)
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
  }
}
