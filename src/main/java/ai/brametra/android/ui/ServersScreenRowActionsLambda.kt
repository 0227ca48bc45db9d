/*
 * Composes the trailing actions of a row: a mute bell, an icon button calling onBack, and an
 * overflow button that opens a dropdown menu. The menu's open flag lives in one remembered
 * MutableState. The overflow button, the dismiss callback and the menu content all share that
 * state, so opening and closing both go through it. Everything runs only when shouldExecute allows
 * it; otherwise the group is skipped.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.functions.Function3

// Row actions: mute bell, an icon button and an overflow menu
class ServersScreenRowActionsLambda(
    private val conversationId: Long,
    private val snoozing: (Boolean) -> Unit,
    private val bellClick: () -> Unit,
    private val onBack: () -> Unit,
    private val title: String,
    private val active: Boolean,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val onRemove: () -> Unit,
    private val selected: List<*>,
    private val screen: MutableState<*>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        p1 as RowScope
        p2 as GapComposer
        p3 as Int
        if (p2.shouldExecute(p3 and 1, (p3 and 0x11) != 16)) {
            CommonKt.MuteBell(
                conversationId,
                CommonKt.rememberMuteNow(conversationId, p2),
                snoozing,
                bellClick,
                p2,
                0
            )
            // The icon content is a remembered composable lambda over title and active, so it is
            // not rebuilt as a new object on each recomposition.
            val icon = Expect_jvmKt.rememberComposableLambda(
                -1918373850,
                ServersScreenRowActionsArgumentLambda(title, active, 3),
                p2
            )
            CardKt.IconButton(
                onBack,
                null,
                false,
                null,
                null,
                icon,
                p2,
                0x180000,
                62
            )
            // Remembered slots are positional: the three rememberedValue reads below must keep
            // their order on every pass, or each would receive another's value.
            val empty = Composer.Empty
            var expandedValue = p2.rememberedValue()
            // Composer.Empty marks the first pass, so the menu starts closed.
            if (expandedValue === empty) {
                expandedValue = mutableStateOf(false)
                p2.updateRememberedValue(expandedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val expanded = expandedValue as MutableState<Boolean>
            var onLongClick = p2.rememberedValue()
            if (onLongClick === empty) {
                // This lambda is remembered once, so it keeps the expanded state it captured and
                // opens the menu through it.
                onLongClick = { expanded.value = true }
                p2.updateRememberedValue(onLongClick)
            }
            @Suppress("UNCHECKED_CAST")
            CardKt.IconButton(
                onLongClick as () -> Unit,
                null,
                false,
                null,
                null,
                ComposableSingletonsCommonKt.`lambda$1507835727`,
                p2,
                0x180006,
                62
            )
            // Reading expanded here makes this group recompose whenever the menu opens or closes.
            val value = expanded.value
            var onDismiss = p2.rememberedValue()
            if (onDismiss === empty) {
                // Dismissing the menu sets the same shared state back to false.
                onDismiss = { expanded.value = false }
                p2.updateRememberedValue(onDismiss)
            }
            // The menu content receives the same expanded state, along with the edit, delete and
            // remove callbacks, selected and screen.
            @Suppress("UNCHECKED_CAST")
            AndroidMenu_androidKt.DropdownMenu_IlH_yew(
                value,
                onDismiss as () -> Unit,
                null,
                0L,
                null,
                null,
                null,
                0L,
                0.0f,
                Expect_jvmKt.rememberComposableLambda(
                    -1532894337,
                    KeysScreenMenuLambda(onEdit, onDelete, onRemove, selected, expanded, screen, 6),
                    p2
                ),
                p2,
                48
            )
        } else {
            p2.skipToGroupEnd()
        }
        return Unit
    }
}
