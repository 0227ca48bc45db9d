package ai.brametra.android.model

/** Where a file tapped in a reply opens: in Hewy, in another app, or shown on the Files screen
 *  (the order [ai.brametra.android.ui.ReplyFiles] reads by ordinal). [stored] is its saved value. */
enum class ReplyFileOpening(val stored: String) {
    IN_HEWY("hewy"),
    OPEN("open"),
    SHOW_IN_FILES("files");

    companion object {
        val DEFAULT = IN_HEWY
    }
}
