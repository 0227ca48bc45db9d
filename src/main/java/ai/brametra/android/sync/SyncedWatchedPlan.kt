package ai.brametra.android.sync

import kotlinx.serialization.Serializable

/**
 * Which account a watched plan should show as. Absent `account` = no explicit choice.
 */
@Serializable
data class SyncedWatchedPlan(val account: String? = null)
