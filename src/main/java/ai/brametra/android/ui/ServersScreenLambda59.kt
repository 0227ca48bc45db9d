/*
 * Builds the scrollable server list with a "servers-list" test tag. The list is padded from the
 * surrounding PaddingValues, and every captured input is checked against what the composer stored
 * on the previous pass. A new ServersScreenLambda69 item builder holding the servers, groups,
 * per-id maps and sets, slot lambdas and callbacks is created only when one of these inputs
 * differs or no builder has been stored yet. That builder is passed to LenientKt.LazyColumn along
 * with listState, which comes from the constructor, so the scroll position is kept outside this
 * lambda.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.LenientKt
import ai.brametra.android.model.UsageGlance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.platform.TestTagKt

// Content of the pull-to-refresh box: the lazy list of servers.
class ServersScreenLambda59(
    val listState: LazyListState,
    val padding: PaddingValues,
    val header: ComposableLambdaImpl?,
    val rowContent: Function2<Any?, Any?, Any?>,
    val expandedIds: Set<*>,
    val statusMap: Map<*, *>,
    val onToggle: Function1<Any?, Any?>,
    val labelMap: Map<*, *>,
    val tintMap: Map<*, *>,
    val pinnedIds: Set<*>,
    val iconMap: Map<*, *>,
    val badgeMap: Map<*, *>,
    val tagMap: Map<*, *>,
    val selectedIds: Set<*>,
    val hiddenIds: Set<*>,
    val offlineIds: Set<*>,
    val footer: ComposableLambdaImpl?,
    val onSelect: Function1<Any?, Any?>,
    val groupTitle: Function2<Any?, Any?, Any?>?,
    val groupSubtitle: Function2<Any?, Any?, Any?>?,
    val itemTrailing: Function2<Any?, Any?, Any?>?,
    val itemLeading: Function3<Any?, Any?, Any?, Any?>?,
    val itemBadge: Function2<Any?, Any?, Any?>?,
    val itemHint: Function2<Any?, Any?, Any?>?,
    val onServerClick: Function1<Any?, Any?>,
    val onServerLongClick: Function2<Any?, Any?, Any?>?,
    val onRefresh: Function0<Any?>,
    val dismissed: MutableState<*>,
    val servers: ArrayList<*>,
    val groups: ArrayList<*>,
    val latencyMap: LinkedHashMap<*, *>,
    val title: String,
    val subtitle: String,
    val glance: UsageGlance?,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val changed = p3 as Int
        // The mask here is 0x11, bits 0 and 4: shouldRun is false only when those bits read
        // exactly 16, so changed = 16 gives false while 0 or 17 gives true.
        val shouldRun = (changed and 0x11) != 16
        val composer = p2 as GapComposer
        if (composer.shouldExecute(changed and 1, shouldRun)) {
            val modifier = TestTagKt.testTag(`Modifier$Companion`, "servers-list")
            // Top padding is taken unchanged and the bottom gets an extra 24 dp, so a 56 dp bottom
            // inset becomes 80 dp and the last row has room past the inset.
            val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(
                padding.calculateTopPadding_D9Ej5fM(),
                padding.calculateBottomPadding_D9Ej5fM() + 24.0f,
                5
            )
            // Each input gets its own check, joined with the non-short-circuit or so that every
            // changed call runs on every pass; each call reads and writes its own slot, and
            // stopping early would leave the later slots out of step. changed compares with equals
            // and changedInstance compares by identity, so a collection refilled in place under
            // the same instance does not count as changed.
            var invalid = composer.changed(dismissed)
            invalid = invalid or composer.changed(header)
            invalid = invalid or composer.changedInstance(servers)
            invalid = invalid or composer.changed(rowContent)
            invalid = invalid or composer.changedInstance(groups)
            invalid = invalid or composer.changedInstance(expandedIds)
            invalid = invalid or composer.changedInstance(statusMap)
            invalid = invalid or composer.changedInstance(latencyMap)
            invalid = invalid or composer.changed(onToggle)
            invalid = invalid or composer.changedInstance(labelMap)
            invalid = invalid or composer.changedInstance(tintMap)
            invalid = invalid or composer.changedInstance(pinnedIds)
            invalid = invalid or composer.changedInstance(iconMap)
            invalid = invalid or composer.changedInstance(badgeMap)
            invalid = invalid or composer.changedInstance(tagMap)
            invalid = invalid or composer.changedInstance(selectedIds)
            invalid = invalid or composer.changedInstance(hiddenIds)
            invalid = invalid or composer.changedInstance(offlineIds)
            invalid = invalid or composer.changed(footer)
            invalid = invalid or composer.changed(title)
            invalid = invalid or composer.changed(subtitle)
            invalid = invalid or composer.changed(onSelect)
            invalid = invalid or composer.changed(groupTitle)
            invalid = invalid or composer.changed(groupSubtitle)
            invalid = invalid or composer.changed(itemTrailing)
            invalid = invalid or composer.changed(itemLeading)
            invalid = invalid or composer.changed(itemBadge)
            invalid = invalid or composer.changed(itemHint)
            invalid = invalid or composer.changed(onServerClick)
            invalid = invalid or composer.changed(onServerLongClick)
            invalid = invalid or composer.changedInstance(glance)
            invalid = invalid or composer.changed(onRefresh)
            // When nothing has changed and a builder is already stored, the old builder is reused,
            // so LazyColumn receives the same function instance as before.
            var listContent = composer.rememberedValue()
            if (invalid || listContent === `Composer$Companion`.Empty) {
                val lambda = ServersScreenLambda69(
                    servers, groups, glance, dismissed, header, rowContent, expandedIds, onToggle,
                    statusMap, latencyMap, labelMap, tintMap, pinnedIds, iconMap, badgeMap, tagMap,
                    selectedIds, hiddenIds, offlineIds, title, subtitle, onSelect, groupTitle,
                    groupSubtitle, itemTrailing, itemLeading, itemBadge, itemHint, onServerClick,
                    onServerLongClick, footer, onRefresh
                )
                composer.updateRememberedValue(lambda)
                listContent = lambda
            }
            LenientKt.LazyColumn(
                modifier,
                listState,
                contentPadding,
                null,
                null,
                null,
                false,
                null,
                listContent as Function1<Any?, Unit>,
                composer,
                6,
                504
            )
        } else {
            // A skip keeps the previous list and its remembered builder in place.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
