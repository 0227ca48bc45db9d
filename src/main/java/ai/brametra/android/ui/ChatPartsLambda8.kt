/*
 * Draws one of several small Compose pieces, chosen by the byte `id`, that all read or act on the
 * same MutableState. Most branches draw a TextButton: its click handler is a remembered lambda
 * object built from the state and a numeric code, and its label comes from a shared singleton
 * composable. Other branches draw a dropdown icon, a text field, a floating action button, device
 * key details or a title. The state's value type depends on the branch (Boolean, String,
 * DeviceKey? or String?), so each id must be paired with state of the matching type or the cast
 * throws ClassCastException.
 */
package ai.brametra.android.ui

import ai.brametra.android.MainActivityLambda30
import ai.brametra.android.MainActivityLambda73
import ai.brametra.android.keys.DeviceKey
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.style.TextOverflow

// Shared composable bodies over one piece of state; `id` picks which body runs.
class ChatPartsLambda8(
    private val state: MutableState<*>,
    private val id: Byte,
) {
  /**
   * Runs only the branch matching `id` and emits its composables into the caller's layout.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke(): Unit {
    // Any id outside 0..28, negative bytes included, falls through to the else branch.
    when (id.toInt()) {
    0 -> {
        // remember has no keys, so the handler is built once at this call site and keeps the state
        // it first captured, even if a later invocation here passes a different state.
        TextButton(onClick = remember { ChatPartsLambda1(state, 18) },
                content = ComposableSingletonsCommonKt.`lambda$1829555822`)
        }
    1 -> {
        TextButton(onClick = remember { MainActivityLambda30(state, 6) },
                content = ComposableSingletonsCommonKt.`lambda$759176799`)
        }
    2 -> {
        TextButton(onClick = remember { MainActivityLambda30(state, 5) },
                content = ComposableSingletonsCommonKt.`_lambda$_613474702`)
        }
    3 -> {
        TextButton(onClick = remember { MainActivityLambda30(state, 9) },
                content = ComposableSingletonsCommonKt.`lambda$1078057746`)
        }
    4 -> {
        TextButton(onClick = remember { MainActivityLambda30(state, 8) },
                content = ComposableSingletonsCommonKt.`lambda$697700763`)
        }
    5 -> {
        TextButton(onClick = remember { ChatPartsLambda1(state, 1) },
                content = ComposableSingletonsCommonKt.`lambda$1919851639`)
        }
    6 -> {
        TextButton(onClick = remember { MainActivityLambda30(state, 28) },
                content = ComposableSingletonsCommonKt.`_lambda$_2019179314`)
        }
    // This branch emits two buttons one after the other, with handler codes 2 and 3 on the same
    // state; the caller's layout decides how they are placed.
    7 -> {
        TextButton(onClick = remember { ChatPartsLambda1(state, 2) },
                content = ComposableSingletonsCommonKt.`lambda$639340391`)
        TextButton(onClick = remember { ChatPartsLambda1(state, 3) },
                content = ComposableSingletonsCommonKt.`_lambda$_2093627170`)
        }
    8 -> {
        // The state here must hold a non-null Boolean, which mirrors whether the dropdown is open.
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = state.value as Boolean)
        }
    9 -> {
        TextButton(onClick = remember { ChatPartsLambda1(state, 11) },
                content = ComposableSingletonsCommonKt.`_lambda$_938957098`)
        }
    10 -> {
        ExtendedFloatingActionButton(text = ComposableSingletonsCommonKt.`_lambda$_2127981069`,
                icon = ComposableSingletonsCommonKt.`lambda$1304682066`,
                onClick = remember { ChatPartsLambda1(state, 13) })
        }
    11 -> {
        TextButton(onClick = remember { ChatPartsLambda1(state, 17) },
                content = ComposableSingletonsCommonKt.`lambda$784999291`)
        }
    12 -> {
        TextButton(onClick = remember { ChatPartsLambda9(state, 6) },
                content = ComposableSingletonsCommonKt.`_lambda$_79505252`)
        }
    13 -> {
        TextButton(onClick = remember { ChatPartsLambda9(state, 22) },
                content = ComposableSingletonsCommonKt.`_lambda$_1112424551`)
        }
    14 -> {
        TextButton(onClick = remember { ChatPartsLambda9(state, 20) },
                content = ComposableSingletonsCommonKt.`_lambda$_989520614`)
        }
    15 -> {
        TextButton(onClick = remember { ChatPartsLambda9(state, 23) },
                content = ComposableSingletonsCommonKt.`_lambda$_480230009`)
        }
    16 -> {
        // The state must hold a non-null String; the remembered handler with code 21 receives each
        // edit, and the field shows only what that handler writes back.
        OutlinedTextField(value = state.value as String,
                onValueChange = remember { MainActivityLambda73(state, 21) },
                label = ComposableSingletonsCommonKt.`lambda$1011412391`, singleLine = true)
        }
    17 -> {
        TextButton(onClick = remember { ChatPartsLambda9(state, 28) },
                content = ComposableSingletonsCommonKt.`_lambda$_936572222`)
        }
    18 -> {
        TextButton(onClick = remember { ChatPartsLambda9(state, 24) },
                content = ComposableSingletonsCommonKt.`_lambda$_1235328488`)
        }
    19 -> {
        TextButton(onClick = remember { ChatScreenLambda6(state, 10) },
                content = ComposableSingletonsCommonKt.`_lambda$_1485559823`)
        }
    20 -> {
        // A null key skips the fingerprint, storage and copy rows, but the note below is still
        // drawn.
        val key = state.value as DeviceKey?
        if (key != null) {
            Labeled("Fingerprint", key.fingerprint, true)
            Labeled("Kept in", key.hardware)
            CopyButton(key.namedLine)
        }
        // With no key, the sentence names generic "secure hardware"; with a key, it uses the key's
        // own hardware text.
        val current = state.value as DeviceKey?
        Note("Made in this phone's " + (if (current != null) current.hardware else "secure hardware") + ". It can't be copied off the phone; servers get only its public line.")
        }
    21 -> {
        // Examples: "/sdcard/notes" gives "notes"; "/" gives an empty string after the last slash,
        // so the title is "/"; "notes" has no slash, so substringAfterLast returns the whole path,
        // "notes".
        val path = state.value as String?
        // Show the last path segment, "/" for the root, or "Files" when nothing is open.
        val title = if (path != null) path.substringAfterLast('/', path).ifEmpty { "/" } else "Files"
        // One line with an ellipsis keeps long names from growing the title bar.
        Text(text = title, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    22 -> {
        TextButton(onClick = remember { ChatScreenLambda6(state, 18) },
                content = ComposableSingletonsCommonKt.`lambda$723689717`)
        }
    23 -> {
        ExtendedFloatingActionButton(text = ComposableSingletonsCommonKt.`_lambda$_2103651978`,
                icon = ComposableSingletonsCommonKt.`_lambda$_1839954953`,
                onClick = remember { ChatScreenLambda6(state, 25) })
        }
    24 -> {
        TextButton(onClick = remember { ChatScreenLambda6(state, 28) },
                content = ComposableSingletonsCommonKt.`lambda$110760231`)
        }
    25 -> {
        TextButton(onClick = remember { ChatScreenLambda6(state, 29) },
                content = ComposableSingletonsCommonKt.`_lambda$_617951206`)
        }
    26 -> {
        ExtendedFloatingActionButton(text = ComposableSingletonsCommonKt.`lambda$2024529800`,
                icon = ComposableSingletonsCommonKt.`lambda$987413223`,
                onClick = remember { PaywallLambda2(state, 14) })
        }
    27 -> {
        // A true value means import mode, so the same piece of state switches the label between
        // importing and creating.
        Text(text = if (state.value as Boolean) "Import a Key" else "New Key")
        }
    28 -> {
        // Uses the same Boolean as the label above: true picks the key-comment wording and false
        // shows "deploy".
        Text(text = if (state.value as Boolean) "From the key's comment" else "deploy")
        }
    else -> {
        // The catch-all button uses a content lambda referenced without the
        // ComposableSingletonsCommonKt qualifier, unlike every other branch.
        TextButton(onClick = remember { PaywallLambda2(state, 25) },
                content = `lambda$1686454843`)
        }
    }
  }
}
