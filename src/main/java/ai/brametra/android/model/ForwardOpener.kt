/*
 * Starts a saved forward's tunnel by taking its server's session, failing if none comes back, then
 * mapping the stored kind string to a ForwardKind. It returns the started handle together with the
 * connection's connected state.
 */
package ai.brametra.android.model

import uniffi.hewy_core.ForwardKind
import uniffi.hewy_core.ForwardSpec

class ForwardOpener(private val model: AppModel) {
    suspend operator fun invoke(forward: SavedForward): CoreForward {
        val connection = model.connection(forward.serverId)
        val session = connection.session(false)
            ?: throw IllegalStateException("Couldn't connect to the server.")
        // Any other kind string becomes LOCAL.
        val kind = when (forward.kind) {
            "dynamic" -> ForwardKind.DYNAMIC
            "remote" -> ForwardKind.REMOTE
            else -> ForwardKind.LOCAL
        }
        // ForwardSpec ports are UShort; the model keeps Int.
        val spec = ForwardSpec(
            kind,
            forward.listenHost,
            forward.listenPort.toUShort(),
            forward.targetHost,
            forward.targetPort.toUShort(),
        )
        // Forwards watches this connected flow and stops the forward once it turns false.
        return CoreForward(session.startForward(spec), CoreForward.Session(connection.connected))
    }
}
