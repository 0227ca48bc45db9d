package ai.brametra.android.daemon

import kotlinx.serialization.Serializable

/** One value of a settings picker. */
@Serializable
data class ConfigChoice(
  val value: String,
  val name: String,
  val description: String? = null,
  val group: String? = null,
)
