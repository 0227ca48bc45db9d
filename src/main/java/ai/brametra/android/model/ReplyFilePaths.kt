package ai.brametra.android.model

import ai.brametra.android.daemon.percentDecoded

object ReplyFilePaths {
    // Document-like extensions: PDFs, images, office docs, plain text,
    // archives, audio/video, calendar/contact.
    val documentExtensions = setOf(
        "pdf", "png", "jpg", "jpeg", "gif", "heic", "webp", "tif", "tiff", "bmp", "svg",
        "csv", "tsv", "xlsx", "xls", "docx", "doc", "pptx", "ppt", "odt", "ods", "odp", "rtf", "epub",
        "key", "numbers", "pages", "txt", "zip", "gz", "tgz", "bz2", "xz", "7z", "tar", "dmg",
        "mp3", "m4a", "wav", "mp4", "mov", "m4v", "webm", "ics", "vcf",
    )

    /**
     * Returns possible full paths for a linked file, most likely first, with no duplicates. It is
     * empty when the link does not classify as a server file.
     */
    fun candidates(inlineCode: String, prose: String, display: String, href: String?): List<String> {
        // Windows paths go to their SFTP form; in a Windows context backslashes become slashes
        fun posix(raw: String, windowsContext: Boolean): String = when {
            FolderPaths.WINDOWS.containsMatchIn(raw) -> FolderPaths.sftp(raw)
            windowsContext -> raw.replace('\\', '/')
            else -> raw
        }

        val decoded   = percentDecoded(inlineCode)
        val target    = ReplyLink.classify(inlineCode, display, href) as? ReplyLink.ServerFile
        val path      = target?.path ?: return emptyList()
        val stripped = ReplyLink.LINE.replace(decoded, "")
        // An absolute, home or Windows name already has one answer, so no folder search is done.
        if (stripped.startsWith("/") || stripped == "~" || stripped.startsWith("~/")) return listOf(path)
        if (FolderPaths.WINDOWS.containsMatchIn(stripped)) return listOf(path)
        val windowsContext = FolderPaths.WINDOWS.containsMatchIn(display) || (href != null && FolderPaths.WINDOWS.containsMatchIn(href))
        val bareCandidate  = posix(stripped, windowsContext)
        val displayCandidate = posix(display, windowsContext)
        val hrefCandidate   = href?.let { posix(it, windowsContext) }
        // Fenced blocks are removed so paths inside them supply no folders.
        val unfenced = FENCED.replace(prose, "")
        data class Hit(val value: String, val index: Int)
        val spans = mutableListOf<Hit>()
        for (m in INLINE_CODE.findAll(unfenced)) {
            val span = m.groupValues[1].trim()
            // A span counts as a path if it has a slash and no space, or starts at the root or
            // home, or is a Windows path.
            if (((span.contains('/') || span.contains('\\')) && !span.contains(' '))
                || span.startsWith("/") || span.startsWith("~/") || FolderPaths.WINDOWS.containsMatchIn(span)
            ) spans.add(Hit(span, m.groups[1]!!.range.first))
        }
        for (m in PLAIN_ANY.findAll(unfenced)) {
            spans.add(Hit(m.value, m.range.first))
        }
        val sorted = spans
            .sortedBy { it.index }
            .map { Hit(posix(it.value, windowsContext), it.index) }
        val displayAt = unfenced.indexOf(decoded)
        val bound = if (displayAt >= 0) displayAt else unfenced.length
        // Only folders mentioned before the link are used, nearest first. Without a match, all of
        // them are used.
        val before = sorted.filter { it.index < bound && isFolder(it.value) }.reversed().map { it.value }
        val ladder = ArrayList<String>(before)
        ladder += displayCandidate
        // Parents of absolute file paths anywhere in the text come last.
        ladder += sorted.filter { !isFolder(it.value) && (it.value.startsWith("/") || it.value.startsWith("~/")) }.map { FolderPaths.parent(it.value) }
        return ladder
            .mapNotNull { p ->
                if (p.isEmpty()) return@mapNotNull null
                var expanded = p
                // A leading "~" is replaced by the href form.
                if ((expanded == "~" || expanded.startsWith("~/")) && hrefCandidate != null) expanded = hrefCandidate + expanded.drop(1)
                if (!expanded.startsWith("/") && !expanded.startsWith("~")) expanded = FolderPaths.join(displayCandidate, expanded)
                // The bare name is joined under each candidate folder.
                FolderPaths.normalized(FolderPaths.join(expanded, bareCandidate))
            }
            .distinct()
    }

    fun fileExtension(path: String): String? {
        val stripped = ReplyLink.LINE.replace(path, "")
        if (stripped.endsWith("/") || stripped.endsWith("\\")) return null
        val parts = stripped.split('/', '\\')
        val name = parts.lastOrNull { it.isNotEmpty() } ?: return null
        val dot = name.lastIndexOf('.')
        // A name with no dot, or only a leading dot as in ".bashrc", has no extension.
        if (dot <= 0) return null
        val ext = name.substring(dot + 1)
        val n = ext.length
        if (n < 1 || n >= 11) return null
        if (ext.any { it >= '\u0080' || !it.isLetterOrDigit() }) return null
        // An all-digit tail such as "v1.2" is not treated as an extension.
        if (ext.all { it.isDigit() }) return null
        return ext.lowercase()
    }

    /**
     * A slashless name without an extension is not a folder.
     */
    fun isFolder(path: String): Boolean = path.endsWith("/") || (path.contains('/') && fileExtension(path) == null)

    // A URI scheme prefix, and a `Name:123` prefix: a name without slash or colon followed by a number.
    val SCHEME  = Regex("^[A-Za-z][A-Za-z0-9+.-]*:")
    val NAME_AND_LINE  = Regex("^[^/:]+:\\d+")
    // Matches a POSIX or Windows local path not preceded by a word char, slash, colon, dot, tilde, or @, and that
    // ends on a non-delimiter. The lookbehind prevents scheme matches (`https://x`), host:port (`host:8080/p`), and
    // relative paths (`src/foo.ts`). The - in the lookbehind guards a path inside an option value (`--name-/foo.txt`).
    val PLAIN  = Regex("(?<![\\w/:.~@-])(~?/|[A-Za-z]:\\\\)[^\\s`\"'<>()\\[\\]{}|]*[^\\s`\"'<>()\\[\\]{}|.,;:!?]")
    val INLINE_CODE  = Regex("`([^`\n]+)`")
    // Like PLAIN, but also not preceded by a backtick
    val PLAIN_ANY  = Regex("(?<![\\w/:.~@`-])(~?/|[A-Za-z]:\\\\)[^\\s`\"'<>()\\[\\]{}|]*[^\\s`\"'<>()\\[\\]{}|.,;:!?]")
    /**
     * A block closes only on the same marker that opened it. (?ms) lets . cross lines and makes ^
     * and $ match per line.
     */
    val FENCED  = Regex("(?ms)^\\s*(```|~~~).*?^\\s*\\1[^\\n]*$")
}
