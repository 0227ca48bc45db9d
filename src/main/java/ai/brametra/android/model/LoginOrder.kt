package ai.brametra.android.model

class LoginOrder {
    /**
     * isDevice depends only on private being null, not on other fields.
     */
    data class Offer(
        val fingerprint: String,
        val publicLine: String,
        val `private`: String?,
        val name: String,
    ) {
        /** An offer without a private part comes from the device. */
        val isDevice: Boolean get() = `private` == null
    }
}
