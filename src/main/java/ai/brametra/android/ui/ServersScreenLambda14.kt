/*
 * Keeps every argument of one ServersContent call, including the three change-flag words, so the
 * call can be made again later with only a composer supplied. Invoking it passes all captured
 * values through unchanged and in the same order, and it ignores p2. Each flag word goes through
 * updateChangedFlags before being handed on.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.Server
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal class ServersScreenLambda14(
  private val servers: List<Server>,
  private val groups: java.util.LinkedHashMap<String?, java.util.ArrayList<Server>>,
  private val needsYou: java.util.ArrayList<Server>,
  private val signedIn: Boolean,
  private val onSignIn: () -> Unit,
  private val onDismiss: (Server) -> Unit,
  private val onServerAction: Function2<*, *, *>,
  private val onAdd: () -> Unit,
  private val onRefresh: () -> Unit,
  private val onSync: () -> Unit,
  private val onBack: () -> Unit,
  private val onMore: () -> Unit,
  private val selectedIds: Set<String>,
  private val onToggle: (String?) -> Unit,
  private val counts: Map<String?, Int>,
  private val statuses: Map<String?, String>,
  private val tags: Map<String?, String?>,
  private val expanded: Set<String>,
  private val onEdit: (Server) -> Unit,
  private val onDelete: (String?, String?) -> Unit,
  private val onMove: (String?, String?) -> Unit,
  private val title: String,
  private val content: ComposableLambdaImpl,
  private val snackbarHostState: SnackbarHostState,
  private val subtitle: String,
  private val headerColor: Long,
  private val onQueryChange: (String?) -> Unit,
  private val onDismissSheet: () -> Unit,
  private val isRefreshing: Boolean,
  private val changed: Int,
  private val changed1: Int,
  private val changed2: Int,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int) {
    // The first flag word is or-ed with 1, which sets the lowest bit, the one the invoke bodies in
    // these classes pass to shouldExecute as the force flag. changed1 and changed2 keep their bits
    // as captured.
    VpnSectionKt.ServersContent(servers, groups, needsYou, signedIn,
      onSignIn, onDismiss, onServerAction, onAdd,
      onRefresh, onSync, onBack, onMore, selectedIds,
      onToggle, counts, statuses, tags,
      expanded, onEdit, onDelete, onMove, title,
      content, snackbarHostState, subtitle,
      headerColor, onQueryChange, onDismissSheet,
      isRefreshing, p1, Updater.updateChangedFlags(changed or 1), Updater.updateChangedFlags(changed1),
        Updater.updateChangedFlags(changed2))
  }
}
