package ai.brametra.android.model

import ai.brametra.android.daemon.percentDecoded

import java.util.regex.Pattern

/**
 * How a link in an agent reply should be opened.
 *
 * A bare path or a `file:` URL names a file on the server. Any other
 * link with a scheme is opened as a web link. Everything else is left
 * alone.
 */
sealed interface ReplyLink {
    /** Open this URL in a browser. */
    data class Web(val url: String) : ReplyLink

    /** A file on the server, by its path. */
    data class ServerFile(val path: String) : ReplyLink

    /** Nothing to open. */
    data object None : ReplyLink

    companion object {
        /** Schemes written without `//` after the colon (`mailto:`, `tel:`). */
        private val OTHER_SCHEMES =
            setOf("mailto", "tel", "sms", "facetime", "maps", "news", "data")

        // The target of an inline Markdown link, with an optional title.
        private val MARKDOWN_LINK =
            Pattern.compile("""\]\(\s*<?([^)>\s]+)>?(\s+"[^"]*")?\s*\)""")

        // What an agent appends to a path to point at a line
        // (`Foo.kt:123`, `Foo.kt:12:5`, `Foo.kt#L10-L20`). It is stripped
        // from a file path.
        internal val LINE = Regex("""(#L\d+(-L?\d+)?|:\d+(:\d+)?)$""")

        /**
         * How [input] must be opened.
         *
         * [base] resolves a relative path - the directory the agent is
         * working in.
         *
         * [home] is the server's home directory, when known; a path
         * written with `~` is resolved against it.
         */
        fun classify(input: String, base: String, home: String?): ReplyLink {
            val link = input.trim()
            // A link starting with `#` points within the reply, never at a file.
            if (link.isEmpty() || link.startsWith("#")) return None

            // A scheme starts with a letter and is followed by `://`,
            // unless it is one of OTHER_SCHEMES - `:8080` is not a
            // protocol, and `C:\Users\me\file.txt` is a Windows path.
            val colon = link.indexOf(':').takeIf { it > 0 }
            // The text before the first colon is never empty, so first() is safe. `localhost:8080`
            // and `C:\x` have no `://` and are not in OTHER_SCHEMES, so they fall through as bare
            // paths.
            val scheme = colon?.let { c ->
                link.substring(0, c).lowercase()
                    .takeIf { it.first().isLetter() && it.all { ch -> ch.isLetterOrDigit() || ch in "+-." } }
                    ?.takeIf { link.startsWith("://", c) || it in OTHER_SCHEMES }
            }

            return when (scheme) {
                "file" -> {
                    // The host of `file://host/path` is dropped; only the
                    // path counts.
                    val rest = link.substringAfter("://", link)
                    val absolute = if (rest.startsWith("/")) rest else "/" + rest.substringAfter('/', "")
                    path(percentDecoded(absolute), base, home)?.let { ServerFile(it) } ?: None
                }

                // Bare: a file on the server, or nothing.
                null -> path(percentDecoded(link), base, home)?.let { ServerFile(it) } ?: None

                else -> Web(link)
            }
        }

        /**
         * [raw] as a path on the server's filesystem, or `null` when it
         * is empty or relative with no [base] to resolve it against.
         */
        private fun path(raw: String, base: String, home: String?): String? {
            // `file.kt:42` and `doc.md#L12` name a place in the file, not
            // a different file; a query is dropped too.
            val p = raw.replace(LINE, "").substringBefore('?')
            // A link that was only a line marker or a query, such as `:42`, leaves nothing to
            // open.
            if (p.isEmpty()) return null

            // A whole Windows path: opened as its SFTP form.
            if (FolderPaths.WINDOWS.containsMatchIn(p)) {
                return FolderPaths.normalized(FolderPaths.sftp(p))
            }

            // The home directory in SFTP form.
            val homeSftp = home?.let { if (FolderPaths.WINDOWS.containsMatchIn(it)) FolderPaths.sftp(it) else it }

            // Backslashes are separators only on a Windows host, told by
            // the base or the home.
            val windows = FolderPaths.WINDOWS.containsMatchIn(base) ||
                homeSftp?.let { it.startsWith("/") && FolderPaths.WINDOWS.containsMatchIn(it.drop(1)) } == true
            // On a non-Windows host a backslash stays in the path as an ordinary character.
            val unix = if (windows) p.replace('\\', '/') else p

            return when {
                // Not under `~`: absolute as it is, relative against the base.
                unix != "~" && !unix.startsWith("~/") -> when {
                    // An absolute path ignores the base.
                    unix.startsWith("/") -> FolderPaths.normalized(unix)
                    // A relative path with no base cannot be resolved, so the link opens nothing.
                    base.isEmpty() -> null
                    else -> {
                        // The base gets the same `~` and Windows handling
                        // as the path.
                        val joinBase = base.replace("~\\", "~/").let { b ->
                            if (b == "~" || b.startsWith("~/")) {
                                // Dropping the `~` keeps its slash: base `~/proj` with home
                                // `/home/me` gives `/home/me/proj`.
                                if (homeSftp != null) homeSftp + b.drop(1) else b
                            } else if (FolderPaths.WINDOWS.containsMatchIn(b)) FolderPaths.sftp(b) else b
                        }
                        FolderPaths.normalized(FolderPaths.join(joinBase, unix))
                    }
                }

                // `~` resolves against the home when it is known, and
                // stays as it is otherwise.
                homeSftp != null -> FolderPaths.normalized(homeSftp + unix.drop(1))
                else -> unix
            }
        }
    }
}
