package ai.brametra.android.daemon

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A single configuration option from configOptions[].
 *
 * `currentValue` is kept as a raw JsonElement; the selected option is
 * matched through its text form.
 */
@Serializable
data class ConfigOption(
    /** Wire-format id of the option. */
    val id: String,
    /** Display label. */
    val name: String,
    val description: String? = null,
    val category: String? = null,
    /** Option kind, "select" unless the sender says otherwise. */
    val type: String = "select",
    val currentValue: JsonElement? = null,
    /** Selectable choices; empty when none were sent. */
    val options: List<ConfigChoice> = emptyList(),
) {
    /** The choice whose value matches the text of [currentValue], or null if none does. */
    val currentChoice: ConfigChoice?
        get() = options.firstOrNull { it.value == currentValue.text }

    /** Whether the chat's settings can set it: a "select" option. */
    val settable: Boolean
        get() = type == "select"
}
