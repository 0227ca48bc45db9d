/*
 * Bundles an untyped key map with an optional pair, null by default.
 */
package ai.brametra.android.model

/**
 * Generated equals, hashCode and copy use both properties.
 */
data class SwitchKeys(val keys: Map<*, *>, val ensure: Pair<*, *>? = null)
