package ai.brametra.android

import ai.brametra.android.daemon.ConfigChoice
import ai.brametra.android.model.ModelNeeds

/** A model under another provider: the [choice], and whether it has the current model's name. */
data class Under(val choice: ConfigChoice, val sameName: Boolean)

/**
 * The model that takes [current]'s place once the chat uses [key]'s provider: among [options] under
 * that provider, the one with the same name, else the first. Null when [key] names no provider with
 * models here.
 */
fun under(key: String, current: ConfigChoice?, options: List<ConfigChoice>): Under? {
    val prefix = ModelNeeds.OPENCODE.firstOrNull { (_, need) -> need.envs.first() == key }?.first ?: return null
    val offered = options.filter { it.value.startsWith(prefix) }
    // Names compare lowercased and without punctuation, so "Claude Sonnet 4" matches "claude-sonnet-4".
    val same = current?.let { c -> offered.firstOrNull { sameNamePlain(it.name) == sameNamePlain(c.name) } }
    if (same != null) return Under(same, true)
    return offered.firstOrNull()?.let { Under(it, false) }
}

/**
 * Lowercases and keeps only letters and digits, so "My-Server 2" and "myserver2" compare equal.
 */
fun sameNamePlain(s: String): String {
    val lower = s.lowercase()
    return buildString { for (c in lower) if (c.isLetterOrDigit()) append(c) }
}
