/*
 * Fills the servers scaffold body using the padding it is given. With no servers it shows an empty
 * state whose text depends on signedIn, and stops there. Otherwise it groups allServers by their
 * group and orders the groups with three remembered selectors. It then feeds a remembered
 * ServersScreenLambda21 list builder to a LazyColumn that uses listState and padding derived from
 * the scaffold's. The builder is remade only when one of its captured inputs differs from the last
 * composition.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.LenientKt
import ai.brametra.android.model.Server
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlin.collections.sortedWith
import kotlin.comparisons.compareBy

internal class ServersScreenLambda13(
  private val servers: List<Server>,
  private val signedIn: Boolean,
  private val allServers: List<Server>,
  private val listState: LazyListState,
  private val header: ComposableLambdaImpl,
  private val onServerAction: Function2<*, *, *>,
  private val expanded: Set<String>,
  private val counts: Map<String?, Int>,
  private val onSelect: (String) -> Unit,
  private val statuses: Map<String?, String>,
  private val tags: Map<String?, String?>,
  private val selectedIds: Set<String>,
  private val onDismiss: (Server) -> Unit,
  private val onEdit: (String?, String?) -> Unit,
  private val onDelete: (String?, String?) -> Unit,
  private val filter: MutableState<String?>,
  private val needsYou: java.util.ArrayList<Server>,
  private val groupedServers: java.util.LinkedHashMap<String?, java.util.ArrayList<Server>>,
  private val title: String,
  private val onAdd: () -> Unit,
) : Function3<PaddingValues, Composer, Int, Unit> {
  override operator fun invoke(
    p1: PaddingValues,
    p2: Composer,
    p3: Int,
  ) {
    var changed = p3
    if ((changed and 6) == 0) {
      // When the caller has not already marked the padding, it is compared with the stored one: 4
      // records a difference and 2 records sameness.
      changed = changed or if ((p2 as GapComposer).changed(p1)) 4 else 2
    }
    val composer1 = p2 as GapComposer
    // Work is skipped only when the force bit is clear and the masked flags equal 18. For example,
    // changed = 18 after the padding was found unchanged skips, while changed = 20 masks to 16 and
    // runs the body.
    if (composer1.shouldExecute(changed and 1, (changed and 19) != 18)) {
      if (servers.isEmpty()) {
        composer1.startReplaceGroup(-592176351)
        callComposable(composer1, 0) { VpnSectionKt.EmptyState("No servers yet", if (signedIn) {
          "Your account has no servers yet. Add one to get started."
        } else {
          "Add a server to get started, or sign in to your Orbit account to bring your servers here."
        }, OffsetKt.padding(Modifier, p1), (Expect_jvmKt.rememberComposableLambda(-14634832,
            ThemeActionLambda(signedIn, onAdd, 2), composer1)) as (@androidx.compose.runtime.Composable () -> Unit)?) }
        composer1.endReplaceGroup()
        // The list-building path below is not reached for an empty list, so its remembered slots
        // are read only when servers exist.
        return
      } else {
        composer1.startReplaceGroup(-591743901)
        composer1.endReplaceGroup()
        // LinkedHashMap keeps the groups in first-seen order until they are sorted, and each
        // server is appended to its group's list in allServers order.
        val grouped = java.util.LinkedHashMap<String, java.util.ArrayList<Server>>()
         for (server in allServers) {
            val group = server.group
             var list = grouped.get(group)
              if (list == null) {
                list = java.util.ArrayList<Server>()
                 grouped.put(group, list)
              }
             list.add(server)
         }
        val empty = Composer.Empty
        // Remembered slots are read by position, so these three selectors and the builder below
        // must stay in this order. Each selector is created once and then reused.
        var o3 = composer1.rememberedValue()
        if (o3 == empty) {
          o3 = MarkdownSelectorLambda(17)
          composer1.updateRememberedValue(o3)
        }
        val function = o3 as (Map.Entry<String, java.util.ArrayList<Server>>) -> Comparable<*>?
        var o4 = composer1.rememberedValue()
        if (o4 == empty) {
          o4 = MarkdownSelectorLambda(18)
          composer1.updateRememberedValue(o4)
        }
        val function1 = o4 as (Map.Entry<String, java.util.ArrayList<Server>>) -> Comparable<*>?
        var o5 = composer1.rememberedValue()
        if (o5 == empty) {
          o5 = MarkdownSelectorLambda(19)
          composer1.updateRememberedValue(o5)
        }
        val function2 = o5 as (Map.Entry<String, java.util.ArrayList<Server>>) -> Comparable<*>?
        val groups = grouped.entries.sortedWith(compareBy(function, function1, function2))
        val groupPairs = java.util.ArrayList<Pair<String, List<Server>>>(groups.size)
        for (entry in groups) {
          groupPairs.add(Pair(entry.key, entry.value))
        }
        val calculateTopPadding = p1.calculateTopPadding()
        val calculateBottomPadding = p1.calculateBottomPadding()
        val scheme: ColorScheme = Light
        val contentPadding = PaddingValues(top = calculateTopPadding,
          bottom = Dp(composer1.consume(LocalDensity).fontScale * 16.0f + 88.0f + calculateBottomPadding.value))
        // changed compares with equals and changedInstance compares by identity; any true result
        // forces a new builder.
        val invalid = composer1.changed(filter) or composer1.changed(header) or
          composer1.changedInstance(needsYou) or composer1.changed(onServerAction) or
          composer1.changedInstance(groupPairs) or composer1.changedInstance(expanded) or
          composer1.changedInstance(counts) or composer1.changedInstance(groupedServers) or
          composer1.changed(onSelect) or composer1.changedInstance(statuses) or
          composer1.changedInstance(tags) or composer1.changedInstance(selectedIds) or
          composer1.changed(title) or composer1.changed(onDismiss) or composer1.changed(onEdit) or
          composer1.changed(onDelete)
        var o6 = composer1.rememberedValue()
        if (invalid || o6 == empty) {
          val lambda = ServersScreenLambda21(needsYou, groupPairs, filter, header, onServerAction, expanded,
            onSelect, counts, groupedServers, statuses, tags, selectedIds, title, onDismiss, onEdit, onDelete)
          composer1.updateRememberedValue(lambda)
          o6 = lambda
        }
        val function7 = o6 as (LazyListIntervalContent) -> Unit
        // The LazyColumn receives listState from the caller, so the scroll position lives outside
        // this body across recompositions.
        LenientKt.LazyColumn(null, listState, contentPadding, null, null, null, false, null, function7, composer1, 0, 505)
      }
    } else {
      composer1.skipToGroupEnd()
    }
  }
}
