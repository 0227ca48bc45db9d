package ai.brametra.android.ui

import ai.brametra.android.model.Server

// Kind 0 hands the server itself to the callback; any other kind hands it the route to open.
class ServersScreenLambda61(
    val onSelect: Function1<Any?, Any?>,
    val server: Server,
    val kind: Byte,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Any kind but 0 sends "setup" for AI-enabled servers and "terminals" for the rest.
        when (kind.toInt()) {
            0 -> onSelect.invoke(server)
            else -> onSelect.invoke(if (server.aiEnabled) "setup" else "terminals")
        }
        return Unit
    }
}
