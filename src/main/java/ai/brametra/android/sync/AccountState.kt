package ai.brametra.android.sync

/**
 * The account flow's current stage; only SignedIn and AskingToAdd carry an email.
 */
sealed interface AccountState {
    data object SignedOut : AccountState
    data object SigningIn : AccountState
    data class SignedIn(val email: String) : AccountState

    /** An account waiting on the user's agreement before it is added. */
    data class AskingToAdd(
        val email: String,
        val offer: AddOffer,
        val newAccount: Boolean,
    ) : AccountState
}
