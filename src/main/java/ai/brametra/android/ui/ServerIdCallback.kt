/*
 * Turns a two-argument callback into a one-argument one by always passing the captured server's id
 * as the first argument. The incoming value must be a String, or the cast throws. Every variant
 * value makes the same call and returns Unit.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server

class ServerIdCallback(
    onChat: Function2<String, String, Unit>,
    server: Server,
    variant: Byte,
) : Function1<Any?, Any?> {
    @JvmField val variant: Byte = variant
    @JvmField val onChat: Function2<String, String, Unit> = onChat
    @JvmField val server: Server = server

    override fun invoke(obj: Any?): Any? {
        when (this.variant.toInt()) {
            0 -> {
                this.onChat.invoke(this.server.id, obj as String)
                return Unit
            }
            1 -> {
                this.onChat.invoke(this.server.id, obj as String)
                return Unit
            }
            else -> {
                this.onChat.invoke(this.server.id, obj as String)
                return Unit
            }
        }
    }
}
