package ai.brametra.android.model

import kotlinx.serialization.Serializable

/**
 * The open chats: their [tabs], with [commands] and [paths] keyed per chat. Every field defaults to
 * empty and is left out of the encoded form while it is.
 */
@Serializable
data class ChatOpened(
    val tabs: List<String> = emptyList(),
    val commands: Map<String, String> = emptyMap(),
    val paths: Map<String, String> = emptyMap()
)
