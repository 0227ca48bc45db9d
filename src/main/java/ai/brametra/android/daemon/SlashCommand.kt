/*
 * Carries a slash command's name with an optional description.
 */
package ai.brametra.android.daemon

import kotlinx.serialization.Serializable

/**
 * A missing description decodes as null through its default.
 */
@Serializable
data class SlashCommand(
    val name: String,
    val description: String? = null,
)
