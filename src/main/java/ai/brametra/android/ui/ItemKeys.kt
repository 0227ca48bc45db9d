package ai.brametra.android.ui

/**
 * The key of a lazy list's item at an index: [key] applied to that entry of [items]. R8 merged
 * these lambdas of `items(list, key = ...)` into one class chosen by [kind] (the recovered code
 * names it `Latch$await$2$2`); every kind the screens pass is this same lookup.
 */
class ItemKeys(val key: Function1<*, *>, val items: List<*>, val kind: Number) : (Int) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Int): Any = (key as (Any?) -> Any)(items[index])
}

/** The name under which the recovered screens construct [ItemKeys]. */
typealias `Latch$await$2$2` = ItemKeys
