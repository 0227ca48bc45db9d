package ai.brametra.android.model

import kotlinx.serialization.Serializable

/**
 * Optional saved credentials for a host: the SSH login password and the sudo
 * password, either of which may be absent.
 */
@Serializable
data class SavedPassword(
    /** SSH/login password. */
    val ssh: String? = null,
    /** Sudo password. */
    val sudo: String? = null,
) {
    /** The login password, if a non-empty one is set. */
    val login: String?
        get() = ssh?.takeIf { it.isNotEmpty() }

    /** Drop empty strings so we never store/round-trip `""` credentials; null if nothing remains. */
    fun cleaned(): SavedPassword? {
        val s = ssh?.takeIf { it.isNotEmpty() }
        // Cleaned independently of ssh, so a sudo password is kept even without a login.
        val u = sudo?.takeIf { it.isNotEmpty() }
        // For example, SavedPassword("", "pw") becomes SavedPassword(null, "pw"), while
        // SavedPassword("", null) becomes null rather than an all-null instance.
        return if (s == null && u == null) null else SavedPassword(s, u)
    }
}
