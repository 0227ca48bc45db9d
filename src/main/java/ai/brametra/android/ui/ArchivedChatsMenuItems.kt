/*
 * Emits the body of an archived chat's dropdown menu as a composable lambda. It shows two
 * DropdownMenuItem entries, each with a fixed text and a click action object kept in the
 * composer's remembered slots. When the composer allows skipping, it emits nothing at all.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.SessionInfo
import ai.brametra.android.model.ServerConnection
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * The two items of an archived chat's dropdown menu.
 */
internal class ArchivedChatsMenuItems(private val scope: CoroutineScope, private val connection: ServerConnection, private val info: SessionInfo, private val menu: MutableState<Boolean>, private val problem: MutableState<String?>, private val chats: MutableState<List<SessionInfo>>, private val deleting: MutableState<SessionInfo?>) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        // The second argument is false only when changed has bit 4 set and bit 0 clear, so 16
        // gives false while 17 or 0 give true.
        if (gapComposer.shouldExecute(changed and 1, (changed and 17) != 16)) {
            val firstText = ComposableSingletonsCommonKt.`lambda$1747106190`
            val invalid = gapComposer.changedInstance(scope) or gapComposer.changedInstance(connection) or gapComposer.changedInstance(info)
            // Remembered slots are read in call order, so this read must stay before the second
            // item's.
            var firstAction = gapComposer.rememberedValue()
            // The action is rebuilt only when scope, connection or info is a new instance, or when
            // the slot is still Empty on first composition.
            if (invalid || firstAction == Composer.Empty) {
                firstAction = ArchivedChatsUnarchiveAction(scope, menu, connection, info, problem, chats)
                (gapComposer.updateRememberedValue(firstAction))
            }
            @Suppress("UNCHECKED_CAST")
            (AndroidMenu_androidKt.DropdownMenuItem(firstText, firstAction as Function0<Unit>, null, null, null, false, null, null, gapComposer, 6, 508))
            val secondText = ComposableSingletonsCommonKt.`lambda$250699671`
            val infoChanged = gapComposer.changedInstance(info)
            var secondAction = gapComposer.rememberedValue()
            // Only a new info instance rebuilds the delete action.
            if (infoChanged || secondAction == Composer.Empty) {
                secondAction = ArchivedChatsDeleteAction(menu, info, deleting)
                (gapComposer.updateRememberedValue(secondAction))
            }
            @Suppress("UNCHECKED_CAST")
            (AndroidMenu_androidKt.DropdownMenuItem(secondText, secondAction as Function0<Unit>, null, null, null, false, null, null, gapComposer, 6, 508))
        } else ((gapComposer.skipToGroupEnd()))
    }
}
