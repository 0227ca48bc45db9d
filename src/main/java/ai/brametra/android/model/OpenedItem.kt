package ai.brametra.android.model

/** Something a chat has open beside it: a terminal, a web page, a document or a folder. [id] is
 *  its opening id, such as `terminal-<id>`. */
data class OpenedItem(
    val id: String,
    val sessionId: String,
    val kind: Kind,
    val targetId: String,
    val title: String,
    val detail: String,
    val active: Boolean = false,
    val program: String? = null,
    val updatedAt: String? = null,
) {
    enum class Kind { TERMINAL, WEB, DOCUMENT, FILES }
}
