package ai.brametra.android.sync

import uniffi.hewy_core.SyncAccountInterface

/** How opening the account saved on this phone ended. */
sealed interface AccountOpenResult {
    data class Opened(val account: SyncAccountInterface) : AccountOpenResult

    /** The account service refused the saved sign-in; it won't work on a retry. */
    data class Rejected(val detail: String) : AccountOpenResult

    /** The account could not be reached or answered otherwise; a retry may work. */
    data class Indeterminate(val detail: String) : AccountOpenResult
}

/** Opens the account through the core. */
fun interface FfiCoreAuthOpener {
    suspend fun open(): SyncAccountInterface
}
