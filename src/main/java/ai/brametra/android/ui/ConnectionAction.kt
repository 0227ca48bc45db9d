/*
 * Wraps a ServerConnection as a no-argument callback that either returns its home or disconnects
 * and connects it again.
 */
package ai.brametra.android.ui

import ai.brametra.android.model.ServerConnection

/** Reads the connection's home, or reconnects it (interactively unless [classId] is 1). */
class ConnectionAction(
    val connection: ServerConnection,
    val classId: Byte
) : Function0<Any?> {
    override fun invoke(): Any? {
        if (classId.toInt() == 0) {
            return connection.home
        } else if (classId.toInt() == 1) {
            // Disconnects before connecting. Only id 1 passes false; 2 and every other id,
            // negatives included, pass true.
            connection.disconnect()
            connection.connect(false)
            return Unit
        } else if (classId.toInt() == 2) {
            connection.disconnect()
            connection.connect(true)
            return Unit
        } else {
            connection.disconnect()
            connection.connect(true)
            return Unit
        }
    }
}
