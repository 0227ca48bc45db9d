package ai.brametra.android.model

/**
 * What can be done with a file a reply names or a row of Files shows. Callers tell the actions
 * apart by declaration order (ReplyFileOpener: 0 and 2 open a pulled copy, 1 opens in the app, 3
 * shows in Files, 4 shares, 5 copies the path, 6 saves to Downloads), so the order stays.
 */
enum class FileAction(val title: String) {
    OPEN("Open with…"),
    OPEN_IN_HEWY("Open in Hewy"),
    OPEN_COPY("Open a copy"),
    SHOW_IN_FILES("Show in Files"),
    SHARE("Share"),
    COPY_PATH("Copy path"),
    SAVE("Save to Downloads"),
    RENAME("Rename"),
    DELETE("Delete"),
}

/** The action lists offered together. */
object FileActions {
    /** A file a reply names: everything but the changes that belong to Files. */
    @JvmField
    val REPLY_FILE: List<FileAction> = listOf(FileAction.OPEN, FileAction.OPEN_IN_HEWY, FileAction.SHOW_IN_FILES, FileAction.SHARE, FileAction.COPY_PATH, FileAction.SAVE)
}
