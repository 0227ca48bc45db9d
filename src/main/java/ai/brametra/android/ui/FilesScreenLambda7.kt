package ai.brametra.android.ui

import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Draws one of several shared app bars and buttons, picked by [classId], all wired to [onClick].
 * App bar cases use the case that follows them as their navigation icon.
 */
@Composable
fun FilesScreenLambda7(onClick: () -> Unit, classId: Byte) {
    // The Byte is widened to Int, so any value without a case here, negative ones included, draws
    // nothing rather than failing.
    when(classId.toInt()){
        4 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1675917808`)
        6 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$985159239`)
        10 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1303987570`)
        15 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1839267788`)
        // Two siblings are emitted here, button then note, so the caller's layout decides how they
        // sit together.
        16 -> {
            OutlinedButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1168134605`)
            Note("Changing a key restarts the agent between turns; the conversation carries on.")
        }
        22 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$1539103580`)
        25 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`_lambda$_1947167586`)
        28 -> IconButton(onClick = onClick, content = ComposableSingletonsCommonKt.`lambda$2122296123`)
        // The app bars and buttons whose titles and labels are written nowhere (the other cases, and the
        // final text button) stand in FilesScreenLambda7.2.kt.
        else -> Unit
    }
}

/**
 * The setters merged under this name, for a field's or a box's change handler (KeyActionsLambda11,
 * PaywallLambda29): kinds 25 and 28 store the typed text in [state], kind 29 the tick.
 */
class FilesScreenLambda7(private val state: MutableState<*>, private val kind: Byte) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        (state as MutableState<Any?>).value = value
    }
}
