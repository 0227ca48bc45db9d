/*
 * Holds one composable body for two uses, picked by the byte that each public constructor sets.
 * Value 0 draws a list item whose trailing content wraps a MainActivityLambda31 built from the
 * model and the chat state. Any other value draws text naming the chosen chat and its server. Both
 * paths share the same nullable pair state, whose string part is looked up in the model's store
 * and whose SessionInfo gives the title.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.MainActivityLambda31
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.AppModel
import ai.brametra.android.sync.AddOfferOutline0
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt

/**
 * Composable body shared by two call sites; [classId] selects which one runs.
 */
class ApiKeysScreenLambda0 private constructor(
    val classId: Byte,
    val model: AppModel,
    val state: MutableState<Pair<String, SessionInfo>?>
) : (Any?, Any?, Any?) -> Unit {

  /** Chat picker list item. */
  constructor(model: AppModel, state: MutableState<Pair<String, SessionInfo>?>) : this(0, model, state)

  /** Label showing the selected chat and its server. */
  constructor(state: MutableState<Pair<String, SessionInfo>?>, model: AppModel) : this(1, model, state)

  override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
    val gapComposer = composer as GapComposer
    val changedFlags = changed as Int
    // Only 0 picks the list item; every other byte falls to the text branch.
    when (classId.toInt()) {
      0 -> {
        // Drawing runs only when shouldExecute agrees; otherwise skipToGroupEnd leaves the group's
        // earlier output in place.
        if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
          // The trailing lambda is remembered under a fixed key, so recompositions reuse one
          // instance instead of building a new wrapper each time.
          CardKt.ListItem_HXNGIdc(ComposableSingletonsCommonKt.`_lambda$_1474532750`, null,
              ComposableSingletonsCommonKt.`lambda$1287398069`, null,
              Expect_jvmKt.rememberComposableLambda(265373751,
                  MainActivityLambda31(model, state, 2), gapComposer), null,
              gapComposer, 199686, 470)
        } else {
          gapComposer.skipToGroupEnd()
        }
      }
      else -> {
        if (gapComposer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
          // The state is read once, so the null check and both uses below see the same pair.
          val value = state.value
          val text = if (value != null) {
            val title = value.second.title
            val server = model.store.server(value.first)
            // A null title falls back to "New chat"; a server the store does not find passes null
            // as the last part.
            AddOfferOutline0.concat(title ?: "New chat", " · ", server?.displayName)
          } else {
            "Choose a chat…"
          }
          TextKt.Text_Nvy7gAk(text, null, 0L, 0L, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
              gapComposer, 0, 24960, 241662)
        } else {
          // Skipping keeps the text drawn from the previous state value.
          gapComposer.skipToGroupEnd()
        }
      }
    }
  }
}
