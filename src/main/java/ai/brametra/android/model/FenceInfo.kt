/*
 * Plain value holder; every field except `noRun` may be null.
 */
package ai.brametra.android.model

data class FenceInfo(
    val language: String?,
    val noRun: Boolean,
    val caption: String?,
    val server: String?,
    val label: String?,
)
