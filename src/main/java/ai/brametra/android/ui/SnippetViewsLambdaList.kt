/*
 * Fills a lazy list from the list in listState, and the constructor used decides classId. Id 0
 * emits one item per element, and each row captures mutableState, state and model. Id 1 reads the
 * elements as ApiKey values and first emits a placeholder if the list is empty. It then emits, for
 * each envName, a header keyed "env:" plus the name, followed by that group's keys. Last come an
 * "add" item built from mutableState and, only for a non-empty list, a "footer" item.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package ai.brametra.android.ui

import ai.brametra.android.model.ApiKey
import ai.brametra.android.model.AppModel
import ai.brametra.android.model.`Snippet$$ExternalSyntheticLambda0`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl

/**
 * Fills a lazy list: with [classId] 0 one row per entry of [listState]; otherwise the
 * entries grouped by environment under "env:" headers, followed by an "add" item and,
 * when the list is not empty, a footer.
 */
class SnippetViewsLambdaList private constructor(
    @JvmField val classId: Byte,
    @JvmField val listState: State<*>,
    @JvmField val mutableState: MutableState<*>,
    @JvmField val state: State<*>,
    @JvmField val model: AppModel,
) : (Any?) -> Any? {

    /**
     * Both constructors take the same four types in different orders, and the order alone picks
     * the branch, so swapping arguments changes the layout.
     */
    constructor(listState: State<*>, model: AppModel, state: State<*>, mutableState: MutableState<*>) :
        this(1, listState, mutableState, state, model)

    constructor(listState: State<*>, mutableState: MutableState<*>, state: State<*>, model: AppModel) :
        this(0, listState, mutableState, state, model)

    override fun invoke(arg: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val content = arg as LazyListIntervalContent
                // listState.value is read once here, and size, key, contentType and the rows all
                // use that same list.
                val value = listState.value as List<*>
                val keyFactory = `PaywallKt$$ExternalSyntheticLambda24`(25.toByte())
                val size = value.size
                val key = `Latch$await$2$2`(keyFactory, value, 19.toByte())
                val contentType = `ChatScreenKt$Transcript$lambda$51$0$0$$inlined$itemsIndexed$2`(value, 11.toByte())
                val itemContent = `SnippetViewsKt$SnippetsScreen$lambda$10$0$0$$inlined$items$default$4`(
                    value, mutableState, state, model
                )
                // A list of 3 elements yields 3 items with indices 0 to 2.
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                return Unit
            }
            else -> {
                val content = arg as LazyListIntervalContent
                // The list is checked again at the end, so an empty list gets the leading
                // placeholder and no footer, and a non-empty list gets the reverse.
                if ((listState.value as List<*>).isEmpty()) {
                    content.item(content = ComposableSingletonsCommonKt.`_lambda$_2086641297`)
                }
                // Group the keys by environment, keeping first-seen order.
                val grouped = LinkedHashMap<String, MutableList<Any?>>()
                // Every element must be an ApiKey, or the cast throws. Keys with envName prod,
                // dev, prod form two groups: prod holds its two keys in list order, then dev.
                for (item in listState.value as List<*>) {
                    val envName = (item as ApiKey).envName
                    var group = grouped[envName]
                    if (group == null) {
                        group = ArrayList()
                        grouped[envName] = group
                    }
                    group.add(item)
                }
                for ((envName, keys) in grouped) {
                    // The "env:" prefix keeps header keys apart from the "add" and "footer" keys,
                    // even for an environment named add or footer.
                    val headerKey = "env:$envName"
                    val header = `CommonKt$$ExternalSyntheticLambda1`(envName, 3.toByte())
                    content.item(key = headerKey, content = ComposableLambdaImpl(1221816751, true, header))
                    val keyFactory = `Snippet$$ExternalSyntheticLambda0`(29.toByte())
                    val size = keys.size
                    val key = `Latch$await$2$2`(keyFactory, keys, 1.toByte())
                    val contentType = `ChatScreenKt$Transcript$lambda$51$0$0$$inlined$itemsIndexed$2`(keys, 1.toByte())
                    // Unlike branch 0, each row captures the group's keys and envName instead of
                    // the whole list and mutableState.
                    val itemContent = `SnippetViewsKt$SnippetsScreen$lambda$10$0$0$$inlined$items$default$4`(
                        keys, model, envName, state
                    )
                    content.items(size, key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
                }
                val addForm = `SyncPausedKt$$ExternalSyntheticLambda3`(mutableState, 2.toByte())
                // The add item is emitted for every list, empty or not, after all the groups.
                content.item(key = "add", content = ComposableLambdaImpl(-1710674156, true, addForm))
                if ((listState.value as List<*>).isNotEmpty()) {
                    content.item(key = "footer", content = ComposableSingletonsCommonKt.`_lambda$_34667802`)
                }
                return Unit
            }
        }
    }
}
