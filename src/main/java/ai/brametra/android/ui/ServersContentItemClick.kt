/*
 * Adapts a one-argument item callback to a two-argument handler by putting the bound server's id
 * first. Kinds 1 and 2 cast the value to OpenedItem and every other kind casts it to String, so a
 * value of the other type throws ClassCastException; apart from that cast, the branches behave the
 * same.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.OpenedItem
import ai.brametra.android.model.Server

internal class ServersContentItemClick(
    private val onChat: (String, Any) -> Unit,
    private val server: Server,
    private val kind: Int,
) : Function1<Any, Unit> {

    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val name = value as String
                onChat(server.id, name)
            }
            1 -> {
                val payload = value as OpenedItem
                onChat(server.id, payload)
            }
            2 -> {
                val payload = value as OpenedItem
                onChat(server.id, payload)
            }
            3 -> {
                val name = value as String
                onChat(server.id, name)
            }
            4 -> {
                val name = value as String
                onChat(server.id, name)
            }
            else -> {
                val name = value as String
                onChat(server.id, name)
            }
        }
    }
}
