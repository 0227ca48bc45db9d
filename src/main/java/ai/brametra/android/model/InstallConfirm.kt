package ai.brametra.android.model

/** The system installer's confirmation screen that an update's install status asks to show. */
object InstallConfirm {
    /** The activity a confirmation resolved to, and whether its app is a system app. */
    data class Target(val packageName: String, val className: String, val system: Boolean)

    /** Installer packages whose confirmation is followed (besides any `*.packageinstaller`). */
    val INSTALLERS = setOf("com.android.packageinstaller", "com.google.android.packageinstaller")
}
