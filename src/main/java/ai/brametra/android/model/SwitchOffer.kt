/*
 * Holds an offer's key map, wording, button label and optional key choices.
 */
package ai.brametra.android.model

data class SwitchOffer(val keys: Map<String, String>, val words: String, val button: String,
                       val libraryKey: Boolean = false, val choosing: List<KeyOption>? = null)
