/*
 * A Function1 whose behavior is selected by variant. Variants 0 and 1 map an OpenedItem to its
 * id's position in list, and any other variant sets a semantics content description built from
 * list.
 */
package ai.brametra.android.model

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ChatOpeningsLambda0(
    private val list: List<String>,
    private val variant: Byte
) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                // An id that is absent from list becomes Int.MAX_VALUE and sorts last. With list
                // ["a","b"], id "b" gives 1 and id "c" gives Int.MAX_VALUE.
                val i = (list.indexOf((it as OpenedItem).id)).let { if (it < 0) Int.MAX_VALUE else it }
                return i
            }
            1 -> {
                val i = (list.indexOf((it as OpenedItem).id)).let { if (it < 0) Int.MAX_VALUE else it }
                return i
            }
            else -> {
                val receiver = it as SemanticsPropertyReceiver
                // For list ["x","y"], this sets "Tags: x, y".
                receiver.contentDescription = "Tags: " + list.joinToString(", ")
                return Unit
            }
        }
    }
}
