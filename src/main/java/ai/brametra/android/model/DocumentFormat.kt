/*
 * Sorts a file path into one of four render formats and spots binary content. `of` tries an exact
 * file name first, then the last extension against the Markdown, image and PDF sets and the
 * language table. It falls back to `Text(null)` when nothing matches. `isBinary` looks only for a
 * NUL byte in the first 8 KB.
 */
package ai.brametra.android.model

/**
 * How a file should be rendered in the document reader: Markdown, syntax-highlightable text/code, PDF or image.
 */
sealed interface DocumentFormat {
    data object Markdown : DocumentFormat

    /** Plain/source text. `language` is a lowercase language id (or null = no highlight). */
    data class Text(val language: String?) : DocumentFormat

    data object Pdf : DocumentFormat

    /** Raster image (png/jpg/gif/heic/webp/…). */
    data object Image : DocumentFormat

    companion object {
        val MARKDOWN = setOf("md", "markdown", "mdown", "mkd", "mdx")
        val IMAGE = setOf("png", "jpg", "jpeg", "gif", "heic", "heif", "webp", "bmp")

        /**
         * Maps a highlighter language id to the extensions it covers; many unrelated extensions
         * share "c".
         */
        val LANGUAGES = mapOf(
            "swift" to setOf("swift"),
            "javascript" to setOf("js", "jsx", "mjs", "cjs", "ts", "tsx", "vue", "svelte"),
            "python" to setOf("py", "pyi"),
            "rust" to setOf("rs"),
            "go" to setOf("go"),
            "c" to setOf("c", "h", "cc", "cpp", "cxx", "hpp", "m", "mm", "java", "kt", "kts", "cs", "dart", "scala"),
            "shell" to setOf("sh", "bash", "zsh", "fish", "command"),
            "ruby" to setOf("rb"),
            "json" to setOf("json", "jsonc", "lock"),
            "yaml" to setOf("yml", "yaml"),
            "toml" to setOf("toml", "ini", "cfg", "conf"),
            "css" to setOf("css", "scss", "less"),
            "html" to setOf("html", "htm", "xml", "plist", "svg", "xhtml"),
            "sql" to setOf("sql"),
            "php" to setOf("php"),
            "lua" to setOf("lua"),
        )

        val NAMES = mapOf(
            "makefile" to "make",
            "gnumakefile" to "make",
            "dockerfile" to "dockerfile",
            "containerfile" to "dockerfile",
            ".bashrc" to "shell",
            ".zshrc" to "shell",
            ".profile" to "shell",
            ".bash_profile" to "shell",
            ".env" to "shell",
        )

        fun of(path: String): DocumentFormat {
            // With no slash the whole path is kept; lowercasing lets "README.MD" match "md".
            val name = path.substringAfterLast('/', path).lowercase()
            // An exact name beats any extension, so "Makefile" gives `Text("make")` without having
            // an extension.
            NAMES[name]?.let { return Text(it) }
            // A name with no dot yields "", which is in no set, so it ends up as `Text(null)`.
            val ext = name.substringAfterLast('.', "")
            if (ext in MARKDOWN) return Markdown
            if (ext in IMAGE) return Image
            if (ext == "pdf") return Pdf
            // Entries are searched in insertion order and the first set holding the extension
            // wins, e.g. "kt" gives "c".
            val language = LANGUAGES.entries.firstOrNull { ext in it.value }?.key
            return Text(language)
        }

        /** True when the byte buffer looks binary (NUL in the first 8 KB). */
        fun isBinary(bytes: ByteArray): Boolean {
            val head = if (bytes.size > 8192) bytes.take(8192) else bytes.toList()
            return head.any { it == 0.toByte() }
        }
    }
}
