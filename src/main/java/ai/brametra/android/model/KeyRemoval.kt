/*
 * Holds two plain data types nested in an otherwise memberless class.
 */
package ai.brametra.android.model

class KeyRemoval {
    data class Move(val from: String, val to: String)

    data class Listing(val name: String, val default: Boolean)
}
