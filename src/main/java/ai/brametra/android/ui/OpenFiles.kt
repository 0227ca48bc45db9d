package ai.brametra.android.ui

import android.net.Uri

object OpenFiles {
    /** How a file will be opened. */
    enum class Way {
        VIEW,
        INSTALL,
        ALLOW_FIRST,
        SAVE_INSTEAD,
    }

    /**
     * What opening a downloaded file came to — which picks what to tell the
     * operator.
     */
    sealed interface Opened {
        /**
         * Null means there is nothing to tell the operator, as for Viewed and Shared.
         */
        val message: String?

        /** Handed to a viewer — nothing to install. */
        data object Viewed : Opened {
            override val message: String?
                get() = null
        }

        /** Handed to the system installer. */
        data class Installer(val name: String) : Opened {
            override val message: String = "Opening the installer for $name\u2026"
        }

        /** Saved to Downloads instead of being opened. */
        data class Saved(val uri: Uri, val name: String, val apk: Boolean) : Opened {
            /**
             * apk picks the wording: a saved installer has to be opened from Downloads by hand.
             */
            override val message: String =
                if (apk) "Saved to Downloads. Open it there to install." else "Saved to Downloads"
        }

        /** Sent to the share sheet. */
        data class Shared(val name: String) : Opened {
            override val message: String?
                get() = null
        }

        /** The app must be allowed to install apps before the file can be opened. */
        data class AllowFirst(val app: String) : Opened {
            /**
             * The operator must grant the install permission, then tap the file again.
             */
            override val message: String = "Allow $app to install apps, then tap the file again."
        }
    }
}
