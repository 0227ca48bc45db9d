package ai.brametra.android.model

// Pure string-based POSIX path helpers.
abstract class FolderPaths {
    companion object {
        // A POSIX path inside `parent`; just joins the name against it.
        fun join(parent: String, name: String): String {
            // Avoids a double slash: ("/", "x") gives "/x".
            if (parent.endsWith("/")) return parent + name
            return "$parent/$name"
        }

        // The folder containing `path`. "/" is its own parent.
        fun parent(path: String): String {
            var p = path
            // "/a/b/" is read as "/a/b", giving "/a".
            if (p.length > 1 && p.endsWith("/")) p = p.dropLast(1)
            val i = p.lastIndexOf('/')
            // A bare name such as "x" has "/" as its parent.
            if (i < 0) return "/"
            val par = p.substring(0, i)
            return if (par.isEmpty()) "/" else par
        }

        /**
         * Drops empty and "." parts, and ".." above the root; the result is always absolute:
         * "a/../b/./c" gives "/b/c".
         */
        fun normalized(path: String): String {
            val parts = ArrayList<String>()
            for (comp in path.split('/')) {
                when (comp) {
                    "", "." -> {}
                    ".." -> if (parts.isNotEmpty()) parts.removeAt(parts.size - 1)
                    else -> parts.add(comp)
                }
            }
            return "/" + parts.joinToString("/")
        }

        val WINDOWS = Regex("^[A-Za-z]:([\\\\/]|$)")

        fun sftp(path: String): String {
            // Windows drive path for sftp: `C:\x\y` -> `/C:/x/y`.
            if (!WINDOWS.containsMatchIn(path)) return path
            val normalized = path.replace('\\', '/')
            // A bare drive `/C:` gets its root slash back (`/C:/`).
            val joined = "/$normalized"
            return if (joined.length == 3) "$joined/" else joined
        }
    }
}
