/*
 * Models a self-update attempt as a closed set of states, where every state except None carries
 * the AvailableUpdate it concerns.
 */
package ai.brametra.android.model

/** State of a self-update attempt. */
sealed interface UpdateState {
    /**
     * None is the only state with no update attached.
     */
    data object None : UpdateState
    data class Available(val update: AvailableUpdate) : UpdateState
    data class Downloading(val update: AvailableUpdate, val done: Long) : UpdateState
    data class Installing(val update: AvailableUpdate) : UpdateState
    data class NeedsPermission(val update: AvailableUpdate) : UpdateState
    data class Failed(val update: AvailableUpdate, val message: String) : UpdateState
}
