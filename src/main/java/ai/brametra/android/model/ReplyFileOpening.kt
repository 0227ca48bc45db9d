package ai.brametra.android.model

/** Where a file tapped in a reply opens: in Hewy, in another app, or shown on the Files screen
 *  (the order [ai.brametra.android.ui.ReplyFiles] reads by ordinal). [stored] is its saved value. */
enum class ReplyFileOpening(val stored: String) {
    IN_HEWY("hewy"),
    OPEN("open"),
    SHOW_IN_FILES("files");

    companion object {
        val DEFAULT = IN_HEWY

        /** A `:line` or `:line:column` after a file name, dropped before the name is judged. */
        @JvmField val PLACE = Regex(":\\d+(:\\d+)?$")

        /** File names the reader shows as text, whatever their extension. */
        @JvmField val NAMES: Set<String> = DocumentFormat.NAMES.keys

        /** Extensions of plain text the reader shows without a language. */
        @JvmField val PLAIN = setOf("txt", "log", "csv")
    }
}
