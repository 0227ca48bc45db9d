/*
 * Sealed outcomes are adding a key for an env, choosing among keys, using one key, or being ready.
 */
package ai.brametra.android.model

sealed interface ModelPick {
    data class AddKey(val env: String) : ModelPick
    data class Choose(val keys: List<KeyOption>) : ModelPick
    data class Use(val key: KeyOption) : ModelPick
    data object Ready : ModelPick
}
