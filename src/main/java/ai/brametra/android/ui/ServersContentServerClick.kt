/*
 * Calls onToggleServer with the bound server's id; kind 0 and every other kind do the same, so
 * kind does not change the result.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.Server

internal class ServersContentServerClick(
    private val onToggleServer: (String) -> Unit,
    private val server: Server,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> onToggleServer(server.id)
            else -> onToggleServer(server.id)
        }
    }
}
