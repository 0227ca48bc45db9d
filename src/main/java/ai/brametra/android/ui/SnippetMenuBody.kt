/*
 * Builds one of two Compose layouts, chosen by which constructor ran: a Box holding a snippet's
 * overflow icon button and its popup menu, or a Box tagged with the layout id "Container" whose
 * modifier adds a custom draw step around its child content. Both constructors fill the same five
 * fields but give them different types, so `invoke` must read them only through the branch that
 * matches the stored id. Compose calls `invoke` with the composer and a changed-bits integer. Each
 * branch then either emits a layout node and sets its measure policy, composition locals, key hash
 * and modifier, or skips the whole group.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CardKt
import androidx.compose.material3.`TextFieldLabelPosition$Attached`
import androidx.compose.material3.internal.`Icons$Filled`
import androidx.compose.material3.internal.`TextFieldImplKt$CommonDecorationBox$3$borderContainerWithId$1$1`
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.layout.RulerKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode

/**
 * Shared composable body selected by [`$id`]: the overflow button and menu of a snippet (0),
 * otherwise a text field's "Container" box with its border drawn behind the content.
 */
class SnippetMenuBody : Function2<Any?, Any?, Unit> {
  /**
   * Branch selector: 0 means the snippet menu constructor and 1 the container constructor, though
   * `invoke` treats any value other than 0 as the container case.
   */
  @JvmField val `$id`: Byte
  /**
   * Is a MutableState in both branches: the menu's expanded flag in branch 0, and the state whose
   * value getter is wrapped in a reference in branch 1.
   */
  @JvmField val `$menuState`: MutableState<*>
  /**
   * Holds a Snippet in branch 0 and PaddingValues in branch 1, so its real type is known only
   * through `$id`.
   */
  @JvmField val `$item`: Any?
  @JvmField val `$app`: Any?
  @JvmField val `$editingState`: Any?

  constructor(
      menu: MutableState<*>,
      snippet: Snippet?,
      app: AppModel?,
      editing: MutableState<*>?,
  ) {
    `$id` = 0
    `$menuState` = menu
    `$item` = snippet
    `$app` = app
    `$editingState` = editing
  }

  /**
   * Reuses the fields with other types: the label position goes into `$editingState`, the padding
   * into `$item` and the content lambda into `$app`.
   */
  constructor(
      state: MutableState<*>,
      attached: `TextFieldLabelPosition$Attached`?,
      values: PaddingValues?,
      content: Function2<*, *, *>?,
  ) {
    `$id` = 1
    `$menuState` = state
    `$editingState` = attached
    `$item` = values
    `$app` = content
  }

