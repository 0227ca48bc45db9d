/*
 * Composable button content for dialog actions, composing one TextButton per call as chosen by
 * classId. Ids 0 to 2 pass onClick straight through and enable the button only while state holds
 * false; they differ only in the label they show. Id 3 and every other id instead hand onClick and
 * state to a remembered wrapper. That wrapper is rebuilt whenever a different onClick arrives, and
 * these ids do not read state to enable the button.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt

// Dialog button slots; classId selects which button is composed.
class KeyActionsLambda15(
    private val onClick: () -> Unit,
    private val state: MutableState<Any?>,
    private val classId: Byte,
) : (Composer, Int) -> Unit {

    /**
     * Skipping follows the low bits of changed. When changed and 3 equals 2, nothing is dirty, and
     * if shouldExecute agrees, skipToGroupEnd reuses the last output.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val empty = Composer.Empty
        // Only branch 0 uses this constant, and its dirty test then gives the same result as the
        // other branches.
        val fallback = false
        when (classId.toInt()) {
            0 -> {
                val dirty = if ((changed and 3) != 2) true else fallback
                val force = changed and 1
                composer as GapComposer
                if (composer.shouldExecute(force, dirty)) {
                    // state must hold a Boolean. True disables the button and false enables it.
                    val enabled = !(state.value as Boolean)
                    val content = ComposableSingletonsCommonKt.`lambda$586816970`
                    CardKt.TextButton(onClick, null, enabled, null, null, null, content, composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            1 -> {
                val dirty = (changed and 3) != 2
                composer as GapComposer
                if (composer.shouldExecute(changed and 1, dirty)) {
                    val enabled = !(state.value as Boolean)
                    val content = ComposableSingletonsCommonKt.`_lambda$_1283932416`
                    CardKt.TextButton(onClick, null, enabled, null, null, null, content, composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            2 -> {
                val dirty = (changed and 3) != 2
                composer as GapComposer
                if (composer.shouldExecute(changed and 1, dirty)) {
                    val enabled = !(state.value as Boolean)
                    // The label lambda is wrapped by rememberComposableLambda under a fixed key,
                    // so recomposition receives the same instance instead of a new one each time.
                    val content = Expect_jvmKt.rememberComposableLambda(
                        -1333350724,
                        ChatScreenLambda4(1.toByte()),
                        composer
                    )
                    CardKt.TextButton(onClick, null, enabled, null, null, null, content, composer, 805306368, 506)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            3 -> {
                val dirty = (changed and 3) != 2
                composer as GapComposer
                if (composer.shouldExecute(changed and 1, dirty)) {
                    // composer.changed runs before rememberedValue because each reads the next
                    // slot in turn. Reordering them would pair the stored values with the wrong
                    // slots.
                    val onClickChanged = composer.changed(onClick)
                    var handler = composer.rememberedValue()
                    // The wrapper is rebuilt when onClick differs from last time or nothing is
                    // stored yet, so it does not keep calling an outdated onClick.
                    if (onClickChanged || handler == empty) {
                        handler = OldKeysLambda0(onClick, state, 20.toByte())
                        composer.updateRememberedValue(handler)
                    }
                    CardKt.TextButton(
                        handler as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ComposableSingletonsCommonKt.`_lambda$_1283899328`,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                val dirty = (changed and 3) != 2
                composer as GapComposer
                if (composer.shouldExecute(changed and 1, dirty)) {
                    val onClickChanged = composer.changed(onClick)
                    var handler = composer.rememberedValue()
                    // Same pattern as branch 3, with a different wrapper and label.
                    if (onClickChanged || handler == empty) {
                        handler = ShareScreenLambda1(onClick, state, 0.toByte())
                        composer.updateRememberedValue(handler)
                    }
                    CardKt.TextButton(
                        handler as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        ComposableSingletonsCommonKt.`lambda$793507029`,
                        composer,
                        805306368,
                        510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
