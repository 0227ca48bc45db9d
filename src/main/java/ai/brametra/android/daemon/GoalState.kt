/*
 * Holds a goal's status as decoded JSON, with every field defaulted so that a payload missing any
 * key still decodes and state falls back to running.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoalState(
  @SerialName("goal_id")
  val goalId: String? = null,
  val text: String = "",
  val state: String = "running",
  @Serializable(with = WholeInt::class)
  val turns: Int = 0,
  @SerialName("started_at")
  val startedAt: String? = null,
  val message: String? = null,
  @SerialName("max_minutes")
  val maxMinutes: Double? = null,
)
