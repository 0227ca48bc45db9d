@file:Suppress("INVISIBLE_REFERENCE")

/*
 * Draws the centered top app bar for the servers screen. It builds bar colors from the captured
 * container color and the theme's grouped-card color. It then gives the bar three remembered
 * slots: the title slot gets the title state and subtitle flag; the navigation-icon slot gets the
 * selection label, usage glance, refresh, items and toggle callbacks; the actions slot gets
 * export, import, select-all, delete and opened-items toggles. The pinned scroll behavior is
 * passed straight through so the bar can follow scrolling. The whole body is skipped when the
 * composer says it need not run.
 */
package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.UsageGlance
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.PinnedScrollBehavior
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.Expect_jvmKt

class ServersScreenLambda43(
    val containerColor: Long,
    val scrollBehavior: PinnedScrollBehavior,
    val title: State<*>,
    val subtitle: Boolean,
    val selectionLabel: String,
    val selecting: Boolean,
    val onBack: () -> Unit,
    val onClearSelection: () -> Unit,
    val usage: UsageGlance,
    val usageColor: Long,
    val onUsageClick: (Any?) -> Unit,
    val onOpenUsage: () -> Unit,
    val onRefresh: () -> Unit,
    val items: List<*>,
    val onToggleAll: () -> Unit,
    val menuExpanded: MutableState<*>,
    val onExport: () -> Unit,
    val onImport: () -> Unit,
    val selectAll: () -> Unit,
    val deleteSelected: () -> Unit,
    val toggleOpened: () -> Unit,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // shouldRun is false only when the low two bits of changed equal 2, as in the other
        // composable wrappers.
        val shouldRun = (changed and 3) != 2
        val forceBit = changed and 1
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(forceBit, shouldRun)) {
            // This replace group is opened and ended at once with nothing inside it, so the two
            // calls must always stay paired.
            gapComposer.startReplaceGroup(-2094942488)
            gapComposer.endReplaceGroup()
            // The theme's grouped-card color is read here, and topAppBarColors combines it with
            // containerColor.
            val groupedCard = callComposable(gapComposer, 0) { groupedCard() }
            val colors: TopAppBarColors =
                CardKt.topAppBarColors_5tl4gsc(containerColor, groupedCard, gapComposer, 60)
            // rememberComposableLambda keeps each slot lambda across recompositions under its key,
            // so each key must stay distinct and unchanged.
            AppBarKt.CenterAlignedTopAppBar_GHTll3U(
                Expect_jvmKt.rememberComposableLambda(
                    -1214116161,
                    ServersScreenLambda51(title, subtitle),
                    gapComposer,
                ),
                null,
                Expect_jvmKt.rememberComposableLambda(
                    -1149678723,
                    ServersScreenLambda52(
                        selectionLabel, selecting, onBack, onClearSelection, usage, usageColor,
                        onUsageClick, onOpenUsage, onRefresh, items, onToggleAll, menuExpanded, 0.toByte(),
                    ),
                    gapComposer,
                ),
                Expect_jvmKt.rememberComposableLambda(
                    -1922777804,
                    MarkdownLambda9(onExport, onImport, selectAll, deleteSelected, toggleOpened, 5.toByte()),
                    gapComposer,
                ),
                0.0f,
                null,
                colors,
                scrollBehavior,
                gapComposer,
                3462,
                50,
            )
        } else {
            // On a skipped run the previously drawn bar stays as it was.
            gapComposer.skipToGroupEnd()
        }
    }
}
