package ai.brametra.android.model

/**
 * An update the app can install.
 */
data class AvailableUpdate(
    val version: String,
    val versionCode: Long,
    val url: String,
    val sha256: String,
    val size: Long,
    val notes: String?,
)
