/*
 * Composes the body of a snippet screen inside the given padding, reading the shared snippets,
 * search and editing states and the model. The composer passed in must be a GapComposer, because
 * every path casts it. Each call first decides through shouldExecute whether the body may be
 * skipped. If it runs, it draws either an EmptyState message or a LazyColumn. The column's item
 * content is a SnippetViewsLambda2 stored with rememberedValue, and it is rebuilt only when the
 * snippets, the search state or the model instance changes.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.daemon.LenientKt
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

// classId picks the body: 0 shows an empty state or the snippet list, 1 always shows the list.
class SnippetViewsLambda51 : (PaddingValues, Composer, Int) -> Unit {
    /**
     * Fixed by whichever constructor ran. invoke treats 0 as the body that can show an empty
     * state, and any other value as the list-only body.
     */
    @JvmField val classId: Byte
    @JvmField val snippets: State<List<Snippet>>
    @JvmField val model: AppModel
    @JvmField val search: State<*>
    @JvmField val editing: MutableState<Any?>

    /**
     * Takes the same four arguments as the next constructor, with search and model swapped. That
     * parameter order alone is what selects classId 0, so swapping the arguments at a call site
     * switches the body.
     */
    constructor(snippets: MutableState<List<Snippet>>, search: MutableState<*>, model: AppModel, editing: MutableState<Any?>) {
        this.classId = 0
        this.snippets = snippets
        this.model = model
        this.search = search
        this.editing = editing
    }

    constructor(snippets: MutableState<List<Snippet>>, model: AppModel, search: MutableState<*>, editing: MutableState<Any?>) {
        this.classId = 1
        this.snippets = snippets
        this.model = model
        this.search = search
        this.editing = editing
    }

    /**
     * When the 0x6 bits of dirty are clear, the composer is asked whether values changed and ORs
     * in 0x4 or 0x2. For example, dirty 0 with unchanged padding gives 0x2, and 0x2 and 0x13 is
     * not 0x12, so the body runs.
     */
    override fun invoke(values: PaddingValues, composer: Composer, dirty: Int) {
        val search = search
        val snippets = snippets
        val model = model
        when (classId) {
            0.toByte() -> {
                var dirty1 = dirty
                var dirty2 = dirty1
                if (dirty1 and 0x6 == 0) {
                    dirty2 = dirty1 or
                        if ((composer as GapComposer).changed(values)) 0x4 else 0x2
                }
                val composer1 = composer as GapComposer
                if (composer1.shouldExecute(dirty2 and 0x1, dirty2 and 0x13 != 0x12)) {
                    // An empty list shows only the EmptyState, padded by values, and no LazyColumn
                    // is composed in that case.
                    if (snippets.value.isEmpty()) {
                        composer1.startReplaceGroup(1928517612)
                        callComposable(composer1, 0) { EmptyState("No snippets", "A snippet types a command into a terminal with a tap. {{name}} in it asks for a value each time.", OffsetKt.padding(Modifier, values)) }
                        composer1.endReplaceGroup()
                    } else {
                        composer1.startReplaceGroup(1928713656)
                        composer1.endReplaceGroup()
                        val modifier = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                        val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 96.0f, 7)
                        // Uses or rather than ||, so all three change checks run on every pass and
                        // each records its slot in the composer. Short-circuiting would shift the
                        // slots read on the next pass.
                        val shouldExecute = composer1.changed(snippets) or composer1.changed(search) or composer1.changedInstance(model)
                        val remembered = composer1.rememberedValue()
                        // Composer.Companion.Empty means nothing has been stored at this slot yet,
                        // as on the first composition, so a fresh content lambda is built and
                        // stored.
                        val content = if (shouldExecute || remembered === Composer.Companion.Empty) {
                            val created = SnippetViewsLambda2(snippets, editing, search, model)
                            composer1.updateRememberedValue(created)
                            created
                        } else remembered
                        LenientKt.LazyColumn(modifier, null, contentPadding, null, null, null, false, null, content as (Any) -> Unit, composer1, 0x180, 0x1FA)
                    }
                } else {
                    // Skipping keeps the UI emitted last time for this group, without reading the
                    // states.
                    composer1.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId other than 0 lands here. The skip test is the same, but there is no
                // empty check, so an empty list yields an empty LazyColumn with 24 as content
                // padding instead of 96.
                var dirty1 = dirty
                var dirty2 = dirty1
                if (dirty1 and 0x6 == 0) {
                    dirty2 = dirty1 or
                        if ((composer as GapComposer).changed(values)) 0x4 else 0x2
                }
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(dirty2 and 0x1, dirty2 and 0x13 != 0x12)) {
                    val modifier2 = OffsetKt.padding(SizeKt.FillWholeMaxSize, values)
                    val contentPadding2 = OffsetKt.`PaddingValues_a9UjIt4$default`(0.0f, 24.0f, 7)
                    // These are the same three change checks in another order. Only the order
                    // within this branch has to stay the same from pass to pass.
                    val shouldExecute2 = composer2.changed(snippets) or composer2.changedInstance(model) or composer2.changed(search)
                    val remembered = composer2.rememberedValue()
                    val content = if (shouldExecute2 || remembered === Composer.Companion.Empty) {
                        val created = SnippetViewsLambda2(snippets, model, search, editing)
                        composer2.updateRememberedValue(created)
                        created
                    } else remembered
                    LenientKt.LazyColumn(modifier2, null, contentPadding2, null, null, null, false, null, content as (Any) -> Unit, composer2, 0x180, 0x1FA)
                } else {
                    composer2.skipToGroupEnd()
                }
            }
        }
    }

}
