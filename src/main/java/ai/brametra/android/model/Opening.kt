package ai.brametra.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One opening a chat keeps on its server (`openings.*`): a folder, a web page or a document. */
@Serializable
data class Opening(
    val id: String,
    /** The chat it belongs to. */
    @SerialName("session_id") val sessionId: String? = null,
    /** "files", "web" or "document". */
    val kind: String,
    val path: String? = null,
    val url: String? = null,
    val title: String? = null,
)
