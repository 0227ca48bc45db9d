package ai.brametra.android.model

// Support for "Show in Files".
object ShowInFiles {
    // Quote, shell and brace characters that a path must not contain.
    val FORBIDDEN = "\"'`<>|;*$={}\\".toSet()
    /**
     * Only the folder is required; file may be null.
     */
    data class Target(val folder: String, val file: String?)
}
