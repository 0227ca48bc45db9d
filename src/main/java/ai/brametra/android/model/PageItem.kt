/*
 * Holds one serializable web or document page entry and derives its display title from whichever
 * fields are set.
 */
package ai.brametra.android.model

import kotlinx.serialization.Serializable

@Serializable
data class PageItem(
    val id: String,
    val serverId: String,
    val kind: String,
    val path: String? = null,
    val url: String? = null,
    val pageTitle: String? = null,
    val fromChat: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val openingId: String? = null,
) {
    val itemId: String get() = "page-$id"

    fun isWeb(): Boolean = kind == "web"

    val title: String
        get() = if (isWeb()) {
            // Falls back from a non-blank page title, to the url's short host (or the whole url),
            // to "New Tab"; "about:blank" counts as no url.
            pageTitle?.takeIf { it.isNotBlank() }
                ?: url?.takeIf { it != "about:blank" }?.let { WebAddress.shortHost(it) ?: it }
                ?: "New Tab"
        } else {
            // Uses the last path segment, so "/docs/a.pdf/" gives "a.pdf", while a null path or
            // "/" gives "Document".
            path.orEmpty().trimEnd('/').substringAfterLast('/').ifEmpty { "Document" }
        }
}
