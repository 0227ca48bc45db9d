/*
 * Builds the rows of two lazy lists, snippets and API keys, with one four-argument function.
 * classId picks the branch, and each public constructor sets it together with the element type, so
 * the casts in invoke hold. invoke marks which of the scope and index arguments changed, then
 * either draws the row inside a replace group or skips to the group end. Snippet rows remember a
 * Boolean state and a click handler, and API key rows get a flag read from the servers map.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import androidx.compose.runtime.shouldExecute
import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.Snippet
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function4

/**
 * editing and servers are typed loosely so one class serves both lists: editing is a
 * MutableState<Long?> or a String, and servers is a State holding either a list or a map.
 */
internal class SnippetsScreenItemLambda private constructor(
    private val classId: Byte,
    private val items: List<Any>,
    private val app: AppModel,
    private val editing: Any?,
    private val servers: State<Any?>,
) : Function4<Any?, Any?, Any?, Any?, Any> {
    constructor(
        items: List<Snippet>,
        editing: MutableState<Long?>,
        servers: State<List<ServerInfo>>,
        app: AppModel,
    ) : this(0, items, app, editing, servers)

    constructor(
        items: List<ApiKey>,
        app: AppModel,
        editing: String,
        servers: State<Map<String, String>>,
    ) : this(1, items, app, editing, servers)

    /**
     * p1 to p4 are the item scope, the row index, the composer and the caller's change bits; any
     * classId other than 0 takes the API key branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        val id = classId
        val unit = Unit
        val editingState: Any? = editing
        val serversState = servers
        val appModel = app
        val list: List<Any> = items
        val changedIndexFlag = 0x20
        var notChangedFlag = 2
        when (id) {
            0.toByte() -> {
                val items = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val editing = editingState as MutableState<Long?>
                var dirty = changed
                // When the caller left bits 0x6 at zero, the composer is asked about the scope,
                // setting 0x4 for changed or 0x2 for unchanged; bits 0x30 do the same for index,
                // with 0x20 and 0x10.
                if ((changed and 0x6) == 0) {
                    dirty = changed or (if ((composer as GapComposer).changed(items)) 0x4 else 0x2)
                }
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or (if (!(composer as GapComposer).changed(index)) 0x10 else changedIndexFlag);
                }
                // The second argument is false only when dirty masked by 0x93 equals 0x92. For
                // example, changed 0x80 with scope and index unchanged gives 0x92, while a new
                // index gives 0xA2 and forces the row to run.
                if ((composer as GapComposer).shouldExecute(dirty and 0x1, (dirty and 0x93) != 146)) {
                    val snippet = list[index] as Snippet
                    composer.startReplaceGroup(1643710080)
                    // The Boolean state starts as false once and is then reused on recomposition;
                    // Composer.Empty marks a slot that is not filled yet.
                    val rememberedValue = composer.rememberedValue()
                    val composerObject = Composer.Companion.Empty
                    var stateValue: Any? = rememberedValue
                    if (rememberedValue == composerObject) {
                        stateValue = Updater.mutableStateOf(false)
                        composer.updateRememberedValue(stateValue)
                    }
                    val mutableState = stateValue as MutableState<Boolean>
                    // The click handler is rebuilt whenever a different Snippet instance reaches
                    // this row, so it does not keep the previous snippet.
                    val changed = composer.changedInstance(snippet)
                    var onClick: Any? = composer.rememberedValue()
                    if (changed || onClick == composerObject) {
                        onClick = KeysScreenLambda(snippet, editing, 4.toByte())
                        composer.updateRememberedValue(onClick)
                    }
                    val modifier = ImageKt.`clickable_oSLSa3U$default`(
                        Modifier,
                        false,
                        null,
                        null,
                        onClick as Function0<Unit>,
                        15,
                    )
                    // Three remembered lambdas fill the row: one built from the snippet, one from
                    // the snippet and the servers state, and one from the Boolean state, snippet,
                    // app model and editing state.
                    CardKt.ListItem_HXNGIdc(
                        Expect_jvmKt.rememberComposableLambda(
                            6865172,
                            BadgeLambda(
                                snippet,
                                2.toByte(),
                            ),
                            composer,
                        ),
                        modifier,
                        Expect_jvmKt.rememberComposableLambda(
                            -1816557993,
                            ButtonLambda(
                                snippet,
                                serversState,
                                6.toByte(),
                            ),
                            composer,
                        ),
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            -1600517671,
                            SnippetsScreenLambda(
                                mutableState,
                                snippet,
                                appModel,
                                editing,
                            ),
                            composer,
                        ),
                        null,
                        composer,
                        0x30C06,
                        0x1D4,
                    )
                    // Pairs with startReplaceGroup above; the skip path calls skipToGroupEnd
                    // instead.
                    composer.endReplaceGroup()
                } else {
                    (p3 as Composer).skipToGroupEnd()
                }
            }
            else -> {
                val items = p1 as LazyItemScopeImpl
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                var dirty = changed
                // Same change marking as in the snippet branch.
                if ((changed and 0x6) == 0) {
                    dirty = changed or if ((composer as GapComposer).changed(items))
                        0x4
                    else {
                        notChangedFlag
                    }
                }
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if ((composer as GapComposer).changed(index)) {
                        0x20
                    } else {
                        0x10
                    }
                }
                if ((composer as GapComposer).shouldExecute(dirty and 0x1, (dirty and 0x93) != 146)) {
                    composer.startReplaceGroup(402770140)
                    // The flag is true when the servers map entry for the editing string equals
                    // this key's fingerprint; a missing entry reads as null.
                    AgentOps.ApiKeyRow(
                        appModel,
                        list[index] as ApiKey,
                        (serversState.value as Map<String, String>).get(
                            editingState as String
                        ) == (list[index] as ApiKey).fingerprint,
                        composer,
                        0x8,
                    )
                    composer.endReplaceGroup()
                } else {
                    (p3 as Composer).skipToGroupEnd()
                }
            }
        }
        return unit
    }
}
