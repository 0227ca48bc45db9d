/*
 * Renders one of two chat-screen bodies from a kind byte and two untyped states, reading their
 * values by unchecked cast. Kind 0 needs both states to hold Strings, other kinds need a Boolean
 * first state, and a value of another type throws when the branch composes. Callbacks are
 * remembered without keys, so each call site keeps the handler built from the states it first
 * received.
 */
package ai.brametra.android.ui

import ai.brametra.android.MainActivityCallbacks
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

// ChatScreen slot content over a pair of states. Kind 0 lays out the agent's
// two input fields; any other kind shows a text button that is enabled
// while the first state is false.
@Suppress("UNCHECKED_CAST")
@Composable
internal fun ChatScreenStateContent(first: MutableState<*>, second: MutableState<*>, kind: Byte) {
  // Any byte other than 0, negative values included, takes the button branch.
  when (kind) {
    0.toByte() -> {
      Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        Text(
          "The agent keeps working until the goal is met, it's blocked, or time runs out.",
          style = MaterialTheme.typography.bodySmall,
        )
        // The field is controlled: it shows only what the state holds at recomposition.
        OutlinedTextField(
          value = first.value as String,
          onValueChange = remember { MainActivityCallbacks(first, 22) } as (String) -> Unit,
          label = ComposableSingletonsCommonKt.`lambda$2022039803`,
          minLines = 2,
        )
        OutlinedTextField(
          value = second.value as String,
          onValueChange = remember { MainActivityCallbacks(second, 23) } as (String) -> Unit,
          label = ComposableSingletonsCommonKt.`lambda$818693988`,
          placeholder = ComposableSingletonsCommonKt.`lambda$1755409573`,
          singleLine = true,
        )
      }
    }
    else -> {
      // Enablement reads the first state, while the click handler is built only from the second.
      TextButton(
        onClick = remember { SafeLinksCallbacks(second, 20) } as () -> Unit,
        enabled = !(first.value as Boolean),
        content = ComposableSingletonsCommonKt.`_lambda$_1319920912`,
      )
    }
  }
}
