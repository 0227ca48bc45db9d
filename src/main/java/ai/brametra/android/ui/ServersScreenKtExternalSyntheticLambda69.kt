/*
 * Builds the servers list content, appending keyed items in a fixed order: a header, a filter item
 * while the filter state holds a value, the link-requests item, a needs-you heading with its rows,
 * each group's heading and rows, and a usage item last. The filter state is read here and also
 * handed to the filter item and to each group heading. Most constructor fields are not used here
 * and only pass through to the group row content. Each item carries a string key or per-index keys
 * from the list it is built from.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.UsageGlance
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`

/**
 * Fills the servers list: header, active filter, link requests, items that need attention,
 * the server groups and, when there is data, the usage summary.
 */
class ServersScreenKtExternalSyntheticLambda69(
    val needs: ArrayList<*>,
    val groups: ArrayList<*>,
    val glance: UsageGlance?,
    val filter: MutableState<String?>,
    val linkAsks: ComposableLambdaImpl,
    val needsRow: Function2<*, *, *>,
    val expanded: Set<String?>,
    val toggle: Function1<String, Unit>,
    val groupIndex: Map<String?, Int>,
    val groupRows: LinkedHashMap<String?, Int?>,
    val rowsA: Map<String?, Int?>,
    val rowsB: Map<String?, Int?>,
    val collapsed: Set<String?>,
    val badges: Map<String?, Boolean>,
    val labels: Map<String?, String>,
    val icons: Map<String?, *>,
    val hidden: Set<String?>,
    val pinned: Set<String?>,
    val selected: Set<String?>,
    val title: String,
    val subtitle: String,
    val onOpen: Function1<String, Unit>,
    val rowItem: Function2<*, *, *>,
    val headerItem: Function2<*, *, *>,
    val footer: Function2<*, *, *>,
    val detail: Function3<*, *, *, *>,
    val action: Function2<*, *, *>,
    val menu: Function2<*, *, *>,
    val onDismiss: Function1<String, Unit>,
    val overflow: Function2<*, *, *>,
    val banner: ComposableLambdaImpl,
    val onEmpty: Function0<Unit>
) : Function1<LazyListIntervalContent, Unit> {
    override fun invoke(lazyListScope: LazyListIntervalContent) {
        val lazyListScope2 = lazyListScope
        LazyListIntervalContent.`item$default`(
            lazyListScope2,
            "lockup",
            ComposableSingletonsCommonKt.`lambda$1989438014`,
            2
        )
        // The filter is read while the list is built, so a null value leaves out the "filtered"
        // item altogether.
        val t = this.filter.value
        if (t != null) {
            LazyListIntervalContent.`item$default`(lazyListScope2, "filtered", ComposableLambdaImpl(2009965406, true, ShareScreenKtExternalSyntheticLambda3(t, this.filter, 1)), 2)
        }
        // Added on every call, with no check here; what it shows is left to linkAsks.
        LazyListIntervalContent.`item$default`(lazyListScope2, "link-asks", ComposableLambdaImpl(39999207, true, ServersScreenKtExternalSyntheticLambda86(this.linkAsks, 0)), 2)
        val list: ArrayList<*> = this.needs
        // An empty needs list adds neither the heading nor any rows.
        if (!list.isEmpty()) {
            LazyListIntervalContent.`item$default`(lazyListScope2, "needs-you", ComposableSingletonsCommonKt.`_lambda$_1700598461`, 2)
            // One row per entry in needs, with key and content-type functions built over that same
            // list, and needsRow used to draw each row.
            lazyListScope2.items(list.size,
                `Latch$await$2$2`(ListDetailKtExternalSyntheticLambda0(15), list, 17),
                `AndroidPopup_androidKt$SimpleStack$1$1$3`(this.needs, 2),
                ComposableLambdaImpl(
                    2039820996,
                    true,
                    ServersScreenKtServersContentItemsIndexed3(this.needs, this.needs, this.needsRow)
                )
            )
        }
        // Groups are cast to name and row-list pairs and emitted in list order.
        for (pair in this.groups as List<Pair<String?, List<*>>>) {
            val str = pair.component1()
            val listTransform = pair.component2()
            // A heading appears when the name is non-empty, there are several groups, or needs has
            // entries; a lone group with an empty name and no needs gets no heading.
            val z = str!!.length > 0 || this.groups.size > 1 || !this.needs.isEmpty()
            // Can only be true when a heading is shown, so a group without a heading always shows
            // its rows; a shown group hides its rows when its name is in expanded.
            val z2 = z && this.expanded.contains(str)
            if (z) {
                // Keys are "group:" plus the name, so a group named "a" gets "group:a"; the
                // heading also gets the row list, the hidden state, toggle and filter.
                LazyListIntervalContent.`item$default`(lazyListScope2, "group:$str", ComposableLambdaImpl(-1676644350, true, ServersScreenKtExternalSyntheticLambda81(listTransform, str, z2, this.needs, this.toggle, this.groupIndex, this.groupRows, this.filter)), 2)
            }
            // The rows are sorted before they are emitted, and the sorted list is used for the
            // count, keys, content types and row content alike.
            val sorted = listTransform.sortedWith(`BrowserWaiting$of$$inlined$sortedBy$1`(8))
            // Rows of a collapsed group are not shown
            if (!z2) {
                lazyListScope2.items(sorted.size,
                    `Latch$await$2$2`(ListDetailKtExternalSyntheticLambda0(16), sorted, 18),
                    ChatScreenKtTranscriptIndexed2(sorted, 10),
                    ComposableLambdaImpl(
                        2039820996,
                        true,
                        ServersScreenKtServersContentItemsIndexed4(
                            sorted,
                            this.groupRows,
                            sorted,
                            this.rowsA,
                            this.rowsB,
                            this.collapsed,
                            this.badges,
                            this.labels,
                            this.icons,
                            this.hidden,
                            this.pinned,
                            this.selected,
                            this.title,
                            this.subtitle,
                            this.onOpen,
                            this.needsRow,
                            this.rowItem,
                            this.headerItem,
                            this.footer,
                            this.detail,
                            this.action,
                            this.menu,
                            this.onDismiss,
                            this.overflow,
                            this.banner
                        )
                    )
                )
            }
        }
        val usageGlance = this.glance
        // A glance with a null amount and no bars adds nothing, as does a null glance.
        if (usageGlance != null && (usageGlance.amount != null || !usageGlance.bars.isEmpty())) {
            LazyListIntervalContent.`item$default`(lazyListScope2, "usage-glance", ComposableLambdaImpl(1557933228, true, OldKeysKtExternalSyntheticLambda10(usageGlance, this.onEmpty, 13)), 2)
        }
    }
}
