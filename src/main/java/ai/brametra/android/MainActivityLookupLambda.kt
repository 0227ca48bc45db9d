/*
 * One Function3 that plays two roles, chosen by kind. Kind 0 stores a WrenLook under the chat's
 * key and returns Unit. Any other kind passes the saved connections, the saved store, both ids and
 * the string value to of. The value is cast without a check, so callers must pass the type each
 * kind expects.
 */
package ai.brametra.android

import ai.brametra.android.model.AppModel
import ai.brametra.android.ui.WrenLook
import ai.brametra.android.ui.of

// kind 0 stores a look for a chat, any other kind resolves a peer chat
class MainActivityLookupLambda(
    val model: AppModel,
    val kind: Byte,
) : Function3<String, String, Any, Any?> {
    override fun invoke(
        connection: String,
        conversation: String,
        value: Any,
    ): Any? =
        when (kind.toInt()) {
            0 -> {
                model.chatLooks.put(key(connection, conversation), value as WrenLook)
                Unit
            }
            else ->
                of(
                    model.chatConnections.onSaved.value,
                    model.store.onSaved.value,
                    connection,
                    conversation,
                    value as String,
                )
        }
}