  override fun invoke(
    p1: Any?,
    p2: Any?,
  ) {
    // The node appliers are read once up front so both branches can share them.
    val setModifier = `ComposeUiNode$Companion`.SetModifier
    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
    val setResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
    val nodeConstructor = LayoutNode.Constructor
    when (`$id`.toInt()) {
      0 -> {
        val composer = p1 as GapComposer
        val changed = (p2 as Number).toInt()
        // The body runs unless the changed bits allow skipping; with changed = 2, (2 and 3) equals
        // 2, so the second argument is false and a skippable composer keeps its previous output
        // through skipToGroupEnd.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          val item = `$item` as Snippet?
          val app = `$app` as AppModel?
          val editing = `$editingState` as MutableState<*>?
          val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
          val hashCode = composer.compositeKeyHashCode.hashCode()
          val currentCompositionLocalMap = composer.currentCompositionLocalMap
          val modifier = AbsoluteAlignment.materializeModifier(composer, `Modifier$Companion`)
          // On first composition `inserting` is true and a fresh LayoutNode is created; on
          // recomposition the existing node is reused, and the setters below then update it.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeConstructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
          Updater.set_impl(composer, currentCompositionLocalMap, setResolvedCompositionLocals)
          Updater.set_impl(composer, hashCode, setCompositeKeyHash)
          Updater.reconcile_impl(composer)
          Updater.set_impl(composer, modifier, setModifier)
          // The open callback is created only when the slot is empty, with no change check, so
          // later recompositions keep the first instance bound to the menu state it captured.
          var onOpen = composer.rememberedValue()
          val menu = `$menuState`
          if (onOpen === `Composer$Companion`.Empty) {
            onOpen = `FilesScreenKt$FilesScreen$11$1$7$1$2$2$1`(menu, 9.toByte())
            composer.updateRememberedValue(onOpen)
          }
          CardKt.IconButton(
            onOpen as Function0<*>,
            null,
            false,
            null,
            null,
            ComposableSingletonsCommonKt.`_lambda$_1189504899`,
            composer,
            1572870,
            62,
          )
          // The cast throws if the menu state holds anything but a Boolean.
          val expanded = menu.value as Boolean
          var onDismiss = composer.rememberedValue()
          if (onDismiss === `Composer$Companion`.Empty) {
            onDismiss = `FilesScreenKt$FilesScreen$11$1$7$1$2$2$1`(menu, 10.toByte())
            composer.updateRememberedValue(onDismiss)
          }
          // The item lambda is remembered under a fixed key so the menu content keeps its identity
          // across recompositions; it receives the same snippet, app, menu and editing states as
          // this body.
          callComposable(composer, 0) { HewyMenu(
            expanded,
            onDismiss as () -> Unit, null, DpOffset.Zero,
            Expect_jvmKt.rememberComposableLambda(
              -1747397090,
              SnippetMenuItemsLambda(item, app, menu, editing, 0.toByte()),
              composer,
            ) as @Composable ColumnScope.() -> Unit) }
          // Closes the Box opened above, so the IconButton and the menu become its children.
          composer.endNode()
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        val composer = p1 as GapComposer
        val changed = (p2 as Number).toInt()
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // The layout id lets an enclosing layout find this box by the name "Container" when it
          // measures it.
          val modifier = RulerKt.layoutId(`Modifier$Companion`, "Container")
          // Wraps the state's value getter in a property reference, so the value can be read each
          // time the reference is invoked instead of being captured now.
          val sizeReference = `TextFieldImplKt$CommonDecorationBox$3$borderContainerWithId$1$1`(
            `$menuState`,
            MutableState::class.java,
            "value",
            "getValue()Ljava/lang/Object;",
            0,
          )
          `Icons$Filled`.getMinimizedAlignment(`$editingState` as `TextFieldLabelPosition$Attached`?)
          val horizontal = `Alignment$Companion`.Start
          val paddingValues = `$item` as PaddingValues?
          val borderModifier = ClipKt.drawWithContent(
            modifier,
            `ChatPartsKt$$ExternalSyntheticLambda63`(sizeReference, paddingValues, horizontal, 28.toByte()),
          )
          val content = `$app` as Function2<*, *, *>?
          val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, true)
          val currentCompositeKeyHash = Updater.getCurrentCompositeKeyHash(composer)
          val currentCompositionLocalMap = composer.currentCompositionLocalMap
          val materialized = AbsoluteAlignment.materializeModifier(composer, borderModifier)
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(nodeConstructor)
          } else {
            composer.useNode()
          }
          Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
          Updater.set_impl(composer, currentCompositionLocalMap, setResolvedCompositionLocals)
          // The key hash is applied to the node only on insertion or when the remembered hash
          // differs, which avoids redundant node updates.
          if (composer.inserting || composer.rememberedValue() != currentCompositeKeyHash) {
            rememberAndApply(
              currentCompositeKeyHash,
              composer,
              currentCompositeKeyHash,
              setCompositeKeyHash,
            )
          }
          Updater.set_impl(composer, materialized, setModifier)
          // Runs the child content inside this node with changed bits 0 and then closes the node.
          invokeAndEnd(0, content, composer, true)
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
  }
}
