/*
 * Lays out the lazy server list in a fixed order: a lockup item, an optional filter item, the
 * link-asks item built from linkAsksContent, then the needs-you header with its servers. After
 * those, each group follows with an optional header and its sorted servers. filter.value is read
 * on every run, so the filter item appears only while a filter is set.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import kotlin.collections.sortedWith

internal class ServersScreenLambda21(
  private val needsYou: java.util.ArrayList<Server>,
  private val groups: java.util.ArrayList<Pair<String, List<Server>>>,
  private val filter: MutableState<String?>,
  private val linkAsksContent: ComposableLambdaImpl,
  private val onAction: Function2<*, *, *>,
  private val collapsedGroups: Set<String>,
  private val onGroupToggle: (String) -> Unit,
  private val groupLabels: Map<*, *>,
  private val groupedServers: java.util.LinkedHashMap<String?, java.util.ArrayList<Server>>,
  private val serverCounts: Map<*, *>,
  private val statuses: Map<*, *>,
  private val selected: Set<String>,
  private val query: String,
  private val onSelect: (Server) -> Unit,
  private val onEdit: (String?, String?) -> Unit,
  private val onDelete: (String?, String?) -> Unit,
) : Function1<LazyListIntervalContent, Unit> {
  override operator fun invoke(p1: LazyListIntervalContent) {
    p1.item(key = "lockup", content = ChatPartsKt.lockupItem)
     val key = filter.value
    if (key != null) {
      p1.item(key = "filtered", content = ComposableLambdaImpl(478140906, true, ShareScreenLambda0(key, filter, 2)))
    }
    p1.item(key = "link-asks",
      content = ComposableLambdaImpl(-803677709,
      true, ByteStringLambda0(linkAsksContent, 0)))
     if (!needsYou.isEmpty()) {
       // The needs-you header and its rows are emitted only when the list is non-empty, with one
       // row per server in needsYou order.
       p1.item(key = "needs-you",
         content = ChatPartsKt.needsYouHeader)
       val lambda = ListDetailLambda1(8)
        val size = needsYou.size
         p1.items(size,
           `Latch$await$2$2`(lambda, needsYou, 15),
          `AndroidPopup_androidKt$SimpleStack$1$1$3`(needsYou, 3),
          ComposableLambdaImpl(2039820996,
          true, TimelineEventJsonItemsIndexed(needsYou, needsYou, onAction, 1)))
     }
     for (groupedItem in groups) {
         val localGroup = groupedItem.first
         val localServers = groupedItem.second
         // A header is shown unless this is the only, unnamed group with nothing above it
         val tag =
           if (localGroup.length <= 0 && groups.size <= 1 && needsYou.isEmpty()) {
           0
         } else {
           1
         }
          // A group can count as collapsed only when it has a header. With one unnamed group and
          // no needs-you servers, tag is 0, so its rows always show even if the empty name is in
          // collapsedGroups.
          val collapsed = tag != 0 && collapsedGroups.contains(localGroup)
         if (tag != 0) {
           // Lazy list keys must not repeat, so group names must be distinct. The group: prefix
           // keeps header keys apart from the fixed lockup, filtered, link-asks and needs-you
           // keys.
           p1.item(key = "group:" + localGroup,
             content = ComposableLambdaImpl(-1436084082,
             true, ChatSettingsLambda3(localServers, localGroup, collapsed, needsYou, onGroupToggle, groupLabels, groupedServers, filter)))
         }
        // Rows are sorted here rather than by the caller. A collapsed group's rows are still
        // sorted, but none of them are emitted.
        val visible = localServers.sortedWith(ServersContentSortedBy(4))
        if (collapsed.not()) {
            val lambda02 = ListDetailLambda1(9)
           val size2 = visible.size
            p1.items(size2,
              `Latch$await$2$2`(lambda02, visible, 16),
              ChatScreenItemsIndexedLambda(visible, 8),
              ComposableLambdaImpl(2039820996,
              true, FileSystemNoopJvmLambda0(visible, groupedServers, visible, serverCounts, statuses, selected, query, onSelect, onAction, onEdit, onDelete)))
       }
     }
  }
}
