/*
 * Builds the centered top app bar of the servers screen and gives it the scroll behavior. The
 * title slot reads titleState and showNavigation, and the navigation slot calls onNavigate. The
 * actions slot receives the search, add, sync, sign-in, refresh and dismiss callbacks, along with
 * the server list and the expanded state. Bar colors come from containerColor plus the value that
 * groupedCard() yields.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.Server
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Expect_jvmKt

internal class ServersScreenLambda10(
    private val containerColor: Long,
    private val scrollBehavior: PinnedScrollBehavior,
    private val titleState: State<String?>,
    private val showNavigation: Boolean,
    private val onNavigate: () -> Unit,
    private val titleColor: Long,
    private val onQueryChange: (String?) -> Unit,
    private val onAdd: () -> Unit,
    private val onSync: () -> Unit,
    private val title: String,
    private val isSignedIn: Boolean,
    private val onSignIn: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val servers: List<Server>,
    private val expanded: MutableState<Boolean>,
) : Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int) {
    val composer1 = p1 as GapComposer
    // The lowest bit of p2 is passed as the force flag. When that bit is clear and the two lowest
    // bits equal 2, the previous output is kept through skipToGroupEnd.
    if (composer1.shouldExecute(p2 and 1, p2 and 3 != 2)) {
      composer1.startReplaceGroup(1137945976)
      composer1.endReplaceGroup()
      val groupedCard = callComposable(composer1, 0) { groupedCard() }
      val colors = CardKt.topAppBarColors_5tl4gsc(containerColor, groupedCard, composer1, 60)
      // Each slot lambda goes through rememberComposableLambda under its own key, so the same
      // instance is reused across recompositions.
      AppBarKt.CenterAlignedTopAppBar_GHTll3U(
        Expect_jvmKt.rememberComposableLambda(-1064026215,
          ServersTitleLambda(titleState, showNavigation), composer1),
        null,
        Expect_jvmKt.rememberComposableLambda(1934574875,
          MarkdownCallbackLambda(onNavigate, 18), composer1),
        Expect_jvmKt.rememberComposableLambda(1665995140,
          ServersActionsLambda(titleColor, onQueryChange, onAdd, onSync, title, isSignedIn, onSignIn,
            onRefresh, onDismiss, servers, expanded), composer1),
        0.0f, null, colors, scrollBehavior, composer1, 3462, 50)
    } else {
      composer1.skipToGroupEnd()
    }
  }
}
