/*
 * Three destinations: a port needing forwarding, a URL to load, or a port to wait on.
 */
package ai.brametra.android.ui

sealed interface Route {
    data class NeedsForward(val port: Int) : Route

    data class Load(val url: String) : Route

    data class Waiting(val port: Int) : Route
}
