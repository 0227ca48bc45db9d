package ai.brametra.android.ui

import ai.brametra.android.daemon.ChatActions
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// ChatScreen text buttons that hand the two states to the chat actions.
// Kind 0 is enabled only while the first state holds non-blank text.
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ChatScreenActionButtons(
  actions: ChatActions,
  first: MutableState<*>,
  second: MutableState<*>,
  kind: Byte,
) {
  when (kind) {
    0.toByte() -> {
      // The callback is rebuilt when actions changes, and gets the states as second then first,
      // the reverse of the other branch. Whitespace-only text counts as blank.
      TextButton(
        onClick = remember(actions) { ChatScreenActionCallbacks(actions, second, first, 1) } as () -> Unit,
        enabled = !(first.value as String).isBlank(),
        content = ComposableSingletonsCommonKt.`lambda$624781170`,
      )
    }
    else -> {
      // With no enabled argument, this button is always enabled.
      TextButton(
        onClick = remember(actions) { ChatScreenActionCallbacks(actions, first, second, 0) } as () -> Unit,
        content = ComposableSingletonsCommonKt.`_lambda$_663427194`,
      )
    }
  }
}
