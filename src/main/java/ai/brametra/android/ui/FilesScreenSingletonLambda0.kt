/*
 * Serves fixed pieces of the files screen and device settings UI as composable lambdas, one piece
 * per classId byte chosen at construction. invoke casts its two arguments to a composer and an Int
 * change token, then runs the branch whose id matches. Most branches draw a single Text or Icon
 * from constant arguments. Branch 3 builds a column layout node by hand and fills it with four
 * label rows. Every branch first asks the composer whether to execute and otherwise skips to the
 * group end, and the file-level suppression lets the code reach Compose members that are not
 * public.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.ui.materializeModifier
import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.add
import ai.brametra.android.daemon.close
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import ai.brametra.android.ui.AppIcons as DnsKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.UpdaterCalls as Updater
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.testTag
import ai.brametra.android.ui.AppIcons as MathKt

// Shared composable content of the files screen; classId selects which piece is drawn.
class FilesScreenSingletonLambda0(private val classId: Byte) : Function2<Any, Any, Any> {
    /**
     * The ids are tested in order with ==, and the first match returns, so the chain acts as a
     * lookup table by id. If p1 is not a GapComposer or p2 is not an Int, the cast throws
     * ClassCastException before anything is drawn.
     */
    override fun invoke(p1: Any, p2: Any): Any {
        // Trace of the execute check: with token 2, (2 and 3) is 2, so the second argument is
        // false and the first is 0. With token 3, the second is true and the first is 1. When the
        // check fails, skipToGroupEnd moves past this group's stored content, so later siblings
        // stay lined up. Every branch below repeats this check and the same trailing numbers.
        if (classId == 0.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Files", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 1.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Device Settings", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // Branch 16 draws the same icon with the same label, so editing this branch leaves that
        // one unchanged.
        if (classId == 2.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getArrowBack(), "Back", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // The "build-info" tag lets UI tests find this column. The modifier reaches the node only
        // through the materialized copy set below.
        if (classId == 3.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { run { val m = androidx.compose.ui.Modifier.testTag("build-info")
        // Column node emitted directly into the composer
        val policy: MeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, it, 0)
        // The key hash, the composition locals and the materialized modifier are read before the
        // node starts. The setters after startReusableNode then write them onto the node.
        val hash = it.compositeKeyHashCode.hashCode()
        val locals: CompositionLocalMap = it.currentCompositionLocalMap
        val materialized: Modifier = AbsoluteAlignment.materializeModifier(it, m)
        // This must be paired with it.endNode() after the children, or the group structure becomes
        // unbalanced.
        it.startReusableNode()
        // On first composition the composer is inserting, so a new LayoutNode is created. On
        // recomposition useNode takes the existing node, so the setters below update it in place.
        if (it.inserting) { it.createNode(LayoutNode.Constructor) } else { it.useNode() }
        // The setters run in a fixed order: measure policy, locals, key hash, reconcile, then
        // modifier. The policy comes from columnMeasurePolicy(Top, Start), which stacks children
        // from the top and aligns them to the start edge.
        Updater.set_impl(it, policy, ComposeUiNode.Companion.SetMeasurePolicy)
        Updater.set_impl(it, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
        Updater.set_impl(it, hash, ComposeUiNode.Companion.SetCompositeKeyHash)
        Updater.reconcile_impl(it)
        Updater.set_impl(it, materialized, ComposeUiNode.Companion.SetModifier)
        // The four rows are emitted as children between the node start and endNode. Their call
        // order is therefore their top-to-bottom order in the column.
        callComposable(it, 0) { Labeled("App", "Tidewell") }
        callComposable(it, 0) { Labeled("From", "Direct download (tidewell.example)") }
        callComposable(it, 0) { Labeled("Version", "1.1.5 (137)") }
        // Only this row passes a third argument, true; the other three rows call Labeled with two
        // arguments.
        callComposable(it, 0) { Labeled("Package", "ai.tidewell.android", true) }
        it.endNode() } } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // Branch 4, the reply-file opening picker of the device settings, stands in FilesScreenSingletonLambda0.2.kt.
        if (classId == 5.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Clear Website Data?", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 6.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Tidewell's web tabs sign out of every site and forget what they kept. Your browser's are its own and stay.", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // This branch and the Cancel branch below both draw a single icon with a fixed label.
        if (classId == 7.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getCheck(), "Done", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // This uses the same arrow graphic as the Back icons in branches 2 and 16, but it carries
        // the label "Cancel".
        if (classId == 8.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getArrowBack(), "Cancel", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // The text is a comma-separated list, the format that the hint in branch 10 describes.
        if (classId == 9.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("prod, web", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 10.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Separated by commas. Snippets can be offered by tag.", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 11.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Directly", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // Branch 28 shows the same "Name" text through its own separate call.
        if (classId == 12.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Name", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 13.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Group", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 14.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Optional", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 15.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Tags", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 16.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getArrowBack(), "Back", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // This branch and branch 18 share the label "Up" but draw different graphics: an arrow
        // back here and an arrow upward there.
        if (classId == 17.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getArrowBack(), "Up", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 18.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getArrowUpward(), "Up", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // The close and add icons are top-level values imported from the daemon package, unlike
        // the other icons, which come from the aliased icon object.
        if (classId == 19.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(close, "Close Files", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 20.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(add, "Add", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 21.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Upload a File…", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 22.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("New Folder…", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 23.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getMoreVert(), "More", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 24.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Refresh", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 25.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Move to Server", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // This is the only icon that passes null where every other icon passes a label.
        if (classId == 26.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(DnsKt.getMoveUp(), null, null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // This branch is identical to branch 23; both draw the same icon with the label "More".
        if (classId == 27.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { IconKt.Icon_ww6aTOc_2(MathKt.getMoreVert(), "More", null, 0L, it, 48, 12) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        if (classId == 28.toByte()) { val it = p1 as GapComposer; val token = p2 as Int; if (it.shouldExecute(token and 1, (token and 3) != 2)) { TextKt.Text_Nvy7gAk("Name", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, it, 6, 0, 262142) } else { it.skipToGroupEnd() }; return kotlin.Unit }
        // This is the fallback for any id with no branch above, such as 29 or -1. It runs the same
        // execute check and skips the group when the check fails, but it never draws anything.
        val it = p1 as GapComposer; val token = p2 as Int; if (!it.shouldExecute(token and 1, (token and 3) != 2)) { it.skipToGroupEnd() }; return kotlin.Unit
    }
}
